/*
 * Fills GuideFragment's image, title, subtitle and finish button from the layout by id, and nulls
 * them on unbind. Every id is required, so a layout lacking one fails at bind time. The fragment's
 * initData runs after this bind and relies on all four fields being set.
 */
package com.beltetor.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class GuideFragment$$ViewBinder<T extends GuideFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
    view = finder.findRequiredView(source, R.id.small_text, "field 'small_text'");
    target.small_text = finder.castView(view, R.id.small_text, "field 'small_text'");
    view = finder.findRequiredView(source, R.id.over, "field 'over'");
    target.over = finder.castView(view, R.id.over, "field 'over'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.text = null;
    target.small_text = null;
    target.over = null;
  }
}
