/*
 * Connects ResetPwdActivity's three views, both password fields and the confirm button, to its
 * fields in bind, and nulls them again in unbind. A missing id or a wrong view type makes bind
 * fail.
 */
package com.beltetor.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class ResetPwdActivity$$ViewBinder<T extends com.beltetor.app.activity.ResetPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pwd_et, "field 'pwdEt'");
    target.pwdEt = finder.castView(view, R.id.pwd_et, "field 'pwdEt'");
    view = finder.findRequiredView(source, R.id.pwd_again_et, "field 'pwdAgainEt'");
    target.pwdAgainEt = finder.castView(view, R.id.pwd_again_et, "field 'pwdAgainEt'");
    view = finder.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt'");
    target.confirmBt = finder.castView(view, R.id.confirm_bt, "field 'confirmBt'");
  }

  /**
   * Nulls the same three fields that bind fills.
   */
  @Override public void unbind(T target) {
    target.pwdEt = null;
    target.pwdAgainEt = null;
    target.confirmBt = null;
  }
}
