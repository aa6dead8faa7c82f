/*
 * Shows a list of order records as RecyclerView rows and reports the user's row actions back
 * through a SearchResultAdpaterCallback. The adapter keeps its own copy of the orders in data,
 * filled by setData or addData. A checkModel flag switches every row between normal mode, with
 * action buttons, and selection mode, with a checkbox. Each row's checked state is stored on its
 * order object, and the orders whose detail section is open are kept in expanded, so both states
 * survive row recycling. onBindViewHolder sets every view on each call because holders are reused
 * for different orders.
 */
package com.beltetor.app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigman.wmzx.customcardview.library.CardView;
import com.beltetor.app.R;
import com.beltetor.app.bean.OrderListNewBean;
import com.beltetor.app.callback.SearchResultAdpaterCallback;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<OrderListAdapter.OrderListHolder> {

    private Context context;
    /**
     * The adapter's own list: setData and addData copy elements into it, but getData hands out
     * this same list.
     */
    private List<OrderListNewBean.SubData> data = new ArrayList<>();

    /**
     * When true, rows hide their buttons and channel text and show a checkbox instead.
     */
    private boolean checkModel = false;
    /**
     * The orders whose details the user expanded; a recycled row shows its own order's state.
     */
    private List<OrderListNewBean.SubData> expanded = new ArrayList<>();




    /**
     * May be null; every listener checks it before calling.
     */
    private SearchResultAdpaterCallback callback;

    public OrderListAdapter(Context context, SearchResultAdpaterCallback callback){
        this.context = context;
        this.callback = callback;
    }

    public boolean getCheckModel() {
        return checkModel;
    }

    /**
     * Leaving selection mode clears all checks, so entering it again starts with nothing selected;
     * every row is redrawn because each row's visibility depends on this flag.
     */
    public void setCheckModel(boolean checkModel) {
        this.checkModel = checkModel;
        if(!checkModel){
            cancelAllCheck();
        }
        notifyDataSetChanged();
    }

    /**
     * Counts orders whose checked state equals isCheck: with 5 orders and 2 checked, true gives 2
     * and false gives 3.
     */
    public int getSelectCount(boolean isCheck) {
        int count = 0;
        for (OrderListNewBean.SubData subData : data) {
            if (subData.isCheck() == isCheck) {
                count++;
            }
        }
        return count;
    }

    /**
     * Changes made through this list show up only after the caller calls a notify method.
     */
    public List<OrderListNewBean.SubData> getData() {
        return data;
    }

    private void cancelAllCheck() {
        for (OrderListNewBean.SubData subData : data) {
            subData.setCheck(false);
        }
    }
    /**
     * Marks every loaded order as checked and redraws all rows so their checkbox images update.
     */
    public void checkAll() {
        for (OrderListNewBean.SubData subData : data) {
            subData.setCheck(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position at or past the end; a negative position still reaches List.get
     * and throws.
     */
    public OrderListNewBean.SubData getItem(int position) {
        if (position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    /**
     * Replaces all orders; the caller's list is copied, so later changes to it do not reach the
     * adapter.
     */
    public void setData(List<OrderListNewBean.SubData> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Appends orders after the current ones and redraws the whole list.
     */
    public void addData(List<OrderListNewBean.SubData> data) {
        this.data.addAll(data);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public OrderListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent and attachToRoot false; the RecyclerView adds the view
        // itself.
        return new OrderListHolder(LayoutInflater.from(context).inflate(R.layout.item_order_list, null, false));
    }


    @Override
    public void onBindViewHolder(@NonNull OrderListHolder holder, int position) {
        // The listeners below capture this order and this position at bind time.
        OrderListNewBean.SubData bean = this.data.get(position);
        // Proxy orders (is_proxy_product == 1) get a different number prefix; the number is blue
        // when is_pay == 1 and red otherwise.
        holder.orderNumTv.setText((bean.getIs_proxy_product() == 1 ? "代理订单号：" : "订单号：") + bean.getOrder_num());
        holder.orderNumTv.setTextColor(Color.parseColor(bean.getIs_pay() == 1 ? "#2A62FF" : "#EB504F"));
        holder.payChannelTv.setText(bean.getChannel_name());

        String proRatio = bean.getPromotion_ratio();
        // The help-sell label is shown only when the ratio is non-empty and parses above zero:
        // "0.1" shows it, while "0" or an empty value shows the plain label.
        if(!TextUtils.isEmpty(proRatio) && Float.parseFloat(proRatio) > 0){
            holder.payWithClient.setText("订单总金额 (帮卖)");
        }else {
            holder.payWithClient.setText("订单总金额");
        }

        holder.payMoneyTv.setText(bean.getCash());
        // With delivery_count 3 the button reads 查看卡密(3); with 0 it is INVISIBLE, so it still
        // keeps its space in the row.
        if(bean.getDelivery_count() > 0){
            holder.showCard.setText("查看卡密(" + bean.getDelivery_count() + ")");
            holder.showCard.setVisibility(View.VISIBLE);
        }else {
            holder.showCard.setVisibility(View.INVISIBLE);
        }
        // Only a value of exactly 1 shows the change-card button.
        holder.changeCard.setVisibility(bean.getCan_change_cards() == 1 ? View.VISIBLE : View.GONE);
        holder.timeTv.setText(bean.getCreated_unix());
        holder.productNameTv.setText(bean.getProduct() == null ? "商品不存在或已被删除" : bean.getProduct().getName());
        holder.buyerInfoTv.setText(bean.getContact_mode());
        holder.checkbox.setImageResource(bean.isCheck() ? R.mipmap.order_list_item_sel : R.mipmap.order_list_item_nor);
        holder.orderPayStatusIv.setImageResource(bean.getIs_pay() == 1 ? R.mipmap.order_list_item_payed : R.mipmap.order_list_item_unpay);
        holder.topLeftIcon.setImageResource(bean.getIs_pay() == 1 ? R.drawable.shape_order_item_payed_icon_bg : R.drawable.shape_order_item_unpay_icon_bg);
        // Selection mode hides the action buttons and channel text and shows the checkbox; normal
        // mode reverses all three.
        if(checkModel){
            holder.btLayout.setVisibility(View.GONE);
            holder.payChannelTv.setVisibility(View.GONE);
            holder.checkbox.setVisibility(View.VISIBLE);
        }else {
            holder.btLayout.setVisibility(View.VISIBLE);
            holder.payChannelTv.setVisibility(View.VISIBLE);
            holder.checkbox.setVisibility(View.GONE);
        }

        // The parent and proxy amounts appear only on proxy orders.
        if(bean.getIs_proxy_product() == 1){
            holder.layout0.setVisibility(View.VISIBLE);
            holder.parentMoneyTv.setText(bean.getParent_cash());
            holder.proxMoneyTv.setText(bean.getProxy_cash());
        }else {
            holder.layout0.setVisibility(View.GONE);
        }

        // List.contains uses SubData's equals to find this order in expanded.
        holder.layout2.setVisibility(expanded.contains(bean) ? View.VISIBLE : View.GONE);
        holder.layout212Tv.setText(bean.getRemain_cash());
        holder.layout222Tv.setText(TextUtils.isEmpty(bean.getFetch_password()) ? "无取卡密码" : bean.getFetch_password());
        // Returning false does not consume the long press, so a click listener on this view would
        // still run.
        holder.layout222Tv.setOnLongClickListener(v -> {
            if(!TextUtils.isEmpty(bean.getFetch_password())){
                Utils.clipData(bean.getFetch_password(), context);
                ToolToast.showToast("取卡密码已复制到剪贴板");
            }
            return false;
        });


        // Returning true consumes the long press, so copying the number does not also trigger the
        // click below that opens the jump link.
        holder.orderNumTv.setOnLongClickListener(v -> {
            Utils.clipData(bean.getOrder_num(), context);
            ToolToast.showToast("订单号已复制到剪贴板");
            return true;
        });
        holder.orderNumTv.setOnClickListener(v -> {
            // Rows with an empty jump value do nothing when clicked.
            if(!TextUtils.isEmpty(bean.getJump())){
                Utils.openUrlWithBrower(context, bean.getJump());
            }
        });

        holder.buyerInfoLayout.setOnLongClickListener(v -> {
            Utils.clipData(bean.getContact_mode(), context);
            ToolToast.showToast("购买者信息已复制到剪贴板");
            return false;
        });
        holder.showCard.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(callback != null){
                    // An order with a pickup password asks for it first.
                    callback.showCardWithPwd(position, !TextUtils.isEmpty(bean.getFetch_password()));
                }
            }
        });
        holder.changeCard.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(callback != null){
                    callback.changeCard(position);
                }
            }
        });
        // Toggles the detail section and records it in expanded, so a recycled row that rebinds
        // this order shows the same state.
        holder.bottomArrow.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(holder.layout2.getVisibility() == View.VISIBLE){
                    holder.layout2.setVisibility(View.GONE);
                    expanded.remove(bean);
                }else {
                    holder.layout2.setVisibility(View.VISIBLE);
                    expanded.add(bean);
                }
            }
        });

        // Flips the order's checked state, rebinds only this row to update its image, then reports
        // the new state.
        holder.checkbox.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                bean.setCheck(!bean.isCheck());
                notifyItemChanged(position);
                if (callback != null) {
                    callback.clickCheck(bean.isCheck());
                }
            }
        });

        // A tap anywhere on the card is reported without a position.
        holder.cardView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if(callback != null){
                    callback.clickLayout();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class OrderListHolder extends RecyclerView.ViewHolder{

        @Bind(R.id.order_num_tv)
        TextView orderNumTv;
        @Bind(R.id.pay_channel_tv)
        TextView payChannelTv;
        @Bind(R.id.pay_with_client)
        TextView payWithClient;
        @Bind(R.id.pay_money_tv)
        TextView payMoneyTv;
        @Bind(R.id.show_card)
        TextView showCard;
        @Bind(R.id.change_card)
        TextView changeCard;
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.product_name_tv)
        TextView productNameTv;
        @Bind(R.id.buyer_info_tv)
        TextView buyerInfoTv;
        @Bind(R.id.buyer_info_layout)
        LinearLayout buyerInfoLayout;
        @Bind(R.id.layout_1)
        LinearLayout layout1;
        @Bind(R.id.layout_2_1_2_tv)
        TextView layout212Tv;
        @Bind(R.id.layout_2_2_2_tv)
        TextView layout222Tv;
        @Bind(R.id.layout_2)
        LinearLayout layout2;
        @Bind(R.id.bt_layout)
        LinearLayout btLayout;
        @Bind(R.id.bottom_arrow)
        ImageButton bottomArrow;
        @Bind(R.id.checkbox)
        ImageButton checkbox;
        @Bind(R.id.parent_money_tv)
        TextView parentMoneyTv;
        @Bind(R.id.prox_money_tv)
        TextView proxMoneyTv;
        @Bind(R.id.layout_0)
        LinearLayout layout0;
        @Bind(R.id.order_pay_status_iv)
        ImageView orderPayStatusIv;
        @Bind(R.id.top_left_icon)
        ImageView topLeftIcon;
        @Bind(R.id.card_view)
        CardView cardView;

        /**
         * Binding runs once per holder, so onBindViewHolder only sets values on views that were
         * already found.
         */
        OrderListHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
