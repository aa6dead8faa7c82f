/*
 * Looks up each child view of an order row by its resource id and stores it in the matching field
 * of an OrderListHolder, and clears those fields again on unbind. ButterKnife.bind in the
 * OrderListHolder constructor leads to bind, with the row's item view as the source, so every
 * later onBindViewHolder call works on fields that are already set. bind and unbind cover the same
 * 23 fields: each field assigned in bind is set to null in unbind. The text passed with each id
 * names the target field, for the library's error message when a view cannot be found or cast.
 */
package com.beltetor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

/**
 * Binder for OrderListHolder rows; T is bounded to OrderListHolder so the field assignments below
 * compile against that holder's package-private fields.
 */
public class OrderListAdapter$OrderListHolder$$ViewBinder<T extends com.beltetor.app.adapter.OrderListAdapter.OrderListHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field takes two steps: find the view by id in source, then cast it to the field's
   * declared type, inferred from the assignment target.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when item_order_list has no view with this id, so a layout that drops
    // any of these ids fails when the holder is created rather than later during binding.
    view = finder.findRequiredView(source, R.id.order_num_tv, "field 'orderNumTv'");
    // castView fails if the view's class does not match the field type, for example a plain
    // TextView where the holder expects an ImageButton.
    target.orderNumTv = finder.castView(view, R.id.order_num_tv, "field 'orderNumTv'");
    view = finder.findRequiredView(source, R.id.pay_channel_tv, "field 'payChannelTv'");
    target.payChannelTv = finder.castView(view, R.id.pay_channel_tv, "field 'payChannelTv'");
    view = finder.findRequiredView(source, R.id.pay_with_client, "field 'payWithClient'");
    target.payWithClient = finder.castView(view, R.id.pay_with_client, "field 'payWithClient'");
    view = finder.findRequiredView(source, R.id.pay_money_tv, "field 'payMoneyTv'");
    target.payMoneyTv = finder.castView(view, R.id.pay_money_tv, "field 'payMoneyTv'");
    view = finder.findRequiredView(source, R.id.show_card, "field 'showCard'");
    target.showCard = finder.castView(view, R.id.show_card, "field 'showCard'");
    view = finder.findRequiredView(source, R.id.change_card, "field 'changeCard'");
    target.changeCard = finder.castView(view, R.id.change_card, "field 'changeCard'");
    view = finder.findRequiredView(source, R.id.time_tv, "field 'timeTv'");
    target.timeTv = finder.castView(view, R.id.time_tv, "field 'timeTv'");
    view = finder.findRequiredView(source, R.id.product_name_tv, "field 'productNameTv'");
    target.productNameTv = finder.castView(view, R.id.product_name_tv, "field 'productNameTv'");
    view = finder.findRequiredView(source, R.id.buyer_info_tv, "field 'buyerInfoTv'");
    target.buyerInfoTv = finder.castView(view, R.id.buyer_info_tv, "field 'buyerInfoTv'");
    view = finder.findRequiredView(source, R.id.buyer_info_layout, "field 'buyerInfoLayout'");
    target.buyerInfoLayout = finder.castView(view, R.id.buyer_info_layout, "field 'buyerInfoLayout'");
    view = finder.findRequiredView(source, R.id.layout_1, "field 'layout1'");
    target.layout1 = finder.castView(view, R.id.layout_1, "field 'layout1'");
    view = finder.findRequiredView(source, R.id.layout_2_1_2_tv, "field 'layout212Tv'");
    target.layout212Tv = finder.castView(view, R.id.layout_2_1_2_tv, "field 'layout212Tv'");
    view = finder.findRequiredView(source, R.id.layout_2_2_2_tv, "field 'layout222Tv'");
    target.layout222Tv = finder.castView(view, R.id.layout_2_2_2_tv, "field 'layout222Tv'");
    view = finder.findRequiredView(source, R.id.layout_2, "field 'layout2'");
    target.layout2 = finder.castView(view, R.id.layout_2, "field 'layout2'");
    view = finder.findRequiredView(source, R.id.bt_layout, "field 'btLayout'");
    target.btLayout = finder.castView(view, R.id.bt_layout, "field 'btLayout'");
    view = finder.findRequiredView(source, R.id.bottom_arrow, "field 'bottomArrow'");
    target.bottomArrow = finder.castView(view, R.id.bottom_arrow, "field 'bottomArrow'");
    // checkbox is an ImageButton, not a CheckBox; its checked look comes only from the image the
    // adapter sets.
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    view = finder.findRequiredView(source, R.id.parent_money_tv, "field 'parentMoneyTv'");
    target.parentMoneyTv = finder.castView(view, R.id.parent_money_tv, "field 'parentMoneyTv'");
    view = finder.findRequiredView(source, R.id.prox_money_tv, "field 'proxMoneyTv'");
    target.proxMoneyTv = finder.castView(view, R.id.prox_money_tv, "field 'proxMoneyTv'");
    view = finder.findRequiredView(source, R.id.layout_0, "field 'layout0'");
    target.layout0 = finder.castView(view, R.id.layout_0, "field 'layout0'");
    view = finder.findRequiredView(source, R.id.order_pay_status_iv, "field 'orderPayStatusIv'");
    target.orderPayStatusIv = finder.castView(view, R.id.order_pay_status_iv, "field 'orderPayStatusIv'");
    view = finder.findRequiredView(source, R.id.top_left_icon, "field 'topLeftIcon'");
    target.topLeftIcon = finder.castView(view, R.id.top_left_icon, "field 'topLeftIcon'");
    // The cast target is the CardView class from the customcardview library that the holder
    // declares, so card_view in the layout must use that class.
    view = finder.findRequiredView(source, R.id.card_view, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.card_view, "field 'cardView'");
  }

  /**
   * Drops the holder's references to the row's views; the fields stay null until bind runs again,
   * so the adapter must not touch a holder between unbind and bind.
   */
  @Override
  public void unbind(T target) {
    target.orderNumTv = null;
    target.payChannelTv = null;
    target.payWithClient = null;
    target.payMoneyTv = null;
    target.showCard = null;
    target.changeCard = null;
    target.timeTv = null;
    target.productNameTv = null;
    target.buyerInfoTv = null;
    target.buyerInfoLayout = null;
    target.layout1 = null;
    target.layout212Tv = null;
    target.layout222Tv = null;
    target.layout2 = null;
    target.btLayout = null;
    target.bottomArrow = null;
    target.checkbox = null;
    target.parentMoneyTv = null;
    target.proxMoneyTv = null;
    target.layout0 = null;
    target.orderPayStatusIv = null;
    target.topLeftIcon = null;
    target.cardView = null;
  }
}
