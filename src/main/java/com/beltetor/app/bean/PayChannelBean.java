/*
 * One option of the payment-channel filter, built locally through setters: the channel code, its
 * display name and whether it is selected.
 */
package com.beltetor.app.bean;

/**
 * 订单筛选：支付渠道项
 */
public class PayChannelBean {
    String channel;
    String name;
    boolean select;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
