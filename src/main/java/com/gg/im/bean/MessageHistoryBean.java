package com.gg.im.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 一页历史消息，按时间从旧到新。
 */
public class MessageHistoryBean {
    List<SubData> data;

    public List<SubData> getData() {
        return data;
    }

    public static class SubData {
        String message_id;
        String from_uid;
        String from_nick;
        String from_avatar;
        int from_user_type;
        //1 文本，2 图片
        int content_type;
        String content;
        int is_read;
        long send_time;
        long receive_time;
        @SerializedName("object_name")
        String objectName;

        public String getMessage_id() {
            return message_id;
        }

        public String getFrom_uid() {
            return from_uid;
        }

        public String getFrom_nick() {
            return from_nick;
        }

        public String getFrom_avatar() {
            return from_avatar;
        }

        public int getFrom_user_type() {
            return from_user_type;
        }

        public int getContent_type() {
            return content_type;
        }

        public String getContent() {
            return content;
        }

        public int getIs_read() {
            return is_read;
        }

        public long getSend_time() {
            return send_time;
        }

        public long getReceive_time() {
            return receive_time;
        }

        public String getObjectName() {
            return objectName;
        }
    }
}
