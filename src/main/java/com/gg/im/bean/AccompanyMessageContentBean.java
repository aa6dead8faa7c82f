/*
 * Carries one pushed accompany-play service notice: order, buyer and seller IDs, goods, count,
 * price, level, status and two timestamps. objectFromData builds it from a JSON string with Gson,
 * which matches JSON keys to field names as written. The snake_case names are therefore the wire
 * keys, and renaming a field silently drops that value. The class is Serializable because
 * ChatMsgBean writes it into a Parcel with writeSerializable and casts it back on read.
 */
package com.gg.im.bean;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * 推送 陪玩服务消息
 */
public class AccompanyMessageContentBean implements Serializable {

    private long acc_plan_service_time; //预结算完成的时间（时间戳）
    /**
     * Held as a long although only the codes 0 and 1 are listed; a missing key leaves it 0.
     */
    private long accompany_confirm_buyer;    //0 还未点击， 1接单成功
    private String accompany_play_price_name;// 方式（实时）
    private int buy_count;             // 购买数量
    private String game_level;         // 等级
    /**
     * Codes run from 0 to 6 as listed, but nothing here checks the range, so an unknown code from
     * the server is stored as-is.
     */
    private int accompany_status;            //0=进行中 1=打手未确定完成订单（device side） 2=买家未确定完成订单（cusomer side） 3=买家已确定（评价）完成订单  4=订单取消 5=结算完成 6=代练修改金额（device side）
    private long buyer_user_id;        // 买手用户ID
    private String goods_name;         // 商品名称
    private long order_id;             // 订单ID
    private long seller_user_id;       //	卖家user_id 卖手用户ID
    private long service_time;             // 下单的时间（时间戳）
    /**
     * Kept as the string the JSON supplies; no numeric parsing happens in this class.
     */
    private String total_pay;          //金额

    /**
     * Creates a new Gson per call. A null or empty string yields null rather than an object, and
     * malformed JSON throws Gson's JsonSyntaxException, so callers must handle both.
     */
    public static AccompanyMessageContentBean objectFromData(String str) {

        return new Gson().fromJson(str, AccompanyMessageContentBean.class);
    }

    public long getSeller_user_id() {
        return seller_user_id;
    }

    public void setSeller_user_id(long seller_user_id) {
        this.seller_user_id = seller_user_id;
    }

    public long getBuyer_user_id() {
        return buyer_user_id;
    }

    public void setBuyer_user_id(long buyer_user_id) {
        this.buyer_user_id = buyer_user_id;
    }

    public long getService_time() {
        return service_time;
    }

    public void setService_time(long service_time) {
        this.service_time = service_time;
    }

    public String getTotal_pay() {
        return total_pay;
    }

    public void setTotal_pay(String total_pay) {
        this.total_pay = total_pay;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public long getAccompany_confirm_buyer() {
        return accompany_confirm_buyer;
    }

    public void setAccompany_confirm_buyer(long accompany_confirm_buyer) {
        this.accompany_confirm_buyer = accompany_confirm_buyer;
    }

    public long getAcc_plan_service_time() {
        return acc_plan_service_time;
    }

    public void setAcc_plan_service_time(long acc_plan_service_time) {
        this.acc_plan_service_time = acc_plan_service_time;
    }

    public String getAccompany_play_price_name() {
        return accompany_play_price_name;
    }

    public void setAccompany_play_price_name(String accompany_play_price_name) {
        this.accompany_play_price_name = accompany_play_price_name;
    }

    public int getBuy_count() {
        return buy_count;
    }

    public void setBuy_count(int buy_count) {
        this.buy_count = buy_count;
    }

    public String getGame_level() {
        return game_level;
    }

    public void setGame_level(String game_level) {
        this.game_level = game_level;
    }

    public int getAccompany_status() {
        return accompany_status;
    }

    public void setAccompany_status(int accompany_status) {
        this.accompany_status = accompany_status;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }
}
