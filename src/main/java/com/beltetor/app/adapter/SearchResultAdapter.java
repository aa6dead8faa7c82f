/*
 * Lists orders found by a search, one item per order with order number, counts, cash, tips,
 * channel and a card action label. setData replaces the held orders and refreshes everything, and
 * getItem lets the owner read the order at a position the callback reports. The card label depends
 * on is_pay and fetch_password: for paid orders a click passes the position and a flag to the
 * callback, and for unpaid orders a click does nothing. A long press on the order number copies it
 * to the clipboard.
 */
package com.beltetor.app.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.OrderListBean;
import com.beltetor.app.callback.SearchResultAdpaterCallback;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolToast;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ResultHolder> {

    private Context context;
    private List<OrderListBean.Data> list = new ArrayList<>();
    /**
     * May be null, and every click checks it before calling showCardWithPwd.
     */
    private SearchResultAdpaterCallback callback;

    public SearchResultAdapter(Context context, SearchResultAdpaterCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public OrderListBean.Data getItem(int position){
        return list.get(position);
    }

    public void setData(List<OrderListBean.Data> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ResultHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ResultHolder(LayoutInflater.from(context).inflate(R.layout.item_search_result, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ResultHolder resultHolder, final int position) {
        final OrderListBean.Data data = list.get(position);
        resultHolder.orderNum.setText("订单号：" + data.getOrder_num());
        // Appending "" turns the count into text, so setText takes a CharSequence rather than the
        // int overload that reads a string resource id.
        resultHolder.buyCount.setText(data.getProduct_num()+"");
        resultHolder.orderMoney.setText(data.getCash());
        resultHolder.sendCount.setText(data.getDelivery_count()+"");
        resultHolder.payTime.setText(data.getTips());
        resultHolder.payChannel.setText(data.getChannel_name());
        try {
            // parseColor throws on an empty or unknown color string. Catching it keeps whatever
            // text color this recycled view had before.
            resultHolder.payTime.setTextColor(Color.parseColor(data.getTips_color()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (data.getIs_pay() == 1) {
            // When fetch_password is set, the label has a grey background and the callback gets
            // true, otherwise false.
            if (data.isFetch_password()) {
                resultHolder.cardPwd.setTextColor(Color.WHITE);
                resultHolder.cardPwd.setBackgroundResource(R.drawable.shape_grey_radius_bg);
                resultHolder.cardPwd.setText("取卡密码");
                resultHolder.cardPwd.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (callback != null)
                            callback.showCardWithPwd(position, true);
                    }
                });

            } else {
                resultHolder.cardPwd.setBackgroundResource(R.drawable.shape_login_btn_bg);
                resultHolder.cardPwd.setText("查看卡密");
                resultHolder.cardPwd.setTextColor(Color.WHITE);
                resultHolder.cardPwd.setOnClickListener(new OnMultiClickListener() {
                    @Override
                    public void onMultiClick(View v) {
                        if (callback != null)
                            callback.showCardWithPwd(position, false);
                    }
                });
            }
        } else {
            // Resource 0 removes the background. The no-op listener replaces one that a recycled
            // paid item may have set, so tapping an unpaid order calls nothing.
            resultHolder.cardPwd.setBackgroundResource(0);
            resultHolder.cardPwd.setText("订单未支付");
            resultHolder.cardPwd.setTextColor(Color.parseColor("#FB7070"));
            resultHolder.cardPwd.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {

                }
            });
        }
        // The listener captures this bind's data, so it copies the number shown now. An empty
        // number copies nothing, and returning false leaves the long press unconsumed.
        resultHolder.orderNum.setOnLongClickListener((view)->{
            if (!TextUtils.isEmpty(data.getOrder_num())) {
                ClipData myClip = ClipData.newPlainText("text", data.getOrder_num());
                ClipboardManager myClipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                myClipboard.setPrimaryClip(myClip);
                ToolToast.showToast("订单号已复制到剪贴板");
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ResultHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.order_num)
        TextView orderNum;
        @Bind(R.id.buy_count)
        TextView buyCount;
        @Bind(R.id.send_count)
        TextView sendCount;
        @Bind(R.id.order_money)
        TextView orderMoney;
        @Bind(R.id.card_pwd)
        TextView cardPwd;
        @Bind(R.id.pay_time)
        TextView payTime;
        @Bind(R.id.pay_channel)
        TextView payChannel;

        public ResultHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
