/*
 * Event holding one message string, set in the constructor and only readable afterwards.
 */
package com.beltetor.app.bean.eventmodel;

/**
 * Toast 消息类
 */

public class ToastMsgModel {
    private String msg;

    public ToastMsgModel(String message){
        msg = message;
    }

    public String getMsg(){
        return msg;
    }
}
