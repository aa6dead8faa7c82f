/*
 * Event carrying one refresh flag set by the constructor, so the false initializer is always
 * overwritten.
 */
package com.beltetor.app.bean.eventmodel;

/**
 * 刷新主页头部数据
 */

public class RefreshDataHeaderModel {
    private boolean isNeedRefresh = false;

    public RefreshDataHeaderModel(boolean needRefresh){
        isNeedRefresh = needRefresh;
    }

    public boolean isNeedRefresh(){
        return isNeedRefresh;
    }
}
