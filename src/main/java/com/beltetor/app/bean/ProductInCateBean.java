/*
 * Lists the products of one category by product id and name; select starts false and changes only
 * through setSelect, marking a product chosen in the filter.
 */
package com.beltetor.app.bean;

import java.util.List;

/**
 * 分类下的商品名称，select 为筛选面板中的选中状态。
 */
public class ProductInCateBean extends BaseBean<List<ProductInCateBean.Data>> {
    public class Data {
        String product_id;
        String name;
        boolean select;

        public String getProduct_id() {
            return product_id;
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
