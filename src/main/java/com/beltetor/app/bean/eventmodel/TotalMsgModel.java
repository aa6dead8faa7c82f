/*
 * Event holding one integer total, set in the constructor with no range check.
 */
package com.beltetor.app.bean.eventmodel;

/**
 * 消息总数刷新类
 */

public class TotalMsgModel {
    private int totalNum;

    public TotalMsgModel(int total){
        totalNum = total;
    }

    public int getTotalNum(){
        return totalNum;
    }
}
