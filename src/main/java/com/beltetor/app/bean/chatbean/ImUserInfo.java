/*
 * Read-only chat buyer record outside the BaseBean envelope; need_notice and status are int flags
 * read as codes.
 */
package com.beltetor.app.bean.chatbean;

/**
 * 聊天买家信息：昵称、备注、是否提醒、在线状态（1 在线）。
 */
public class ImUserInfo {
    String nickname;
    String user_remark;
    int need_notice;
    int status;

    public String getNickname() {
        return nickname;
    }

    public String getUser_remark() {
        return user_remark;
    }

    public int getNeed_notice() {
        return need_notice;
    }

    public int getStatus() {
        return status;
    }
}
