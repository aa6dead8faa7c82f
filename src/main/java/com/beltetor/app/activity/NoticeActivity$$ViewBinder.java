package com.beltetor.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetor.app.R;

public class NoticeActivity$$ViewBinder<T extends com.beltetor.app.activity.NoticeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sys_msg, "field 'sysMsg'");
    target.sysMsg = finder.castView(view, R.id.sys_msg, "field 'sysMsg'");
    view = finder.findRequiredView(source, R.id.push_msg, "field 'pushMsg'");
    target.pushMsg = finder.castView(view, R.id.push_msg, "field 'pushMsg'");
    view = finder.findRequiredView(source, R.id.money_msg, "field 'moneyMsg'");
    target.moneyMsg = finder.castView(view, R.id.money_msg, "field 'moneyMsg'");
    view = finder.findRequiredView(source, R.id.official_msg, "field 'officialMsg'");
    target.officialMsg = finder.castView(view, R.id.official_msg, "field 'officialMsg'");
    view = finder.findRequiredView(source, R.id.settle_msg, "field 'settleMsg'");
    target.settleMsg = finder.castView(view, R.id.settle_msg, "field 'settleMsg'");
    view = finder.findRequiredView(source, R.id.sys_msg_num_tv, "field 'sysMsgNumTv'");
    target.sysMsgNumTv = finder.castView(view, R.id.sys_msg_num_tv, "field 'sysMsgNumTv'");
    view = finder.findRequiredView(source, R.id.sys_msg_num_layout, "field 'sysMsgNumLayout'");
    target.sysMsgNumLayout = finder.castView(view, R.id.sys_msg_num_layout, "field 'sysMsgNumLayout'");
    view = finder.findRequiredView(source, R.id.money_msg_num_tv, "field 'moneyMsgNumTv'");
    target.moneyMsgNumTv = finder.castView(view, R.id.money_msg_num_tv, "field 'moneyMsgNumTv'");
    view = finder.findRequiredView(source, R.id.money_msg_num_layout, "field 'moneyMsgNumLayout'");
    target.moneyMsgNumLayout = finder.castView(view, R.id.money_msg_num_layout, "field 'moneyMsgNumLayout'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.sysMsg = null;
    target.pushMsg = null;
    target.moneyMsg = null;
    target.officialMsg = null;
    target.settleMsg = null;
    target.sysMsgNumTv = null;
    target.sysMsgNumLayout = null;
    target.moneyMsgNumTv = null;
    target.moneyMsgNumLayout = null;
    target.titleBar = null;
  }
}
