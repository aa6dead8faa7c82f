/*
 * Holds the payload of a notice-binding response: a link string, several notice settings and
 * binding status fields, all reached through plain getters and setters with no checks. Unset
 * fields keep Java defaults, 0, false or null, so an absent value cannot be told from an explicit
 * 0 or false.
 */
package com.beltetor.app.bean;

/**
 * 获取微信通知绑定二维码、获取关联信息
 */
public class WxNoticeBindBean extends BaseBean<WxNoticeBindBean.Data>{


    public class Data{

        String imgs;//二维码链接地址

        /**
         * jytz, tstz and jstz are ints while dltx is a String, so these settings are not all
         * compared the same way; this class assigns no meaning to their values.
         */
        int jytz;//交易通知

        int tstz;//投诉通知

        int jstz;//结算通知

        String jybb;

        String dltx;//代理提醒

        /**
         * A boolean, so its getter follows the isSubscribe naming rather than getSubscribe.
         */
        boolean subscribe;//是否已绑定

        String bangdingzhuangtai;

        String lei;

        public String getImgs() {
            return imgs;
        }

        public void setImgs(String imgs) {
            this.imgs = imgs;
        }

        public String getBangdingzhuangtai() {
            return bangdingzhuangtai;
        }

        public void setBangdingzhuangtai(String bangdingzhuangtai) {
            this.bangdingzhuangtai = bangdingzhuangtai;
        }

        public String getLei() {
            return lei;
        }

        public void setLei(String lei) {
            this.lei = lei;
        }

        public String getJybb() {
            return jybb;
        }

        public void setJybb(String jybb) {
            this.jybb = jybb;
        }

        public String getDltx() {
            return dltx;
        }

        public void setDltx(String dltx) {
            this.dltx = dltx;
        }

        public int getTstz() {
            return tstz;
        }

        public void setTstz(int tstz) {
            this.tstz = tstz;
        }

        public int getJstz() {
            return jstz;
        }

        public void setJstz(int jstz) {
            this.jstz = jstz;
        }

        public int getJytz() {
            return jytz;
        }

        public void setJytz(int jytz) {
            this.jytz = jytz;
        }

        public boolean isSubscribe() {
            return subscribe;
        }

        public void setSubscribe(boolean subscribe) {
            this.subscribe = subscribe;
        }
    }
}
