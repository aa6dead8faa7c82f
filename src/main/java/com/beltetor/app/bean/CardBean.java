/*
 * Defines the payload of a BaseBean as the inner class Data, which holds text labels, two int
 * counts and a list of Card entries, each with id, no and pwd strings. CardBean, Data and Card all
 * implement Serializable, so a Data and its cards can go through Java serialization as one object
 * graph. Data and Card are non-static inner classes, so each keeps a hidden reference to its
 * CardBean and is written together with it when serialized.
 */
package com.beltetor.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared here or in the inner classes, so the JVM derives one from each
 * class's shape. Adding, removing or retyping a field changes that value, and forms serialized
 * before the change then fail to read back.
 */
public class CardBean extends BaseBean<CardBean.Data> implements Serializable{
    public class Data implements Serializable{
        String cardno_name;
        String cardpwd_name;
        String tips;
        String tips_color;
        int product_num;
        int delivery_count;
        String order_num;
        String sm;
        List<Card> card_contents;

        public String getCardno_name() {
            return cardno_name;
        }

        public void setCardno_name(String cardno_name) {
            this.cardno_name = cardno_name;
        }

        public String getCardpwd_name() {
            return cardpwd_name;
        }

        public void setCardpwd_name(String cardpwd_name) {
            this.cardpwd_name = cardpwd_name;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getTips_color() {
            return tips_color;
        }

        public void setTips_color(String tips_color) {
            this.tips_color = tips_color;
        }

        public int getProduct_num() {
            return product_num;
        }

        public void setProduct_num(int product_num) {
            this.product_num = product_num;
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

        public String getSm() {
            return sm;
        }

        public void setSm(String sm) {
            this.sm = sm;
        }

        public List<Card> getCard_contents() {
            return card_contents;
        }

        public void setCard_contents(List<Card> card_contents) {
            this.card_contents = card_contents;
        }
    }

    /**
     * Card holds its values as plain strings with no masking or checks, so pwd is returned exactly
     * as it was set.
     */
    public class Card implements Serializable{
        String id;
        String no;
        String pwd;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNo() {
            return no;
        }

        public void setNo(String no) {
            this.no = no;
        }

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }
    }
}
