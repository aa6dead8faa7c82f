/*
 * Defines the payload of a BaseBean as the inner class Data, a paged result. Data holds four int
 * paging values, a page of SubData rows, totals in a TotalOrder, a list of CateInfo entries and a
 * nested list of strings. Each SubData row may carry a Porduct with an id and a name. All five
 * classes are non-static inner classes of OrderListNewBean, so each instance needs an
 * OrderListNewBean to create it. No accessor validates, copies or derives anything.
 */
package com.beltetor.app.bean;

import java.util.List;

public class OrderListNewBean extends BaseBean<OrderListNewBean.Data>{

    public class Data{
        /**
         * Nothing here fixes the length of the inner lists or what each position holds, so any
         * indexing into them is unchecked at this level. The outer list is null until set.
         */
        List<List<String>> pay_info;
        TotalOrder total_order;
        List<CateInfo> cate_info;
        /**
         * The paging values are independent ints that read 0 when unset. Nothing here keeps
         * current_page between 1 and last_page, or checks that data holds at most per_page rows. A
         * Data with total 0, last_page 0 and a null data list is accepted as is.
         */
        int total;
        int per_page;
        int current_page;
        int last_page;
        /**
         * These are the rows of the current page, held by reference. The field is null until set,
         * which is not the same as an empty list for code that iterates it.
         */
        List<SubData> data;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getPer_page() {
            return per_page;
        }

        public void setPer_page(int per_page) {
            this.per_page = per_page;
        }

        public int getCurrent_page() {
            return current_page;
        }

        public void setCurrent_page(int current_page) {
            this.current_page = current_page;
        }

        public int getLast_page() {
            return last_page;
        }

        public void setLast_page(int last_page) {
            this.last_page = last_page;
        }

        public List<SubData> getData() {
            return data;
        }

        public void setData(List<SubData> data) {
            this.data = data;
        }

        public List<List<String>> getPay_info() {
            return pay_info;
        }

        public void setPay_info(List<List<String>> pay_info) {
            this.pay_info = pay_info;
        }

        public TotalOrder getTotal_order() {
            return total_order;
        }

        public void setTotal_order(TotalOrder total_order) {
            this.total_order = total_order;
        }

        public List<CateInfo> getCate_info() {
            return cate_info;
        }

        public void setCate_info(List<CateInfo> cate_info) {
            this.cate_info = cate_info;
        }
    }

    /**
     * CateInfo pairs an int cate_id with a name string. The id reads 0 when unset.
     */
    public class CateInfo{
        int cate_id;
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCate_id() {
            return cate_id;
        }

        public void setCate_id(int cate_id) {
            this.cate_id = cate_id;
        }
    }

    /**
     * TotalOrder holds its three totals as strings, not numbers, so any arithmetic on them needs
     * parsing elsewhere. An unset total stays null.
     */
    public class TotalOrder{
        String total_cash;
        String total_success;
        String total_remain_cash;

        public String getTotal_cash() {
            return total_cash;
        }

        public void setTotal_cash(String total_cash) {
            this.total_cash = total_cash;
        }

        public String getTotal_success() {
            return total_success;
        }

        public void setTotal_success(String total_success) {
            this.total_success = total_success;
        }

        public String getTotal_remain_cash() {
            return total_remain_cash;
        }

        public void setTotal_remain_cash(String total_remain_cash) {
            this.total_remain_cash = total_remain_cash;
        }
    }

    /**
     * Each SubData is one row of the page. cash, profit, remain_cash, proxy_cash and parent_cash
     * are strings, while the counts, ids and is_ values are ints that read 0 when unset.
     * created_unix, pay_at and open_page_time are strings as well, so no conversion is applied to
     * them here.
     */
    public class SubData{
        String cash;
        String order_num;
        String profit;
        String remain_cash;
        String proxy_cash;
        String parent_cash;
        String coupon_name;
        String channel_name;
        String contact_mode;
        /**
         * This field is typed String here, while OrderListBean.Data holds a field of the same name
         * as a boolean. Values for it cannot pass between the two beans without conversion.
         */
        String fetch_password;
        String state;
        int product_num;
        int product_id;
        int pay_mode;
        int is_proxy_product;
        int is_delivery;
        int is_pay;
        int delivery_count;
        String created_unix;
        String pay_at;
        String open_page_time;
        int can_change_cards;
        String jump;
        int channel_id;
        String promotion_ratio;
        /**
         * The field is typed with the class Porduct declared at the end of this file. It stays
         * null when a row carries no product, so getProduct() can return null.
         */
        Porduct product;
        /**
         * This is the only field with an initializer, and false is already the boolean default, so
         * the initializer changes nothing. Its accessors are isCheck and setCheck, so under
         * JavaBeans naming the property is check, not isCheck.
         */
        boolean isCheck=false;

