/*
 * Connects ChatMsgActivity's view fields and its click handler to an inflated layout for
 * ButterKnife. bind looks up each id in the source, casts the view to the field's type and stores
 * it on the target. unbind sets those same fields back to null. Six ids (buyer_info, phone,
 * back_money, cancel, back, auto_msg_view) send their clicks to target.onViewClicked through
 * debouncing listeners, so that method must tell them apart by view id. bind has to run before the
 * activity reads any bound field, and a field read after unbind is null.
 */
package com.beltetor.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetor.app.R;

@SuppressWarnings("all")
public class ChatMsgActivity$$ViewBinder<T extends ChatMsgActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup here is required. If an id is missing from the source, findRequiredView throws
     * and its message names the quoted field or method. A layout change that drops any of these
     * ids therefore fails at bind time instead of later, when the field is used.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. Each lookup/cast pair overwrites it before the
        // next one reads it.
        View view;
        view = finder.findRequiredView(source, R.id.key_board_layout, "field 'keyBoardLayout'");
        target.keyBoardLayout = finder.castView(view, R.id.key_board_layout, "field 'keyBoardLayout'");
        view = finder.findRequiredView(source, R.id.input_et, "field 'inputEt'");
        target.inputEt = finder.castView(view, R.id.input_et, "field 'inputEt'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.send, "field 'send'");
        target.send = finder.castView(view, R.id.send, "field 'send'");
        view = finder.findRequiredView(source, R.id.image_pick, "field 'imagePick'");
        target.imagePick = finder.castView(view, R.id.image_pick, "field 'imagePick'");
        view = finder.findRequiredView(source, R.id.user_nick, "field 'userNick'");
        target.userNick = finder.castView(view, R.id.user_nick, "field 'userNick'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
        view = finder.findRequiredView(source, R.id.input_top_layout, "field 'inputTopLayout'");
        target.inputTopLayout = finder.castView(view, R.id.input_top_layout, "field 'inputTopLayout'");
        view = finder.findRequiredView(source, R.id.input_layout, "field 'input_layout'");
        target.input_layout = finder.castView(view, R.id.input_layout, "field 'input_layout'");
        view = finder.findRequiredView(source, R.id.auto_msg_bt, "field 'auto_msg_bt'");
        target.auto_msg_bt = finder.castView(view, R.id.auto_msg_bt, "field 'auto_msg_bt'");
        view = finder.findRequiredView(source, R.id.unread_num, "field 'unread_num'");
        target.unread_num = finder.castView(view, R.id.unread_num, "field 'unread_num'");
        // The description names both the field and the click method, so a missing view reports
        // both of its uses.
        view = finder.findRequiredView(source, R.id.buyer_info, "field 'buyerInfo' and method 'onViewClicked'");
        target.buyerInfo = finder.castView(view, R.id.buyer_info, "field 'buyerInfo'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.im_not_connect, "field 'im_not_connect'");
        target.im_not_connect = finder.castView(view, R.id.im_not_connect, "field 'im_not_connect'");
        view = finder.findRequiredView(source, R.id.keyboard_iv, "field 'keyboardIv'");
        target.keyboardIv = finder.castView(view, R.id.keyboard_iv, "field 'keyboardIv'");
        view = finder.findRequiredView(source, R.id.send_iv, "field 'send_iv'");
        target.send_iv = finder.castView(view, R.id.send_iv, "field 'send_iv'");
        view = finder.findRequiredView(source, R.id.common_msg_view, "field 'common_msg_view'");
        target.common_msg_view = finder.castView(view, R.id.common_msg_view, "field 'common_msg_view'");
        view = finder.findRequiredView(source, R.id.online_status_layout, "field 'onlineStatusLayout'");
        target.onlineStatusLayout = finder.castView(view, R.id.online_status_layout, "field 'onlineStatusLayout'");
        view = finder.findRequiredView(source, R.id.online_status_tv, "field 'onlineStatusTv'");
        target.onlineStatusTv = finder.castView(view, R.id.online_status_tv, "field 'onlineStatusTv'");
        view = finder.findRequiredView(source, R.id.online_status_icon, "field 'onlineStatusIcon'");
        // No castView call is needed here, because the target field is declared as a plain View.
        target.onlineStatusIcon = view;
        view = finder.findRequiredView(source, R.id.top_layout, "field 'topLayout'");
        target.topLayout = finder.castView(view, R.id.top_layout, "field 'topLayout'");
        view = finder.findRequiredView(source, R.id.order_detail, "field 'orderDetail'");
        target.orderDetail = finder.castView(view, R.id.order_detail, "field 'orderDetail'");
        view = finder.findRequiredView(source, R.id.head_iv, "field 'headIv'");
        target.headIv = finder.castView(view, R.id.head_iv, "field 'headIv'");
        view = finder.findRequiredView(source, R.id.order_num, "field 'orderNumTv'");
        target.orderNumTv = finder.castView(view, R.id.order_num, "field 'orderNumTv'");
        view = finder.findRequiredView(source, R.id.order_money, "field 'orderMoney'");
        target.orderMoney = finder.castView(view, R.id.order_money, "field 'orderMoney'");
        view = finder.findRequiredView(source, R.id.order_state, "field 'orderState'");
        target.orderState = finder.castView(view, R.id.order_state, "field 'orderState'");
        view = finder.findRequiredView(source, R.id.because, "field 'because'");
        target.because = finder.castView(view, R.id.because, "field 'because'");
        view = finder.findRequiredView(source, R.id.phone, "field 'phone' and method 'onViewClicked'");
        target.phone = finder.castView(view, R.id.phone, "field 'phone'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.user_info, "field 'userInfo'");
        target.userInfo = finder.castView(view, R.id.user_info, "field 'userInfo'");
        view = finder.findRequiredView(source, R.id.back_money, "field 'backMoney' and method 'onViewClicked'");
        target.backMoney = finder.castView(view, R.id.back_money, "field 'backMoney'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onViewClicked'");
        target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.detial_layout, "field 'detialLayout'");
        target.detialLayout = finder.castView(view, R.id.detial_layout, "field 'detialLayout'");
        // back and auto_msg_view have no field on the target. They are looked up only so a click
        // listener can be attached, which is why unbind has nothing to clear for them.
        view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.auto_msg_view, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Only field references are cleared. The click listeners set in bind stay on their views, and
     * each still holds the target through the final reference it captured.
     */
    @Override
    public void unbind(T target) {
        target.keyBoardLayout = null;
        target.inputEt = null;
        target.recyclerView = null;
        target.send = null;
        target.imagePick = null;
        target.userNick = null;
        target.refresh = null;
        target.inputTopLayout = null;
        target.input_layout = null;
        target.auto_msg_bt = null;
        target.unread_num = null;
        target.buyerInfo = null;
        target.im_not_connect = null;
        target.keyboardIv = null;
        target.send_iv = null;
        target.common_msg_view = null;
        target.onlineStatusLayout = null;
        target.onlineStatusTv = null;
        target.onlineStatusIcon = null;
        target.topLayout = null;
        target.orderDetail = null;
        target.headIv = null;
        target.orderNumTv = null;
        target.orderMoney = null;
        target.orderState = null;
        target.because = null;
        target.phone = null;
        target.userInfo = null;
        target.backMoney = null;
        target.cancel = null;
        target.detialLayout = null;
    }
}
