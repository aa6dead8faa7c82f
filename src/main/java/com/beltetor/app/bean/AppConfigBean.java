/*
 * Defines the payload of a BaseBean as the inner class Data. Data is a flat holder of strings and
 * ints, with one getter and one setter per field and no logic between them. Data is a non-static
 * inner class, so each instance is tied to an AppConfigBean and must be created through one, as in
 * outer.new Data(). Its fields have package access, so code in this package can read or write them
 * directly without the accessors.
 */
package com.beltetor.app.bean;

public class AppConfigBean extends BaseBean<AppConfigBean.Data> {
    /**
     * Unset fields keep Java defaults. The strings read as null, and the ints, including both
     * ports and flush_frequency, read as 0, so a caller cannot tell a missing port from an
     * explicit 0.
     */
    public class Data {
        String a;

        String index_slogan;
        String report_wss;
        String im_wss;
        /**
         * This second host and port pair is stored beside im_address_host and im_address_port
         * below. The two pairs are separate fields, and nothing here links them or falls back from
         * one to the other.
         */
        String im_address_host2;
        int im_address_port2;
        String account_refund_report;
        String account_cancel_report;
        int flush_frequency;//刷新频率

        String im_address_host;
        int im_address_port;

        public String getA() {
            return a;
        }

        public void setA(String a) {
            this.a = a;
        }

        public String getIndex_slogan() {
            return index_slogan;
        }

        public void setIndex_slogan(String index_slogan) {
            this.index_slogan = index_slogan;
        }

        public String getReport_wss() {
            return report_wss;
        }

        public void setReport_wss(String report_wss) {
            this.report_wss = report_wss;
        }

        public String getIm_wss() {
            return im_wss;
        }

        public void setIm_wss(String im_wss) {
            this.im_wss = im_wss;
        }

        public String getIm_address_host2() {
            return im_address_host2;
        }

        public void setIm_address_host2(String im_address_host2) {
            this.im_address_host2 = im_address_host2;
        }

        public int getIm_address_port2() {
            return im_address_port2;
        }

        public void setIm_address_port2(int im_address_port2) {
            this.im_address_port2 = im_address_port2;
        }

        public String getAccount_refund_report() {
            return account_refund_report;
        }

        public void setAccount_refund_report(String account_refund_report) {
            this.account_refund_report = account_refund_report;
        }

        public String getAccount_cancel_report() {
            return account_cancel_report;
        }

        public void setAccount_cancel_report(String account_cancel_report) {
            this.account_cancel_report = account_cancel_report;
        }

        public int getFlush_frequency() {
            return flush_frequency;
        }

        public void setFlush_frequency(int flush_frequency) {
            this.flush_frequency = flush_frequency;
        }

        public String getIm_address_host() {
            return im_address_host;
        }

        public void setIm_address_host(String im_address_host) {
            this.im_address_host = im_address_host;
        }

        public int getIm_address_port() {
            return im_address_port;
        }

        public void setIm_address_port(int im_address_port) {
            this.im_address_port = im_address_port;
        }
    }
}
