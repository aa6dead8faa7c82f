/*
 * Carries the result of a version check inside a BaseBean reply: the latest version string, its
 * description text and the Android download address.
 */
package com.beltetor.app.bean;

/**
 * 版本检查结果
 */
public class AppUpdateBean extends BaseBean<AppUpdateBean.Data> {
    public class Data {
        String version;
        String desc;
        String down_url_android;

        public String getVersion() {
            return version;
        }

        public String getDesc() {
            return desc;
        }

        public String getDown_url_android() {
            return down_url_android;
        }
    }
}
