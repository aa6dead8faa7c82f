/*
 * Connects the views of RegisterActivity's layout to its fields and lets them go again. bind looks
 * up twenty ids in source through the Finder, casts each view to the type of its field and stores
 * it on target. unbind sets the same twenty fields back to null. The fields hold views only
 * between the two calls, so bind must run before any RegisterActivity code touches them.
 */
package com.beltetor.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class RegisterActivity$$ViewBinder<T extends com.beltetor.app.activity.RegisterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of steps uses findRequiredView and then castView. findRequiredView fails when the id
   * is absent from source, and castView fails when the view is not of the field's type. The quoted
   * string names the field in that error. One missing or mistyped view stops the bind at that
   * point, so fields later in the list stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.account_et, "field 'accountEt'");
    target.accountEt = finder.castView(view, R.id.account_et, "field 'accountEt'");
    view = finder.findRequiredView(source, R.id.pwd_et, "field 'pwdEt'");
    target.pwdEt = finder.castView(view, R.id.pwd_et, "field 'pwdEt'");
    view = finder.findRequiredView(source, R.id.pwd_again_et, "field 'pwdAgainEt'");
    target.pwdAgainEt = finder.castView(view, R.id.pwd_again_et, "field 'pwdAgainEt'");
    view = finder.findRequiredView(source, R.id.email_or_mobile_et, "field 'emailOrMobileEt'");
    target.emailOrMobileEt = finder.castView(view, R.id.email_or_mobile_et, "field 'emailOrMobileEt'");
    view = finder.findRequiredView(source, R.id.register_bt, "field 'registerBt'");
    target.registerBt = finder.castView(view, R.id.register_bt, "field 'registerBt'");
    view = finder.findRequiredView(source, R.id.back_login, "field 'back_login'");
    target.back_login = finder.castView(view, R.id.back_login, "field 'back_login'");
    // The ids and fields do not share names here: view3 fills pwdLine, view4 fills pwdAgainLine,
    // and view1 fills sloganTv. Renaming an id in the layout means changing both calls of its
    // pair.
    view = finder.findRequiredView(source, R.id.view3, "field 'pwdLine'");
    target.pwdLine = finder.castView(view, R.id.view3, "field 'pwdLine'");
    view = finder.findRequiredView(source, R.id.view4, "field 'pwdAgainLine'");
    target.pwdAgainLine = finder.castView(view, R.id.view4, "field 'pwdAgainLine'");
    view = finder.findRequiredView(source, R.id.account_login, "field 'account_login'");
    target.account_login = finder.castView(view, R.id.account_login, "field 'account_login'");
    view = finder.findRequiredView(source, R.id.register_alert, "field 'registerAlert'");
    target.registerAlert = finder.castView(view, R.id.register_alert, "field 'registerAlert'");
    view = finder.findRequiredView(source, R.id.order1, "field 'order1'");
    target.order1 = finder.castView(view, R.id.order1, "field 'order1'");
    view = finder.findRequiredView(source, R.id.order2, "field 'order2'");
    target.order2 = finder.castView(view, R.id.order2, "field 'order2'");
    view = finder.findRequiredView(source, R.id.order3, "field 'order3'");
    target.order3 = finder.castView(view, R.id.order3, "field 'order3'");
    view = finder.findRequiredView(source, R.id.ok, "field 'ok'");
    target.ok = finder.castView(view, R.id.ok, "field 'ok'");
    view = finder.findRequiredView(source, R.id.cancel, "field 'cancel'");
    target.cancel = finder.castView(view, R.id.cancel, "field 'cancel'");
    view = finder.findRequiredView(source, R.id.clear_name_ib, "field 'clearNameIb'");
    target.clearNameIb = finder.castView(view, R.id.clear_name_ib, "field 'clearNameIb'");
    view = finder.findRequiredView(source, R.id.clear_pwd_ib, "field 'clearPwdIb'");
    target.clearPwdIb = finder.castView(view, R.id.clear_pwd_ib, "field 'clearPwdIb'");
    view = finder.findRequiredView(source, R.id.clear_pwd2_ib, "field 'clearPwd2Ib'");
    target.clearPwd2Ib = finder.castView(view, R.id.clear_pwd2_ib, "field 'clearPwd2Ib'");
    view = finder.findRequiredView(source, R.id.clear_mobile_ib, "field 'clearMobileIb'");
    target.clearMobileIb = finder.castView(view, R.id.clear_mobile_ib, "field 'clearMobileIb'");
    view = finder.findRequiredView(source, R.id.view1, "field 'sloganTv'");
    target.sloganTv = finder.castView(view, R.id.view1, "field 'sloganTv'");
  }

  /**
   * Releases every view that bind stored, so the activity no longer keeps them after unbinding.
   * Any field added to bind needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.accountEt = null;
    target.pwdEt = null;
    target.pwdAgainEt = null;
    target.emailOrMobileEt = null;
    target.registerBt = null;
    target.back_login = null;
    target.pwdLine = null;
    target.pwdAgainLine = null;
    target.account_login = null;
    target.registerAlert = null;
    target.order1 = null;
    target.order2 = null;
    target.order3 = null;
    target.ok = null;
    target.cancel = null;
    target.clearNameIb = null;
    target.clearPwdIb = null;
    target.clearPwd2Ib = null;
    target.clearMobileIb = null;
    target.sloganTv = null;
  }
}
