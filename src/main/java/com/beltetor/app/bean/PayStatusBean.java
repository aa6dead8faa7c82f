/*
 * One option of the payment-status filter, built locally through setters: an int status code, its
 * description text dec and a selected flag.
 */
package com.beltetor.app.bean;

/**
 * 订单筛选：支付状态项
 */
public class PayStatusBean {
    int status;
    String dec;
    boolean select;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDec() {
        return dec;
    }

    public void setDec(String dec) {
        this.dec = dec;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
