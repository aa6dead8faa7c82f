/*
 * Login frame filled only through setters: the token, the frame type and a Data holding client
 * type, role and room; Data is a static nested class, so it can be created without an outer
 * instance.
 */
package com.beltetor.app.bean;

/**
 * 投诉聊天连接后的登录帧：token 为登录 token，data 带客户端类型、角色和房间（订单号）。
 */
public class ChatSendLoginMsgModel {
    String token;
    String type;
    Data data;

    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {
        String authtype;
        String type;
        String room;

        public void setAuthtype(String authtype) {
            this.authtype = authtype;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setRoom(String room) {
            this.room = room;
        }
    }
}
