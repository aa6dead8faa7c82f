/*
 * Outgoing complaint-chat frame, filled through setters: a token plus a Data of type and content;
 * heartbeats use this same frame and differ only in Data.type.
 */
package com.beltetor.app.bean.chat;

/**
 * 投诉聊天中自己发出的消息（type 为 say），带登录 token。
 */
public class ChatSendMsgModel extends ChatMsgBaseBean<ChatSendMsgModel.Data> {
    String token;

    public void setToken(String token) {
        this.token = token;
    }

    public static class Data {
        //text、image，心跳为 heart
        String type;
        String content;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
