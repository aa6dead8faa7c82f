/*
 * Defines the payload of a BaseBean as the inner class Data. Data is a flat holder for three
 * balance values and three tip texts, all strings, plus four int values, each with a plain getter
 * and setter. Data is a non-static inner class of CashDataBean, so an instance must be created
 * through one.
 */
package com.beltetor.app.bean;

public class CashDataBean extends BaseBean<CashDataBean.Data> {
    public class Data {
        String balance;
        String promotion_freeze_balance;
        String report_balance;
        String tips1;
        String tips2;
        String tips3;
        /**
         * The four ints below read 0 when never set, while the balance strings above read null. A
         * missing balance therefore shows as null, but a missing fee, least_cash or interval shows
         * as 0, which cannot be told apart from an explicit 0.
         */
        int less_fee;
        int more_fee;
        int least_cash;
        int interval;

        public String getPromotion_freeze_balance() {
            return promotion_freeze_balance;
        }

        public void setPromotion_freeze_balance(String promotion_freeze_balance) {
            this.promotion_freeze_balance = promotion_freeze_balance;
        }

        public String getTips3() {
            return tips3;
        }

        public void setTips3(String tips3) {
            this.tips3 = tips3;
        }

        public String getTips1() {
            return tips1;
        }

        public void setTips1(String tips1) {
            this.tips1 = tips1;
        }

        public String getTips2() {
            return tips2;
        }

        public void setTips2(String tips2) {
            this.tips2 = tips2;
        }

        public int getLess_fee() {
            return less_fee;
        }

        public void setLess_fee(int less_fee) {
            this.less_fee = less_fee;
        }

        public int getMore_fee() {
            return more_fee;
        }

        public void setMore_fee(int more_fee) {
            this.more_fee = more_fee;
        }

        public int getLeast_cash() {
            return least_cash;
        }

        public void setLeast_cash(int least_cash) {
            this.least_cash = least_cash;
        }

        public int getInterval() {
            return interval;
        }

        public void setInterval(int interval) {
            this.interval = interval;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getReport_balance() {
            return report_balance;
        }

        public void setReport_balance(String report_balance) {
            this.report_balance = report_balance;
        }
    }
}
