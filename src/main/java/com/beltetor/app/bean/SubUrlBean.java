/*
 * Models a response whose payload, Data, is split into three groups of string values: order,
 * ucenter and msg. The groups' fields carry Gson @SerializedName annotations, so each JSON key is
 * the Chinese label in the annotation and not the Java field name; renaming a field is harmless to
 * parsing, while editing an annotation string changes which key is read. Any key absent from the
 * input leaves its field null.
 */
package com.beltetor.app.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Binding BaseBean's type argument to Data in the extends clause records it in the generic
 * superclass, so a reflective parser given SubUrlBean.class can resolve the payload type.
 */
public class SubUrlBean extends BaseBean<SubUrlBean.Data>{



    /**
     * Data and the three group classes are non-static inner classes, so each instance holds a
     * reference to an enclosing SubUrlBean; creating one by hand takes outerBean.new Data().
     */
    public class Data {
        /**
         * These three fields have no annotation, so under default naming their JSON keys are the
         * field names order, ucenter and msg.
         */
        Order order;
        UCenter ucenter;
        Msg msg;

        public Order getOrder() {
            return order;
        }

        public void setOrder(Order order) {
            this.order = order;
        }

        public UCenter getUcenter() {
            return ucenter;
        }

        public void setUcenter(UCenter ucenter) {
            this.ucenter = ucenter;
        }

        public Msg getMsg() {
            return msg;
        }

        public void setMsg(Msg msg) {
            this.msg = msg;
        }
    }

    public class Msg {

    @SerializedName("系统通知")
        String sys_msg;

    @SerializedName("资金通知")
        String money_msg;

    @SerializedName("结算公告详情")
        String settle_deital;

    @SerializedName("官方公告详情")
        String official_detial;

        public String getSys_msg() {
            return sys_msg;
        }

        public void setSys_msg(String sys_msg) {
            this.sys_msg = sys_msg;
        }

        public String getMoney_msg() {
            return money_msg;
        }

        public void setMoney_msg(String money_msg) {
            this.money_msg = money_msg;
        }

        public String getSettle_deital() {
            return settle_deital;
        }

        public void setSettle_deital(String settle_deital) {
            this.settle_deital = settle_deital;
        }

        public String getOfficial_detial() {
            return official_detial;
        }

        public void setOfficial_detial(String official_detial) {
            this.official_detial = official_detial;
        }
    }

    /**
     * Eight string fields, each bound through its annotation to a separate key, so a missing key
     * nulls only that one getter's result.
     */
    public class UCenter {

    @SerializedName("产品服务")
        String product_service;

    @SerializedName("平台优势")
        String platefrom_best;

    @SerializedName("商户设置")
        String business_setting;

    @SerializedName("联系我们")
        String call_us;

    @SerializedName("问题反馈")
        String feedback;

    @SerializedName("系统设置")
        String sys_setting;

    @SerializedName("消息中心")
        String message_center;

        @SerializedName("微信通知")
        String wx_notice;

        public String getWx_notice() {
            return wx_notice;
        }

        public void setWx_notice(String wx_notice) {
            this.wx_notice = wx_notice;
        }

        public String getFeedback() {
            return feedback;
        }

        public void setFeedback(String feedback) {
            this.feedback = feedback;
        }

        public String getBusiness_setting() {
            return business_setting;
        }

        public void setBusiness_setting(String business_setting) {
            this.business_setting = business_setting;
        }

        public String getMessage_center() {
            return message_center;
        }

        public void setMessage_center(String message_center) {
            this.message_center = message_center;
        }

        public String getCall_us() {
            return call_us;
        }

        public void setCall_us(String call_us) {
            this.call_us = call_us;
        }

        public String getSys_setting() {
            return sys_setting;
        }

        public void setSys_setting(String sys_setting) {
            this.sys_setting = sys_setting;
        }

        public String getProduct_service() {
            return product_service;
        }

        public void setProduct_service(String product_service) {
            this.product_service = product_service;
        }

        public String getPlatefrom_best() {
            return platefrom_best;
        }

        public void setPlatefrom_best(String platefrom_best) {
            this.platefrom_best = platefrom_best;
        }

    }
    /**
     * Holds one annotated field; if its key is absent, getOrder_help returns null while getOrder
     * still returns the Order object whenever order itself was present.
     */
    public class Order {
        @SerializedName("订单帮助")
        String order_help;

        public String getOrder_help() {
            return order_help;
        }

        public void setOrder_help(String order_help) {
            this.order_help = order_help;
        }
    }

}
