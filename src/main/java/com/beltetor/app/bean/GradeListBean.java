/*
 * Lists agent grades by int id and name; select is a local flag for the filter panel that starts
 * false and changes only through setSelect.
 */
package com.beltetor.app.bean;

import java.util.List;

/**
 * 代理等级，select 为筛选面板中的选中状态。
 */
public class GradeListBean extends BaseBean<List<GradeListBean.Data>> {
    public class Data {
        int proxy_grade_id;
        String proxy_name;
        boolean select;

        public int getProxy_grade_id() {
            return proxy_grade_id;
        }

        public String getProxy_name() {
            return proxy_name;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
