package com.gg.im.bean;

/**
 * 随消息发送的扩展信息（JSON）：发送者、接收者，售后聊天时附带订单号。
 */
public class DefaultExtraModel {
    Sender sender;
    Receiver receiver;
    String report_order_num;

    public void setSender(Sender sender) {
        this.sender = sender;
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    public void setReport_order_num(String report_order_num) {
        this.report_order_num = report_order_num;
    }

    public static class Sender {
        String name;
        String avatar;
        String id;

        public Sender(String name, String avatar, String id) {
            this.name = name;
            this.avatar = avatar;
            this.id = id;
        }
    }

    public static class Receiver {
        String name;
        String avatar;

        public Receiver(String name, String avatar) {
            this.name = name;
            this.avatar = avatar;
        }
    }
}
