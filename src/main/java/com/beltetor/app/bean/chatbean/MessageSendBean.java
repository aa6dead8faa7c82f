/*
 * Holds an outgoing chat message as plain strings: a command, the recipient's type and id, a
 * content type, the content and a message key. Values are read and written only through getters
 * and setters, with no validation or defaults, so any field left unset stays null.
 */
package com.beltetor.app.bean.chatbean;

public class MessageSendBean {

    /**
     * Fields are package-private, so code in the same package can set them directly without going
     * through the setters.
     */
    String cmd;
    String to_user_type;
    String to_uid;
    String content_type;
    String content;
    String msg_key;

    public String getMsg_key() {
        return msg_key;
    }

    public void setMsg_key(String msg_key) {
        this.msg_key = msg_key;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getTo_user_type() {
        return to_user_type;
    }

    public void setTo_user_type(String to_user_type) {
        this.to_user_type = to_user_type;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
