/*
 * Carries the totals the server computed for a set of selected orders: counts of orders, of paid
 * and unpaid orders, of products and of cards, plus the money totals.
 */
package com.beltetor.app.bean;

/**
 * 选中订单的统计结果
 */
public class CalcOrdersBean extends BaseBean<CalcOrdersBean.Data> {
    public class Data {
        int order;//订单数
        int pay;//已支付
        int no_pay;//未支付
        /**
         * Both money totals are kept as strings, while every count field is an int.
         */
        String money;//总金额
        String remain_money;//总分成
        int buy_count;//商品数
        int cards;//卡密数

        public int getOrder() {
            return order;
        }

        public int getPay() {
            return pay;
        }

        public int getNo_pay() {
            return no_pay;
        }

        public String getMoney() {
            return money;
        }

        public String getRemain_money() {
            return remain_money;
        }

        public int getBuy_count() {
            return buy_count;
        }

        public int getCards() {
            return cards;
        }
    }
}
