/*
 * Describes the Data page menu as a list of named groups, each group holding items with a title,
 * an icon url and a jump target.
 */
package com.beltetor.app.bean;

import java.util.List;

/**
 * 数据页菜单：分组及组内菜单项
 */
public class DataBean extends BaseBean<List<DataBean.Menu>> {
    public class Menu {
        String name;
        List<MenuItem> menus;

        public String getName() {
            return name;
        }

        public List<MenuItem> getMenus() {
            return menus;
        }
    }

    /**
     * Menu and MenuItem are inner, non-static classes, so each instance is tied to an enclosing
     * DataBean.
     */
    public class MenuItem {
        String title;
        String icon_url;
        String jump;

        public String getTitle() {
            return title;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public String getJump() {
            return jump;
        }
    }
}
