/*
 * Defines the payload of a BaseBean as the inner class Data, which holds only a list of SubData
 * entries, each carrying three strings with plain accessors. Both are non-static inner classes of
 * BannerBean, so every instance needs a BannerBean to create it, and the list stays null until
 * set.
 */
package com.beltetor.app.bean;

import java.util.List;

public class BannerBean extends BaseBean<BannerBean.Data> {
    public class Data {
        List<SubData> list;

        public List<SubData> getList() {
            return list;
        }

        public void setList(List<SubData> list) {
            this.list = list;
        }
    }

    public class SubData {
        String go_url;
        String normal;
        String iphone_x;

        public String getGo_url() {
            return go_url;
        }

        public void setGo_url(String go_url) {
            this.go_url = go_url;
        }

        public String getNormal() {
            return normal;
        }

        public void setNormal(String normal) {
            this.normal = normal;
        }

        public String getIphone_x() {
            return iphone_x;
        }

        public void setIphone_x(String iphone_x) {
            this.iphone_x = iphone_x;
        }
    }
}
