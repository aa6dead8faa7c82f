/*
 * Describes one entry of a message list: the list ID and last message ID, unread count, peer user
 * ID, update time, display name, a notice setting and the latest message, held in the nested
 * Message class. Field names are snake_case, so a JSON mapper that binds by field name matches
 * keys such as unread_message_count. The nested Message is also Serializable, which is required
 * because serializing an entry also writes its message field.
 */
package com.gg.im.bean;

import java.io.Serializable;

public class MessageListBean implements Serializable {
    int last_message_id;
    Message message;
    int message_list_id;
    int unread_message_count;
    String user_id;
    long update_time;
    String name;
    /**
     * Stored as an int rather than a boolean, so any code is kept exactly as received.
     */
    int need_notice;

    boolean isReportMessage;

    public boolean isReportMessage() {
        return isReportMessage;
    }

    public void setReportMessage(boolean reportMessage) {
        isReportMessage = reportMessage;
    }

    public int getNeed_notice() {
        return need_notice;
    }

    public void setNeed_notice(int need_notice) {
        this.need_notice = need_notice;
    }

    public int getLast_message_id() {
        return last_message_id;
    }

    public void setLast_message_id(int last_message_id) {
        this.last_message_id = last_message_id;
    }

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public int getMessage_list_id() {
        return message_list_id;
    }

    public void setMessage_list_id(int message_list_id) {
        this.message_list_id = message_list_id;
    }

    public int getUnread_message_count() {
        return unread_message_count;
    }

    public void setUnread_message_count(int unread_message_count) {
        this.unread_message_count = unread_message_count;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Snapshot of the latest message; content_type is an int code kept without interpretation
     * here.
     */
    public static class Message implements Serializable {
        String content;
        int content_type;
        String from_uid;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getContent_type() {
            return content_type;
        }

        public void setContent_type(int content_type) {
            this.content_type = content_type;
        }

        public String getFrom_uid() {
            return from_uid;
        }

        public void setFrom_uid(String from_uid) {
            this.from_uid = from_uid;
        }
    }

    /**
     * A separate type from ChatMsgBean.ConversionType despite the identical constants, so values
     * cannot be assigned across without converting, for example by name.
     */
    public enum ConversionType implements Serializable {
        PRIVATE, GROUP, SYSTEM
    }
}
