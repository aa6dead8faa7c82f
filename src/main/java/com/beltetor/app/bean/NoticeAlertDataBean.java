/*
 * A list of notice alerts for app start, each with only a title and content.
 */
package com.beltetor.app.bean;

import java.util.List;

/**
 * 启动时的公告弹窗
 */
public class NoticeAlertDataBean extends BaseBean<List<NoticeAlertDataBean.Data>> {
    public class Data {
        String title;
        String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
