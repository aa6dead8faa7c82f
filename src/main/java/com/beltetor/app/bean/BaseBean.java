/*
 * Generic envelope that the reply beans of this package extend, each fixing its own data type as
 * T; being Serializable lets a subclass such as CardsBean go into an Intent.
 */
package com.beltetor.app.bean;

import java.io.Serializable;

/**
 * 接口返回的公共结构：state 为 "ok" 时成功，msg 为提示信息，data 为各接口的数据。
 */
public class BaseBean<T> implements Serializable {
    String state;
    String msg;
    T data;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
