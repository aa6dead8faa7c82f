/*
 * One option of the promotion-order filter, filled through setters with its code, label and
 * selected flag; isHelp returns the int code itself, not a boolean.
 */
package com.beltetor.app.bean;

/**
 * 订单筛选：是否推广订单项，help 为 1 是、0 否。
 */
public class HelpSellBean {
    int help;
    String text;
    boolean select;

    public int isHelp() {
        return help;
    }

    public void setHelp(int help) {
        this.help = help;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
