/*
 * Defines the payload of a BaseBean as a List of the inner class Data rather than a single object.
 * Each Data entry is a flat record of strings, int counts, a boolean and a long, with plain
 * accessors. OrderListBean and Data both implement Serializable. Data is a non-static inner class,
 * so serializing an entry also writes the OrderListBean it belongs to through its hidden enclosing
 * reference.
 */
package com.beltetor.app.bean;

import java.io.Serializable;
import java.util.List;

public class OrderListBean extends BaseBean<List<OrderListBean.Data>> implements Serializable{

        public class Data implements Serializable{
            String order_num;
            String cash;
            String tips;
            String tips_color;
            String channel_name;
            /**
             * This is the only boolean in the class. Its getter is isFetch_password rather than
             * getFetch_password, which is the JavaBeans form for boolean properties. It reads
             * false when unset.
             */
            boolean fetch_password;
            /**
             * This value is a long, unlike the int counts below, and reads 0 when never set. No
             * unit or conversion is applied to it here.
             */
            long go_pay_time;
            int delivery_count;
            int product_num;
            int is_pay;

            public String getChannel_name() {
                return channel_name;
            }

            public void setChannel_name(String channel_name) {
                this.channel_name = channel_name;
            }

            public String getTips_color() {
                return tips_color;
            }

            public void setTips_color(String tips_color) {
                this.tips_color = tips_color;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }

            public String getOrder_num() {
                return order_num;
            }

            public void setOrder_num(String order_num) {
                this.order_num = order_num;
            }

            public int getProduct_num() {
                return product_num;
            }

            public void setProduct_num(int product_num) {
                this.product_num = product_num;
            }

            public String getCash() {
                return cash;
            }

            public void setCash(String cash) {
                this.cash = cash;
            }

            public int getDelivery_count() {
                return delivery_count;
            }

            public void setDelivery_count(int delivery_count) {
                this.delivery_count = delivery_count;
            }

            public long getGo_pay_time() {
                return go_pay_time;
            }

            public void setGo_pay_time(long go_pay_time) {
                this.go_pay_time = go_pay_time;
            }

            public boolean isFetch_password() {
                return fetch_password;
            }

            public void setFetch_password(boolean fetch_password) {
                this.fetch_password = fetch_password;
            }

            public int getIs_pay() {
                return is_pay;
            }

            public void setIs_pay(int is_pay) {
                this.is_pay = is_pay;
            }
        }
}
