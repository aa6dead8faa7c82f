/*
 * Lists the My page menu entries, each with an id, a name, an image, a type and the value that
 * goes with that type.
 */
package com.beltetor.app.bean;

import java.util.List;

/**
 * 我的页面菜单
 */
public class UserCenterBean extends BaseBean<List<UserCenterBean.Data>> {
    public class Data {
        int id;
        String name;
        String img;
        String type;//page 或 url
        String value;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getType() {
            return type;
        }

        public String getValue() {
            return value;
        }
    }
}
