/*
 * Shared base of the complaint-chat frames; each subclass fixes T to its own Data type, and
 * ChatSendMsgModel adds a token.
 */
package com.beltetor.app.bean.chat;

/**
 * 投诉聊天（report_wss）帧的公共部分：type 帧类型，from 发送方角色（user、account、proxy_account、
 * top_proxy_account、admin、sys），msg 结果，time 秒，data 内容。send 只在本地标记是否自己发出，不参与 JSON。
 */
public class ChatMsgBaseBean<T> {
    String type;
    String from;
    /**
     * msg has only a getter, so it can be read but not set on a frame built here.
     */
    String msg;
    long time;
    T data;
    /**
     * Being transient, it defaults to false on every new or deserialized frame, so frames this
     * client sends must be marked with setSend.
     */
    transient boolean send;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMsg() {
        return msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isSend() {
        return send;
    }

    public void setSend(boolean send) {
        this.send = send;
    }
}
