/*
 * Lists sub-agents by int bind id and name; select starts false and changes only through setSelect
 * when the filter panel marks an agent.
 */
package com.beltetor.app.bean;

import java.util.List;

/**
 * 下级代理，select 为筛选面板中的选中状态。
 */
public class ProxyBean extends BaseBean<List<ProxyBean.Data>> {
    public class Data {
        int proxy_bind_id;
        String name;
        boolean select;

        public int getProxy_bind_id() {
            return proxy_bind_id;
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
