/*
 * Event naming a tab by index, with an optional order string; the one-argument constructor leaves
 * order null.
 */
package com.beltetor.app.bean.eventmodel;

/**
 * Tab选中消息
 */

public class SelectTabModel {
    private int index;
    private String order;

    public SelectTabModel(int index) {
        this.index = index;
    }

    public SelectTabModel(int index, String order) {
        this.index = index;
        this.order = order;
    }
    public String getOrder() {
        return order;
    }

    public int getIndex() {
        return index;
    }
}
