/*
 * Event carrying a single code string passed to the constructor.
 */
package com.beltetor.app.bean.eventmodel;

/**
 * 微信请求数据消息
 */

public class WechatLoginModel {
    String code;

    public WechatLoginModel(String code){
        this.code = code;
    }

    public String getCode(){
        return code;
    }
}
