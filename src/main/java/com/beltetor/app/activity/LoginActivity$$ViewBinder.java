/*
 * Connects the login screen's layout views to the ten view fields of a LoginActivity, and later
 * clears them. bind looks up each id in the source through the Finder and casts the view to the
 * field's type. If a view is missing, the Finder reports the quoted field description. unbind sets
 * the same ten fields back to null, so the activity must not use them after that.
 */
package com.beltetor.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of calls finds one view and then casts it for one field. findRequiredView fails on a
   * missing id instead of returning null, so every id here must exist in the bound layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_et, "field 'accountEt'");
    target.accountEt = finder.castView(view, R.id.account_et, "field 'accountEt'");
    view = finder.findRequiredView(source, R.id.pwd_et, "field 'pwdEt'");
    target.pwdEt = finder.castView(view, R.id.pwd_et, "field 'pwdEt'");
    view = finder.findRequiredView(source, R.id.login_bt, "field 'loginBt'");
    target.loginBt = finder.castView(view, R.id.login_bt, "field 'loginBt'");
    view = finder.findRequiredView(source, R.id.wechat, "field 'wechat'");
    target.wechat = finder.castView(view, R.id.wechat, "field 'wechat'");
    view = finder.findRequiredView(source, R.id.to_register, "field 'toRegister'");
    target.toRegister = finder.castView(view, R.id.to_register, "field 'toRegister'");
    view = finder.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd'");
    target.forgetPwd = finder.castView(view, R.id.forget_pwd, "field 'forgetPwd'");
    view = finder.findRequiredView(source, R.id.clear_name_ib, "field 'clearNameIb'");
    target.clearNameIb = finder.castView(view, R.id.clear_name_ib, "field 'clearNameIb'");
    view = finder.findRequiredView(source, R.id.clear_pwd_ib, "field 'clearPwdIb'");
    target.clearPwdIb = finder.castView(view, R.id.clear_pwd_ib, "field 'clearPwdIb'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    // The slogan text view uses the id view1, not an id named after its field; the description
    // string still names sloganTv.
    view = finder.findRequiredView(source, R.id.view1, "field 'sloganTv'");
    target.sloganTv = finder.castView(view, R.id.view1, "field 'sloganTv'");
  }

  @Override public void unbind(final T target) {
    target.accountEt = null;
    target.pwdEt = null;
    target.loginBt = null;
    target.wechat = null;
    target.toRegister = null;
    target.forgetPwd = null;
    target.clearNameIb = null;
    target.clearPwdIb = null;
    target.tips = null;
    target.sloganTv = null;
  }
}
