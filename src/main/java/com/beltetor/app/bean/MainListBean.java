/*
 * Carries the home notices as two lists, official notices and settlement notices, each entry with
 * an id, a title and a date.
 */
package com.beltetor.app.bean;

import java.util.List;

/**
 * 首页公告：官方公告与结算公告
 */
public class MainListBean extends BaseBean<MainListBean.Data> {
    public class Data {
        List<Msg> notice_info;
        List<Msg> settle_info;

        public List<Msg> getNotice_info() {
            return notice_info;
        }

        public List<Msg> getSettle_info() {
            return settle_info;
        }
    }

    public class Msg {
        int id;
        String title;
        String date;
        boolean official;//本地标记：是否官方公告

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getDate() {
            return date;
        }

        public boolean isOfficial() {
            return official;
        }

        /**
         * official defaults to false; setOfficial lets one Msg type carry entries from both lists
         * and still tell them apart.
         */
        public void setOfficial(boolean official) {
            this.official = official;
        }
    }
}
