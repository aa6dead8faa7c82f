package com.beltetor.app.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.view.VerificationCodeView;

/**
 * Assigns package-visible fields of AuthCodeActivity directly.
 */
public class AuthCodeActivity$$ViewBinder<T extends AuthCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.verificationcodeview, "field 'verificationcodeview'");
    target.verificationcodeview = finder.castView(view, R.id.verificationcodeview, "field 'verificationcodeview'");
    view = finder.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt'");
    target.confirmBt = finder.castView(view, R.id.confirm_bt, "field 'confirmBt'");
  }

  /**
   * Clears both view references held by the activity.
   */
  @Override public void unbind(T target) {
    target.verificationcodeview = null;
    target.confirmBt = null;
  }
}
