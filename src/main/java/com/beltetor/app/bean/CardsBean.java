/*
 * Holds the card numbers and passwords of an order as a Serializable list, either read as a reply
 * of its own or converted from a CardBean query reply through the copy constructor.
 */
package com.beltetor.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单的卡密列表，作为 Intent 的 Serializable 参数传给 CardListActivity。
 */
public class CardsBean extends BaseBean<List<CardsBean.Card>> implements Serializable {

    public CardsBean() {
    }

    /**
     * The cards of a /pc/cards_query reply (CardBean), as the list screen takes them.
     */
    public CardsBean(CardBean bean) {
        state = bean.getState();
        msg = bean.getMsg();
        // A fresh list is built from the CardBean's card_contents, copying only no and pwd;
        // eliminate stays null on every converted card.
        data = new ArrayList<>();
        for (CardBean.Card c : bean.getData().getCard_contents()) {
            Card card = new Card();
            card.no = c.getNo();
            card.pwd = c.getPwd();
            data.add(card);
        }
    }

    /**
     * Card must be Serializable too, or putting the whole bean in an Intent would fail.
     */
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
