/*
 * Lists stored push messages, each with a title, content, tips, a list_type code, the raw extra
 * text and a creation time.
 */
package com.beltetor.app.bean;

import java.util.List;

/**
 * 推送消息记录；extra 为 JSON 文本，create_time 为秒。
 */
public class PushMsgBean extends BaseBean<List<PushMsgBean.Data>> {
    public class Data {
        String title;
        String content;
        String tips;
        String extra;
        int list_type;
        /**
         * Multiply by 1000 before comparing with millisecond clocks such as
         * System.currentTimeMillis: 60 becomes 60000.
         */
        long create_time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTips() {
            return tips;
        }

        public String getExtra() {
            return extra;
        }

        public int getList_type() {
            return list_type;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
