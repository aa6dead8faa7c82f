/*
 * BaseBean subtype whose payload is the non-static inner Data class, which holds one auto-reply
 * string.
 */
package com.beltetor.app.bean.eventmodel;

import com.beltetor.app.bean.BaseBean;

/**
 * 自动回复消息
 */

public class AutoMsgBean extends BaseBean<AutoMsgBean.Data> {
    public class Data {
        String auto_reply;

        public String getAuto_reply() {
            return auto_reply;
        }

        public void setAuto_reply(String auto_reply) {
            this.auto_reply = auto_reply;
        }
    }
}
