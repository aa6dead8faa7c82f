/*
 * Holds the details of one report as plain mutable state: each private field is reached through a
 * getter and setter pair that reads or writes it unchanged, with no validation or derived values.
 * Field and accessor names use snake_case, so if a reflection-based JSON mapper such as Gson fills
 * this class, the field names themselves are the keys and renaming a field changes which key it
 * reads. Fields never set keep Java defaults, 0 for int and null for objects, so a missing value
 * cannot be told from an explicit 0.
 */
package com.beltetor.app.bean;

public class ReportDetailBean {

    /**
     * Kept as an int, not a boolean; this class attaches no meaning to its values, so any
     * comparison against them is done by callers.
     */
    private int report_finish;
    private String head_img_url;
    private String proxy_head_img_url;
    private String customer_phone;
    private String show_name;
    /**
     * The amount is held as text while roll_money below is an int, so arithmetic on this value
     * needs parsing first, and a null or non-numeric string must be handled by the caller.
     */
    private String amount;
    private String reason;
    private String customer_contact;
    private String order_num;
    private String report_handle;
    private String top_proxy_head_img_url;
    private int account_id;
    private int roll_money;
    private int report_id;
    private String created_at;

    private String state;

    /**
     * Typed as Object, so it holds whatever value was supplied, possibly null; callers must check
     * its runtime type before casting.
     */
    private Object buyer_wx_openid;

    /**
     * Held as an int flag set from outside; ChatDetailMsgModel.Content carries a field of the same
     * name and type, so a type change here leaves the two out of step.
     */
    private int operation_authority;


    /**
     * A nested object rather than a flat field; it stays null when no value was set, so callers of
     * getIm_user_type should check it before reading its members.
     */
    private ImUserTypeBean im_user_type;

    private String im_group_id;

    /**
     * submit and is_buyer_bind are ints that default to 0; like report_finish, their values are
     * interpreted outside this class.
     */
    private int submit;

    private int is_buyer_bind;

    public ImUserTypeBean getIm_user_type() {
        return im_user_type;
    }

    public void setIm_user_type(ImUserTypeBean im_user_type) {
        this.im_user_type = im_user_type;
    }

    public String getIm_group_id() {
        return im_group_id;
    }

    public void setIm_group_id(String im_group_id) {
        this.im_group_id = im_group_id;
    }

    public int getSubmit() {
        return submit;
    }

    public void setSubmit(int submit) {
        this.submit = submit;
    }

    public int getAccount_id() {
        return account_id;
    }

    public void setAccount_id(int account_id) {
        this.account_id = account_id;
    }

    public int getRoll_money() {
        return roll_money;
    }

    public void setRoll_money(int roll_money) {
        this.roll_money = roll_money;
    }

    public int getReport_id() {
        return report_id;
    }

    public void setReport_id(int report_id) {
        this.report_id = report_id;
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

    public int getReport_finish() {
        return report_finish;
    }

    public void setReport_finish(int report_finish) {
        this.report_finish = report_finish;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public Object getBuyer_wx_openid() {
        return buyer_wx_openid;
    }

    public void setBuyer_wx_openid(Object buyer_wx_openid) {
        this.buyer_wx_openid = buyer_wx_openid;
    }

    public String getCustomer_phone() {
        return customer_phone;
    }

    public void setCustomer_phone(String customer_phone) {
        this.customer_phone = customer_phone;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }



    public String getProxy_head_img_url() {
        return proxy_head_img_url;
    }

    public void setProxy_head_img_url(String proxy_head_img_url) {
        this.proxy_head_img_url = proxy_head_img_url;
    }

    public String getTop_proxy_head_img_url() {
        return top_proxy_head_img_url;
    }

    public void setTop_proxy_head_img_url(String top_proxy_head_img_url) {
        this.top_proxy_head_img_url = top_proxy_head_img_url;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public String getReport_handle() {
        return report_handle;
    }

    public void setReport_handle(String report_handle) {
        this.report_handle = report_handle;
    }

    public String getHead_img_url() {
        return head_img_url;
    }

    public void setHead_img_url(String head_img_url) {
        this.head_img_url = head_img_url;
    }

    public int getOperation_authority() {
        return operation_authority;
    }

    public void setOperation_authority(int operation_authority) {
        this.operation_authority = operation_authority;
    }

    public int getIs_buyer_bind() {
        return is_buyer_bind;
    }

    public void setIs_buyer_bind(int is_buyer_bind) {
        this.is_buyer_bind = is_buyer_bind;
    }

    /**
     * Declared static, so instances can be created on their own with new
     * ReportDetailBean.ImUserTypeBean() and hold no reference to an enclosing report; all six of
     * its fields are Strings reached through plain getters and setters.
     */
    public static class ImUserTypeBean {

        private String top_proxy_account;

        private String sys;

        private String user;

        private String admin;

        private String account;

        private String proxy_account;

        public String getProxy_account() {
            return proxy_account;
        }

        public void setProxy_account(String proxy_account) {
            this.proxy_account = proxy_account;
        }

        public String getTop_proxy_account() {
            return top_proxy_account;
        }

        public void setTop_proxy_account(String top_proxy_account) {
            this.top_proxy_account = top_proxy_account;
        }

        public String getSys() {
            return sys;
        }

        public void setSys(String sys) {
            this.sys = sys;
        }

        public String getUser() {
            return user;
        }

        public void setUser(String user) {
            this.user = user;
        }

        public String getAdmin() {
            return admin;
        }

        public void setAdmin(String admin) {
            this.admin = admin;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }
    }
}