        public String getPromotion_ratio() {
            return promotion_ratio;
        }

        public void setPromotion_ratio(String promotion_ratio) {
            this.promotion_ratio = promotion_ratio;
        }

        public boolean isCheck() {
            return isCheck;
        }

        /**
         * The parameter is named check and assigned to isCheck without this. The assignment works
         * only because the names differ; renaming the parameter to isCheck would make the line
         * assign the parameter to itself.
         */
        public void setCheck(boolean check) {
            isCheck = check;
        }

        public int getCan_change_cards() {
            return can_change_cards;
        }

        public void setCan_change_cards(int can_change_cards) {
            this.can_change_cards = can_change_cards;
        }

        public String getJump() {
            return jump;
        }

        public void setJump(String jump) {
            this.jump = jump;
        }

        public int getPay_mode() {
            return pay_mode;
        }

        public void setPay_mode(int pay_mode) {
            this.pay_mode = pay_mode;
        }

        public String getOpen_page_time() {
            return open_page_time;
        }

        public void setOpen_page_time(String open_page_time) {
            this.open_page_time = open_page_time;
        }

        public int getChannel_id() {
            return channel_id;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public int getDelivery_count() {
            return delivery_count;
        }

        public void setDelivery_count(int delivery_count) {
            this.delivery_count = delivery_count;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public int getIs_proxy_product() {
            return is_proxy_product;
        }

        public void setIs_proxy_product(int is_proxy_product) {
            this.is_proxy_product = is_proxy_product;
        }

        public int getIs_pay() {
            return is_pay;
        }

        public void setIs_pay(int is_pay) {
            this.is_pay = is_pay;
        }

        public String getCreated_unix() {
            return created_unix;
        }

        public void setCreated_unix(String created_unix) {
            this.created_unix = created_unix;
        }

        public int getProduct_num() {
            return product_num;
        }

        public void setProduct_num(int product_num) {
            this.product_num = product_num;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }

        public String getProfit() {
            return profit;
        }

        public void setProfit(String profit) {
            this.profit = profit;
        }

        public String getRemain_cash() {
            return remain_cash;
        }

        public void setRemain_cash(String remain_cash) {
            this.remain_cash = remain_cash;
        }

        public int getIs_delivery() {
            return is_delivery;
        }

        public void setIs_delivery(int is_delivery) {
            this.is_delivery = is_delivery;
        }

        public String getPay_at() {
            return pay_at;
        }

        public void setPay_at(String pay_at) {
            this.pay_at = pay_at;
        }

        public String getCoupon_name() {
            return coupon_name;
        }

        public void setCoupon_name(String coupon_name) {
            this.coupon_name = coupon_name;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public String getContact_mode() {
            return contact_mode;
        }

        public void setContact_mode(String contact_mode) {
            this.contact_mode = contact_mode;
        }

        public String getFetch_password() {
            return fetch_password;
        }

        public void setFetch_password(String fetch_password) {
            this.fetch_password = fetch_password;
        }

        public Porduct getProduct() {
            return product;
        }

        public void setProduct(Porduct product) {
            this.product = product;
        }

        public String getProxy_cash() {
            return proxy_cash;
        }

        public void setProxy_cash(String proxy_cash) {
            this.proxy_cash = proxy_cash;
        }

        public String getParent_cash() {
            return parent_cash;
        }

        public void setParent_cash(String parent_cash) {
            this.parent_cash = parent_cash;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }


    /**
     * Porduct holds an int product_id and a name. SubData has its own product_id field, and
     * nothing here keeps the two equal.
     */
    public class Porduct{
        int product_id;
        String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
        }
    }

}
