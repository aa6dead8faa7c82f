package com.gg.im.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 一条聊天消息（收到的推送、历史记录或本地刚发出的消息）。Serializable，随广播 extra_im_message 传递。
 */
public class MessageRecBean implements Serializable {
    //0 自己发出，1 收到
    int cmd;
    String message_id;
    String from_uid;
    String to_uid;
    String from_name;
    String from_user_type;
    int is_read;
    boolean is_self_send;
    Data data;

    @SerializedName("send_time")
    long sendTime;
    @SerializedName("receive_time")
    long receiveTime;
    @SerializedName("from_avatar")
    String senderAvatar;
    @SerializedName("object_name")
    String objectName;
    //会话对象：买家 uid 或售后群 id
    @SerializedName("target_id")
    String targetId;
    //售后群消息对应的订单号
    @SerializedName("report_order_num")
    String reportOrderNum;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    public String getFrom_uid() {
        return from_uid;
    }

    public void setFrom_uid(String from_uid) {
        this.from_uid = from_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public String getFrom_name() {
        return from_name;
    }

    public void setFrom_name(String from_name) {
        this.from_name = from_name;
    }

    public String getFrom_user_type() {
        return from_user_type;
    }

    public void setFrom_user_type(String from_user_type) {
        this.from_user_type = from_user_type;
    }

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public boolean isIs_self_send() {
        return is_self_send;
    }

    public void setIs_self_send(boolean is_self_send) {
        this.is_self_send = is_self_send;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getReportOrderNum() {
        return reportOrderNum;
    }

    public static class Data implements Serializable {
        //1 文本，2 图片
        int content_type;
        String content;

        public int getContent_type() {
            return content_type;
        }

        public void setContent_type(int content_type) {
            this.content_type = content_type;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
