/*
 * Incoming complaint-chat frame whose data pairs a type with its content; setters exist, so a
 * frame of this kind can also be built locally.
 */
package com.beltetor.app.bean.chat;

/**
 * 投诉聊天中别人（买家、管理员、系统等）发来的消息。
 */
public class ChatRecMsgModel extends ChatMsgBaseBean<ChatRecMsgModel.Data> {

    public static class Data {
        //text、image；系统通知如 manual_update_report_detail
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
