/*
 * Defines the payload of a BaseBean as the inner class Data, a flat holder of string values with
 * getters and setters. Only getToday_visit adds a rule; every other getter returns its field
 * unchanged, null included. Data is a non-static inner class, so an instance must be created
 * through a DataHeadBean.
 */
package com.beltetor.app.bean;

public class DataHeadBean extends BaseBean<DataHeadBean.Data> {
    public class Data {
        String balance;
        String today_money;
        String sum_settle;
        String today_sale;
        String complaint_money;
        String can_settle_money;
        String username;
        String examine_notice;//审核公告
        String today_visit;

        /**
         * Only null is replaced here, with "0". If today_visit was never set or was set to null,
         * the getter returns "0"; any other value, blank ones included, passes through as stored.
         * The field has package access, so code in this package that reads today_visit directly
         * still sees null. setToday_visit(null) is accepted and stores null.
         */
        public String getToday_visit() {
            return today_visit == null ? "0" : today_visit;
        }

        public void setToday_visit(String today_visit) {
            this.today_visit = today_visit;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getToday_money() {
            return today_money;
        }

        public void setToday_money(String today_money) {
            this.today_money = today_money;
        }

        public String getSum_settle() {
            return sum_settle;
        }

        public void setSum_settle(String sum_settle) {
            this.sum_settle = sum_settle;
        }

        public String getExamine_notice() {
            return examine_notice;
        }

        public void setExamine_notice(String examine_notice) {
            this.examine_notice = examine_notice;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getToday_sale() {
            return today_sale;
        }

        public void setToday_sale(String today_sale) {
            this.today_sale = today_sale;
        }

        public String getComplaint_money() {
            return complaint_money;
        }

        public void setComplaint_money(String complaint_money) {
            this.complaint_money = complaint_money;
        }

        public String getCan_settle_money() {
            return can_settle_money;
        }

        public void setCan_settle_money(String can_settle_money) {
            this.can_settle_money = can_settle_money;
        }
    }
}
