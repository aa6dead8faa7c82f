/*
 * Carries the payment-information reminder: a code that decides whether to prompt, a title and a
 * url.
 */
package com.beltetor.app.bean;

/**
 * 收款信息提醒，code 为 0 时弹窗。
 */
public class CashInfoBean extends BaseBean<CashInfoBean.Data> {
    public class Data {
        int code;
        String title;
        String url;

        public int getCode() {
            return code;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }
}
