/*
 * Defines the payload of a BaseBean as the inner class Data, which holds account_id and seven
 * notice values, all ints with plain getters and setters. Data is a non-static inner class, so an
 * instance needs a PushSwitchStateBean to create it. Every value reads 0 when unset, and nothing
 * here limits a notice value to any range.
 */
package com.beltetor.app.bean;

public class PushSwitchStateBean extends BaseBean<PushSwitchStateBean.Data> {
    public class Data {

        int login_notice;
        /**
         * account_id is the only value in Data that is not a notice field. Setting it does not
         * touch any notice value, and no setter ties the fields to one another.
         */
        int account_id;
        int report_notice;
        int stock_notice;
        int clearing_notice;
        int sold_notice;
        int analysis_notice;
        int report_msg_notice;

        public int getReport_msg_notice() {
            return report_msg_notice;
        }

        public void setReport_msg_notice(int report_msg_notice) {
            this.report_msg_notice = report_msg_notice;
        }

        public int getAccount_id() {
            return account_id;
        }

        public void setAccount_id(int account_id) {
            this.account_id = account_id;
        }

        public int getLogin_notice() {
            return login_notice;
        }

        public void setLogin_notice(int login_notice) {
            this.login_notice = login_notice;
        }

        public int getReport_notice() {
            return report_notice;
        }

        public void setReport_notice(int report_notice) {
            this.report_notice = report_notice;
        }

        public int getStock_notice() {
            return stock_notice;
        }

        public void setStock_notice(int stock_notice) {
            this.stock_notice = stock_notice;
        }

        public int getClearing_notice() {
            return clearing_notice;
        }

        public void setClearing_notice(int clearing_notice) {
            this.clearing_notice = clearing_notice;
        }

        public int getSold_notice() {
            return sold_notice;
        }

        public void setSold_notice(int sold_notice) {
            this.sold_notice = sold_notice;
        }

        public int getAnalysis_notice() {
            return analysis_notice;
        }

        public void setAnalysis_notice(int analysis_notice) {
            this.analysis_notice = analysis_notice;
        }
    }
}
