/*
 * Finds the seven views of one search result item by id and assigns each to its holder field, and
 * unbind clears those fields. ButterKnife.bind in the holder constructor leads here, so the fields
 * are set before the adapter reads them. A layout missing any of the ids makes findRequiredView
 * fail at that point.
 */
package com.beltetor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class SearchResultAdapter$ResultHolder$$ViewBinder<T extends SearchResultAdapter.ResultHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used in the error message when the view is missing or cannot be
    // cast.
    view = finder.findRequiredView(source, R.id.order_num, "field 'orderNum'");
    target.orderNum = finder.castView(view, R.id.order_num, "field 'orderNum'");
    view = finder.findRequiredView(source, R.id.buy_count, "field 'buyCount'");
    target.buyCount = finder.castView(view, R.id.buy_count, "field 'buyCount'");
    view = finder.findRequiredView(source, R.id.send_count, "field 'sendCount'");
    target.sendCount = finder.castView(view, R.id.send_count, "field 'sendCount'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
    target.orderMoney = finder.castView(view, R.id.order_money, "field 'orderMoney'");
    view = finder.findRequiredView(source, R.id.card_pwd, "field 'cardPwd'");
    target.cardPwd = finder.castView(view, R.id.card_pwd, "field 'cardPwd'");
    view = finder.findRequiredView(source, R.id.pay_time, "field 'payTime'");
    target.payTime = finder.castView(view, R.id.pay_time, "field 'payTime'");
    view = finder.findRequiredView(source, R.id.pay_channel, "field 'payChannel'");
    target.payChannel = finder.castView(view, R.id.pay_channel, "field 'payChannel'");
  }

  /**
   * Every view field is null afterwards, so the holder's views must be bound again before it shows
   * data.
   */
  @Override public void unbind(T target) {
    target.orderNum = null;
    target.buyCount = null;
    target.sendCount = null;
    target.orderMoney = null;
    target.cardPwd = null;
    target.payTime = null;
    target.payChannel = null;
  }
}
