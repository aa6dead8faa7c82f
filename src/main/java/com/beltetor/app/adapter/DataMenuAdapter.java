/*
 * Drives a RecyclerView whose first row is a dashboard header and whose other rows are menu
 * groups. Each menu group shows a title above a 4-column grid built from the group's sub-menus.
 * The header shows the figures from the last accepted DataHeadBean, a red dot for unread reports
 * and an optional assistant banner. Its taps open web pages through WebUrlCallback or go to
 * OnViewClick. Callers push state with setData, setHeaderData, setAssistant and
 * showReportMsgCount. Those setters store fields that onBindViewHolder reads, then ask for a
 * rebind of either the header only or every row.
 */
package com.beltetor.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.DataBean;
import com.beltetor.app.bean.DataHeadBean;
import com.beltetor.app.callback.OnViewClick;
import com.beltetor.app.callback.WebUrlCallback;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.NotchScreenUtils;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class DataMenuAdapter extends RecyclerView.Adapter<DataMenuAdapter.MineMenuHolder> {

    /**
     * getItemViewType returns TYPE_HEADER only for position 0. Every other position uses TYPE_ITEM
     * and its own inflated layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * The adapter's own copy of the menu groups. Adapter position p (p ≥ 1) shows menuList.get(p -
     * 1), because position 0 is the header.
     */
    private List<DataBean.Menu> menuList = new ArrayList<>();
    /**
     * assistant holds the banner text. isShowAss starts true and is only ever set false, by the
     * close button. After that, setAssistant ignores new text and later header binds keep the
     * banner hidden.
     */
    private String assistant = "";
    private boolean isShowAss = true;
    /**
     * Any value above zero turns on the header red dot. It is also passed to every inner grid
     * adapter as a true/false flag.
     */
    private int unreadCount = 0;
    /**
     * Stays null until the first non-null setHeaderData. Until then the header binding skips all
     * figures and their click handlers.
     */
    private DataHeadBean headData;
    private OnViewClick onViewClick;
    private Context context;
    private WebUrlCallback callback;
    /**
     * The six header values last shown, kept only so that setHeaderData can skip a redraw when
     * nothing changed. They start empty.
     */
    private String balance="",today_sale="",today_money="",sum_settle="",today_visit="",complaint_money="";

    /**
     * context must be an Activity, because the header binding casts it to one for the notch check.
     * It is also the context used to inflate every row.
     */
    public DataMenuAdapter(Context context) {
        this.context = context;
    }

    public void setOnViewClick(OnViewClick onViewClick) {
        this.onViewClick = onViewClick;
    }

    public void setWebCallback(WebUrlCallback callback) {
        this.callback = callback;
    }

    /**
     * Copies the given list into menuList instead of keeping the caller's list. A null argument
     * would fail in addAll. notifyDataSetChanged then rebinds the header and every group.
     */
    public void setData(List<DataBean.Menu> menuList) {
        this.menuList.clear();
        this.menuList.addAll(menuList);
        notifyDataSetChanged();
    }

    /**
     * Does not request a rebind. The text only appears the next time the header row is bound.
     * After the banner has been closed, this call does nothing.
     */
    public void setAssistant(String assistant) {
        if (isShowAss){
            this.assistant = assistant;
        }
    }

    public void setHeaderData(DataHeadBean data) {
        if (data == null){
            return;
        }
        // Once a header is shown, skips the redraw when the balance, today_sale, today_money,
        // sum_settle, today_visit and complaint_money all equal those last shown. data.getData()
        // must be non-null here.
        if(headData!=null&&TextUtils.equals(balance,data.getData().getBalance())&&TextUtils.equals(today_sale,data.getData().getToday_sale())
                &&TextUtils.equals(today_money,data.getData().getToday_money())&&TextUtils.equals(sum_settle,data.getData().getSum_settle())
                &&TextUtils.equals(today_visit,data.getData().getToday_visit())&&TextUtils.equals(complaint_money,data.getData().getComplaint_money())){
            return;
        }

        // The six values are copied out so the next call can compare against them. For example, a
        // second call with the same balance and the other five values unchanged returns early.
        // notifyItemChanged(0) rebinds only the header row.
        this.headData = data;
        balance=data.getData().getBalance();today_sale=data.getData().getToday_sale();today_money=data.getData().getToday_money();
        sum_settle=data.getData().getSum_settle();today_visit=data.getData().getToday_visit();complaint_money=data.getData().getComplaint_money();
        notifyItemChanged(0);
    }

    /**
     * Both layouts share MineMenuHolder. Fields whose ids are absent from the inflated layout stay
     * null, so header code only touches header views and item code only touches title and
     * innerList.
     */
    @Override
    public MineMenuHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(context).inflate(R.layout.header_data, parent, false);
            return new MineMenuHolder(view);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_mine_menu, parent, false);
            return new MineMenuHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(final MineMenuHolder holder, int position) {

        if (position == 0) {        //头视图

            if (headData!=null){

                // On a notch screen the header's params are replaced to fix its height at 226dp
                // with full width. Other screens keep the height from the layout.
                if(NotchScreenUtils.hasNotchScreen((Activity) context)){
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, Utils.dp2px(226));
                    holder.header.setLayoutParams(params);
                }

                holder.yueTv.setText(headData.getData().getBalance());
                holder.todaySaleCards.setText(headData.getData().getToday_sale());
                holder.todaySaleMoney.setText("今日收益: + "+headData.getData().getToday_money());
                holder.settlementMoney.setText(headData.getData().getSum_settle());
                holder.todayVisitTv.setText(headData.getData().getToday_visit());
                holder.reportMoney.setText(headData.getData().getComplaint_money());
                // For example, unreadCount 3 shows the dot and 0 hides it. This line runs only
                // once headData has arrived.
                holder.redPointView.setVisibility(unreadCount>0?View.VISIBLE:View.GONE);

                // The click listeners are created again on every header bind. Each one opens the
                // web base URL plus its own path, and does nothing while no WebUrlCallback is set.
                // reportLayout and topReport lead to the same complaint page.
                holder.reportLayout.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (callback != null){
                            callback.openUrl(Constants.urls.getWebUrl()+"/com/complaint");
                        }
                    }
                });

                holder.todayCardsLayout.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (callback != null){
                            callback.openUrl(Constants.urls.getWebUrl()+"/income");
                        }
                    }
                });

                holder.todayVisitLayout.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {}
                });

                holder.settlementLayout.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (callback != null){
                            callback.openUrl(Constants.urls.getWebUrl()+"/settlement_record");
                        }
                    }
                });

                holder.topStoreManage.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (callback != null){
                            callback.openUrl(Constants.urls.getWebUrl()+"/payment/management");
                        }
                    }
                });

                holder.topStoreLink.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (callback != null){
                            callback.openUrl(Constants.urls.getWebUrl()+"/pay_url?type_lik=1&type=1");
                        }
                    }
                });
                holder.topReport.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (callback != null){
                            callback.openUrl(Constants.urls.getWebUrl()+"/com/complaint");
                        }
                    }
                });
            }

            // The withdraw button is wired even before header data arrives. It passes the tapped
            // view to OnViewClick when one is set.
            holder.tixian.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onViewClick != null) {
                        onViewClick.onClick(v);
                    }
                }
            });

            // The banner is shown when there is text, it is not already visible and it has not
            // been closed. The text is set only when the banner goes from hidden to visible. While
            // it stays visible on the same view, newer assistant text is not written into it.
            if (!TextUtils.isEmpty(assistant)) {
                if (holder.assistantLayout.getVisibility() != View.VISIBLE && isShowAss) {
                    holder.assistantLayout.setVisibility(View.VISIBLE);
                    holder.assistantContent.setText(assistant);
                    holder.assistantContent.setSelected(true);
                    // Closing hides the banner, clears the stored text and turns off isShowAss.
                    // Later setAssistant calls are then dropped, and later binds take the
                    // empty-text branch and keep the banner hidden.
                    holder.closeAssIv.setOnClickListener(new OnMultiClickListener() {
                        @Override
                        public void onMultiClick(View v) {
                            holder.assistantLayout.setVisibility(View.GONE);
                            assistant = "";
                            isShowAss = false;
                        }
                    });
                }
            } else {
                holder.assistantLayout.setVisibility(View.GONE);
            }
        } else {  //集合项（内嵌列表）.
            // Only the last group gets 20dp of bottom padding. With 3 groups that is position 3,
            // which equals menuList.size(). Other rows reset the padding to 0 because a recycled
            // holder may still carry it.
            if (position==menuList.size()){

                holder.innerList.setPadding(0,0,0,Utils.dp2px(20));
            }else{
                holder.innerList.setPadding(0,0,0,0);
            }
            DataBean.Menu menu = menuList.get(position-1);
            holder.title.setText(menu.getName());
            // A new 4-column grid manager and inner adapter are built on every bind. The inner
            // adapter gets this group's sub-menus, whether any reports are unread, and the same
            // web callback.
            GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
            holder.innerList.setLayoutManager(layoutManager);
            MineMenuInnerAdapter adapter = new MineMenuInnerAdapter(context, menu.getMenus(),unreadCount>0?true:false,callback);
            holder.innerList.setAdapter(adapter);
        }
    }

    /**
     * Rebinds every row, not just the header, so the red dot and each inner grid adapter pick up
     * the new unread state.
     */
    public void showReportMsgCount(int unreadCount) {
        this.unreadCount = unreadCount;
        notifyDataSetChanged();
    }

    /**
     * One extra row for the header, so an empty menu list still shows the header.
     */
    @Override
    public int getItemCount() {
        return menuList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    class MineMenuHolder extends RecyclerView.ViewHolder {
        @Nullable
        @Bind(R.id.title)
        TextView title;
        @Nullable
        @Bind(R.id.report_layout)
        LinearLayout reportLayout;
        @Nullable
        @Bind(R.id.today_cards_layout)
        LinearLayout todayCardsLayout;
        @Nullable
        @Bind(R.id.today_visit_layout)
        LinearLayout todayVisitLayout;
        @Nullable
        @Bind(R.id.settlement_layout)
        LinearLayout settlementLayout;
        @Nullable
        @Bind(R.id.header)
        RelativeLayout header;
        @Nullable
        @Bind(R.id.inner_list)
        RecyclerView innerList;
        @Nullable
        @Bind(R.id.yue_tv)
        TextView yueTv;
        @Nullable
        @Bind(R.id.top_report)
        TextView topReport;
        @Nullable
        @Bind(R.id.top_store_link)
        TextView topStoreLink;
        @Nullable
        @Bind(R.id.top_store_manage)
        TextView topStoreManage;
        @Nullable
        @Bind(R.id.tixian)
        TextView tixian;
        @Nullable
        @Bind(R.id.today_sale_cards)
        TextView todaySaleCards;
        @Nullable
        @Bind(R.id.red_point_view)
        View redPointView;
        @Nullable
        @Bind(R.id.today_visit_tv)
        TextView todayVisitTv;
        @Nullable
        @Bind(R.id.today_sale_money)
        TextView todaySaleMoney;
        @Nullable
        @Bind(R.id.settlement_money)
        TextView settlementMoney;
        @Nullable
        @Bind(R.id.report_money)
        TextView reportMoney;
        @Nullable
        @Bind(R.id.assistant_content)
        TextView assistantContent;
        @Nullable
        @Bind(R.id.close_ass_iv)
        ImageButton closeAssIv;
        @Nullable
        @Bind(R.id.assistant_layout)
        RelativeLayout assistantLayout;

        public MineMenuHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
