/*
 * Holds the floating activity entry settings for the My page as the data of a BaseBean reply: a
 * switch, a target url and an icon.
 */
package com.beltetor.app.bean;

/**
 * 我的页面活动悬浮窗配置
 */
public class ActConfigBean extends BaseBean<ActConfigBean.Data> {
    public class Data {
        String open;//"1" 为开启
        String url;
        String icon;

        public String getOpen() {
            return open;
        }

        public String getUrl() {
            return url;
        }

        public String getIcon() {
            return icon;
        }
    }
}
