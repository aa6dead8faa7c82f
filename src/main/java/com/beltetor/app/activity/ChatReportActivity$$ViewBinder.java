/*
 * Connects ChatReportActivity's view fields and click handler to an inflated layout through
 * ButterKnife's ViewBinder contract. bind looks up each id in source with the Finder, casts the
 * view to the field's type and stores it on the target. Four ids (back_money, cancel, phone and
 * back) also get a debouncing listener that forwards clicks to target.onViewClicked. unbind clears
 * the same fields afterwards, so they can be read only between the two calls.
 */
package com.beltetor.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetor.app.R;

/**
 * The type parameter lets this binder serve ChatReportActivity and its subclasses, and target is
 * typed as T so the field assignments compile without casts on the target itself.
 */
public class ChatReportActivity$$ViewBinder<T extends com.beltetor.app.activity.ChatReportActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each view is used only until the next
    // findRequiredView call replaces it.
    View view;
    // findRequiredView throws when the id is absent from source, and the quoted description is
    // what its error message names.
    view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
    // castView converts the found view to the field's declared type, and it reports a mismatch
    // using the same description.
    target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
    view = finder.findRequiredView(source, R.id.key_board_layout, "field 'keyBoardLayout'");
    target.keyBoardLayout = finder.castView(view, R.id.key_board_layout, "field 'keyBoardLayout'");
    view = finder.findRequiredView(source, R.id.input_et, "field 'inputEt'");
    target.inputEt = finder.castView(view, R.id.input_et, "field 'inputEt'");
    view = finder.findRequiredView(source, R.id.input_layout, "field 'inputLayout'");
    target.inputLayout = finder.castView(view, R.id.input_layout, "field 'inputLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = finder.castView(view, R.id.send, "field 'send'");
    view = finder.findRequiredView(source, R.id.image_pick, "field 'imagePick'");
    target.imagePick = finder.castView(view, R.id.image_pick, "field 'imagePick'");
    view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
    target.orderMoney = finder.castView(view, R.id.order_money, "field 'orderMoney'");
    view = finder.findRequiredView(source, R.id.order_state, "field 'orderState'");
    target.orderState = finder.castView(view, R.id.order_state, "field 'orderState'");
    // The description names both the field and the method because this one view is stored and also
    // given a click listener.
    view = finder.findRequiredView(source, R.id.back_money, "field 'backMoney' and method 'onViewClicked'");
    target.backMoney = finder.castView(view, R.id.back_money, "field 'backMoney'");
    // The debouncing wrapper drops rapid repeat taps, and every accepted tap reaches the
    // activity's single onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.because, "field 'because'");
    target.because = finder.castView(view, R.id.because, "field 'because'");
    view = finder.findRequiredView(source, R.id.phone, "field 'phone' and method 'onViewClicked'");
    target.phone = finder.castView(view, R.id.phone, "field 'phone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_info, "field 'userInfo'");
    target.userInfo = finder.castView(view, R.id.user_info, "field 'userInfo'");
    view = finder.findRequiredView(source, R.id.order_detail, "field 'orderDetail'");
    target.orderDetail = finder.castView(view, R.id.order_detail, "field 'orderDetail'");
    view = finder.findRequiredView(source, R.id.order_num, "field 'orderNumTv'");
    target.orderNumTv = finder.castView(view, R.id.order_num, "field 'orderNumTv'");
    view = finder.findRequiredView(source, R.id.title_order_num, "field 'titleOrderNum'");
    target.titleOrderNum = finder.castView(view, R.id.title_order_num, "field 'titleOrderNum'");
    // line1 is declared as a plain View, so the found view is stored directly without a cast.
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = view;
    view = finder.findRequiredView(source, R.id.im_not_connect, "field 'im_not_connect'");
    target.im_not_connect = finder.castView(view, R.id.im_not_connect, "field 'im_not_connect'");
    view = finder.findRequiredView(source, R.id.detial_layout, "field 'detialLayout'");
    target.detialLayout = finder.castView(view, R.id.detial_layout, "field 'detialLayout'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
    target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
    view = finder.findRequiredView(source, R.id.auto_msg_bt, "field 'auto_msg_bt'");
    target.auto_msg_bt = finder.castView(view, R.id.auto_msg_bt, "field 'auto_msg_bt'");
    view = finder.findRequiredView(source, R.id.keyboard_iv, "field 'keyboardIv'");
    target.keyboardIv = finder.castView(view, R.id.keyboard_iv, "field 'keyboardIv'");
    view = finder.findRequiredView(source, R.id.auto_msg_view, "field 'auto_msg_view'");
    target.auto_msg_view = finder.castView(view, R.id.auto_msg_view, "field 'auto_msg_view'");
    view = finder.findRequiredView(source, R.id.common_msg_view, "field 'common_msg_view'");
    target.common_msg_view = finder.castView(view, R.id.common_msg_view, "field 'common_msg_view'");
    // back has no field; it is looked up only to attach the click listener, and unbind therefore
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.topLayout = null;
    target.keyBoardLayout = null;
    target.inputEt = null;
    target.inputLayout = null;
    target.recyclerView = null;
    target.send = null;
    target.imagePick = null;
    target.orderMoney = null;
    target.orderState = null;
    target.backMoney = null;
    target.cancel = null;
    target.because = null;
    target.phone = null;
    target.userInfo = null;
    target.orderDetail = null;
    target.orderNumTv = null;
    target.titleOrderNum = null;
    target.line1 = null;
    target.im_not_connect = null;
    target.detialLayout = null;
    target.refresh = null;
    target.auto_msg_bt = null;
    target.keyboardIv = null;
    target.auto_msg_view = null;
    target.common_msg_view = null;
  }
}
