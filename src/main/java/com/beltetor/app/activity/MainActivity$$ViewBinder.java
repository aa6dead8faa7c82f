/*
 * Binds the views of MainActivity's layout to its annotated fields and clears them again. bind
 * looks up each id in the given source and fails on a missing view. unbind sets the same eleven
 * fields back to null.
 */
package com.beltetor.app.activity;

import butterknife.ButterKnife;

import com.beltetor.app.R;

/**
 * T is bounded by MainActivity, so this binder also serves subclasses. The target's fields must
 * not be private, because they are assigned directly from this class in the same package.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws when the id is absent from source, and the quoted field name goes
    // into the error message. castView then converts the view to the field's declared type. A
    // layout whose view has a different type therefore fails here, at bind time, rather than at
    // first use.
    target.mainTabData = finder.castView(finder.findRequiredView(source, R.id.main_tab_data, "field 'mainTabData'"), R.id.main_tab_data, "field 'mainTabData'");
    target.mainTabSearch = finder.castView(finder.findRequiredView(source, R.id.main_tab_search, "field 'mainTabSearch'"), R.id.main_tab_search, "field 'mainTabSearch'");
    target.mainTabMsg = finder.castView(finder.findRequiredView(source, R.id.main_tab_msg, "field 'mainTabMsg'"), R.id.main_tab_msg, "field 'mainTabMsg'");
    target.mainTabMsgLayout = finder.castView(finder.findRequiredView(source, R.id.main_tab_msg_layout, "field 'mainTabMsgLayout'"), R.id.main_tab_msg_layout, "field 'mainTabMsgLayout'");
    target.mainTabMine = finder.castView(finder.findRequiredView(source, R.id.main_tab_mine, "field 'mainTabMine'"), R.id.main_tab_mine, "field 'mainTabMine'");
    target.msgNum = finder.castView(finder.findRequiredView(source, R.id.msg_num, "field 'msgNum'"), R.id.msg_num, "field 'msgNum'");
    target.first_alert_layout = finder.castView(finder.findRequiredView(source, R.id.first_alert_layout, "field 'first_alert_layout'"), R.id.first_alert_layout, "field 'first_alert_layout'");
    target.msg_tv = finder.castView(finder.findRequiredView(source, R.id.msg_tv, "field 'msg_tv'"), R.id.msg_tv, "field 'msg_tv'");
    target.cancel = finder.castView(finder.findRequiredView(source, R.id.cancel, "field 'cancel'"), R.id.cancel, "field 'cancel'");
    target.agree = finder.castView(finder.findRequiredView(source, R.id.agree, "field 'agree'"), R.id.agree, "field 'agree'");
    target.bottomTab = finder.castView(finder.findRequiredView(source, R.id.bottom_tab, "field 'bottomTab'"), R.id.bottom_tab, "field 'bottomTab'");
  }

  @Override
  public void unbind(T target) {
    // Drops every reference set in bind. Any access to these fields after unbind sees null.
    target.mainTabData = null;
    target.mainTabSearch = null;
    target.mainTabMsg = null;
    target.mainTabMsgLayout = null;
    target.mainTabMine = null;
    target.msgNum = null;
    target.first_alert_layout = null;
    target.msg_tv = null;
    target.cancel = null;
    target.agree = null;
    target.bottomTab = null;
  }
}
