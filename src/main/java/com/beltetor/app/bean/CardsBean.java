package com.beltetor.app.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单的卡密列表，作为 Intent 的 Serializable 参数传给 CardListActivity。
 */
public class CardsBean extends BaseBean<List<CardsBean.Card>> implements Serializable {
    public class Card implements Serializable {
        String no;
        String pwd;
        String eliminate;

        public String getNo() {
            return no;
        }

        public String getPwd() {
            return pwd;
        }

        public String getEliminate() {
            return eliminate;
        }
    }
}
