/*
 * Generated binder that fills and clears AboutActivity's seven view fields by resource id. `bind`
 * looks up each required view in `source`, casts it and stores it on the target. `unbind` sets the
 * same fields back to null.
 */
package com.beltetor.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is the required kind, so a layout lacking any of these ids fails here. The quoted
   * field name is the label used in that failure. Assignment order matches the field order in
   * AboutActivity.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.version, "field 'version'");
    target.version = finder.castView(view, R.id.version, "field 'version'");
    view = finder.findRequiredView(source, R.id.product_service, "field 'productService'");
    target.productService = finder.castView(view, R.id.product_service, "field 'productService'");
    view = finder.findRequiredView(source, R.id.helper_center, "field 'helperCenter'");
    target.helperCenter = finder.castView(view, R.id.helper_center, "field 'helperCenter'");
    view = finder.findRequiredView(source, R.id.pingtai, "field 'pingtai'");
    target.pingtai = finder.castView(view, R.id.pingtai, "field 'pingtai'");
    view = finder.findRequiredView(source, R.id.xieyi, "field 'xieyi'");
    target.xieyi = finder.castView(view, R.id.xieyi, "field 'xieyi'");
    view = finder.findRequiredView(source, R.id.private_policy, "field 'privatePolicy'");
    target.privatePolicy = finder.castView(view, R.id.private_policy, "field 'privatePolicy'");
  }

  /**
   * Clears every field set in `bind`, so the activity no longer holds its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.back = null;
    target.version = null;
    target.productService = null;
    target.helperCenter = null;
    target.pingtai = null;
    target.xieyi = null;
    target.privatePolicy = null;
  }
}
