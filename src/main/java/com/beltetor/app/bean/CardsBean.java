package com.beltetor.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单的卡密列表，作为 Intent 的 Serializable 参数传给 CardListActivity。
 */
public class CardsBean extends BaseBean<List<CardsBean.Card>> implements Serializable {
    /** The cards of a /pc/cards_query reply (CardBean), in the form CardListActivity shows. */
    public static CardsBean of(CardBean reply) {
        CardsBean bean = new CardsBean();
        List<Card> cards = new ArrayList<>();
        for (CardBean.Card c : reply.getData().getCard_contents()) {
            Card card = bean.new Card();
            card.no = c.getNo();
            card.pwd = c.getPwd();
            cards.add(card);
        }
        bean.setData(cards);
        return bean;
    }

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
