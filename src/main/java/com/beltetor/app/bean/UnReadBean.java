/*
 * Carries two unread counts as strings, system messages and fund messages; parse them before doing
 * any arithmetic.
 */
package com.beltetor.app.bean;

/**
 * 消息中心未读数
 */
public class UnReadBean extends BaseBean<UnReadBean.Data> {
    public class Data {
        String count;//系统消息
        String capital_note_count;//资金消息

        public String getCount() {
            return count;
        }

        public String getCapital_note_count() {
            return capital_note_count;
        }
    }
}
