/*
 * Wires the forgot-password layout's three views into a ForgetPwdActivity's fields and clears them
 * again. bind must run before the activity uses accountEt, findBt or toLogin.
 */
package com.beltetor.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class ForgetPwdActivity$$ViewBinder<T extends ForgetPwdActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Looks up each id in source and casts the view. A missing view, or one of the wrong type, stops
   * binding with an error that names the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_et, "field 'accountEt'");
    target.accountEt = (EditText) finder.castView(view, R.id.account_et, "field 'accountEt'");
    view = finder.findRequiredView(source, R.id.find_bt, "field 'findBt'");
    target.findBt = (TextView) finder.castView(view, R.id.find_bt, "field 'findBt'");
    view = finder.findRequiredView(source, R.id.to_login, "field 'toLogin'");
    target.toLogin = (TextView) finder.castView(view, R.id.to_login, "field 'toLogin'");
  }

  /**
   * Nulls the same three fields so the target no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.accountEt = null;
    target.findBt = null;
    target.toLogin = null;
  }
}
