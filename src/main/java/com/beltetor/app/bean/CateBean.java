/*
 * Lists product categories by id and name; select is local state for the filter panel, false until
 * setSelect changes it.
 */
package com.beltetor.app.bean;

import java.util.List;

/**
 * 商品分类，select 为筛选面板中的选中状态。
 */
public class CateBean extends BaseBean<List<CateBean.Data>> {
    public class Data {
        String id;
        String name;
        boolean select;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
