package com.beltetor.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetor.app.R;

public class MessageSettingActivity$$ViewBinder<T extends com.beltetor.app.activity.MessageSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chat_switch, "field 'chatSwitch'");
    target.chatSwitch = finder.castView(view, R.id.chat_switch, "field 'chatSwitch'");
    view = finder.findRequiredView(source, R.id.msg_num_switch, "field 'msgNumSwitch'");
    target.msgNumSwitch = finder.castView(view, R.id.msg_num_switch, "field 'msgNumSwitch'");
    view = finder.findRequiredView(source, R.id.reply_switch, "field 'replySwitch'");
    target.replySwitch = finder.castView(view, R.id.reply_switch, "field 'replySwitch'");
    view = finder.findRequiredView(source, R.id.v_switch, "field 'vSwitch'");
    target.vSwitch = finder.castView(view, R.id.v_switch, "field 'vSwitch'");
    view = finder.findRequiredView(source, R.id.m_switch, "field 'mSwitch'");
    target.mSwitch = finder.castView(view, R.id.m_switch, "field 'mSwitch'");
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.push_setting, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.reply_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.menu_layout, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.chatSwitch = null;
    target.msgNumSwitch = null;
    target.replySwitch = null;
    target.vSwitch = null;
    target.mSwitch = null;
    target.titleBar = null;
  }
}
