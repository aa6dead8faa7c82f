/*
 * Models a pushed chat message whose Data holds a type string and a Content object describing one
 * report. Content repeats sixteen of ReportDetailBean's fields with the same names and types, but
 * lacks show_name, buyer_wx_openid, im_user_type, im_group_id, submit and is_buyer_bind, so code
 * reading a pushed message cannot get those from Content. Its fields are package-private rather
 * than private, so classes in this package can reach them without the accessors.
 */
package com.beltetor.app.bean.chat;

/**
 * 仲裁单推送消息模型
 */
public class ChatDetailMsgModel extends ChatMsgBaseBean<ChatDetailMsgModel.Data> {

    /**
     * Nothing here branches on type: content always has the declared class Content, whatever value
     * type holds.
     */
    public class Data{
        String type;

        Content content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public Content getContent() {
            return content;
        }

        public void setContent(Content content) {
            this.content = content;
        }
    }

    /**
     * Non-static inner class, so each Content instance is tied to an enclosing ChatDetailMsgModel
     * and needs outer.new Content() to be built by hand.
     */
    public class Content{

        /**
         * An int status left at 0 when unset; its values are interpreted by callers, as in
         * ReportDetailBean.
         */
        int report_finish;

        String head_img_url;//买家头像

        String proxy_head_img_url;//代理商头像

        String customer_phone;

        /**
         * Text, like ReportDetailBean's amount, while roll_money below is an int; any sum or
         * comparison needs the string parsed first, with null handled.
         */
        String amount;

        String reason;

        String customer_contact;

        String order_num;

        int roll_money;

        /**
         * state is text, not a numeric code, so checks against it are string comparisons.
         */
        String state;

        int account_id;

        String report_handle;//商家申述

        int report_id;//仲裁id

        int operation_authority;//是否可以操作仲裁

        String top_proxy_head_img_url;//最上级代理商头像

        /**
         * Kept as raw text; this class does no date parsing, so format handling lies with the code
         * that reads it.
         */
        String created_at;

        public String getTop_proxy_head_img_url() {
            return top_proxy_head_img_url;
        }

        public void setTop_proxy_head_img_url(String top_proxy_head_img_url) {
            this.top_proxy_head_img_url = top_proxy_head_img_url;
        }

        public String getProxy_head_img_url() {
            return proxy_head_img_url;
        }

        public void setProxy_head_img_url(String proxy_head_img_url) {
            this.proxy_head_img_url = proxy_head_img_url;
        }

        public int getOperation_authority() {
            return operation_authority;
        }

        public void setOperation_authority(int operation_authority) {
            this.operation_authority = operation_authority;
        }

        public String getHead_img_url() {
            return head_img_url;
        }

        public void setHead_img_url(String head_img_url) {
            this.head_img_url = head_img_url;
        }

        public String getReport_handle() {
            return report_handle;
        }

        public void setReport_handle(String report_handle) {
            this.report_handle = report_handle;
        }

        public String getCustomer_phone() {
            return customer_phone;
        }

        public void setCustomer_phone(String customer_phone) {
            this.customer_phone = customer_phone;
        }

        public int getRoll_money() {
            return roll_money;
        }

        public void setRoll_money(int roll_money) {
            this.roll_money = roll_money;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public int getReport_finish() {
            return report_finish;
        }

        public void setReport_finish(int report_finish) {
            this.report_finish = report_finish;
        }

        public int getReport_id() {
            return report_id;

        }

        public void setReport_id(int report_id) {
            this.report_id = report_id;
        }

        public int getAccount_id() {
            return account_id;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getCustomer_contact() {
            return customer_contact;
        }

        public void setCustomer_contact(String customer_contact) {
            this.customer_contact = customer_contact;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}
