package com.beltetor.app.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetor.app.R;

/**
 * Binds each result holder field to its view by id. findRequiredView throws when an id is absent
 * from the inflated layout, and castView throws when the view is not a TextView.
 */
public class SearchResultAdapter$ResultHolder$$ViewBinder<T extends SearchResultAdapter.ResultHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.order_num, "field 'orderNum'");
    target.orderNum = (TextView) finder.castView(view, R.id.order_num, "field 'orderNum'");
    view = (View) finder.findRequiredView(source, R.id.buy_count, "field 'buyCount'");
    target.buyCount = (TextView) finder.castView(view, R.id.buy_count, "field 'buyCount'");
    view = (View) finder.findRequiredView(source, R.id.send_count, "field 'sendCount'");
    target.sendCount = (TextView) finder.castView(view, R.id.send_count, "field 'sendCount'");
    view = (View) finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
    target.orderMoney = (TextView) finder.castView(view, R.id.order_money, "field 'orderMoney'");
    view = (View) finder.findRequiredView(source, R.id.card_pwd, "field 'cardPwd'");
    target.cardPwd = (TextView) finder.castView(view, R.id.card_pwd, "field 'cardPwd'");
    view = (View) finder.findRequiredView(source, R.id.pay_time, "field 'payTime'");
    target.payTime = (TextView) finder.castView(view, R.id.pay_time, "field 'payTime'");
    view = (View) finder.findRequiredView(source, R.id.pay_channel, "field 'payChannel'");
    target.payChannel = (TextView) finder.castView(view, R.id.pay_channel, "field 'payChannel'");
  }

  /**
   * Nulls all seven bound fields so the holder no longer references the views after unbinding.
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
