/*
 * Binds the edit screen's views for AutoMsgEditActivity: it looks up the editor and save views and
 * stores them in the target's fields. It routes clicks on save, back and image-select to the one
 * onViewClicked method through debounced listeners, which drop rapid repeat taps. unbind clears
 * only the two stored fields.
 */
package com.beltetor.app.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetor.app.R;

public class AutoMsgEditActivity$$ViewBinder<T extends com.beltetor.app.activity.AutoMsgEditActivity> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.editor, "field 'mEditor'");
    target.mEditor = finder.castView(view, R.id.editor, "field 'mEditor'");
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Back and image-select are bound only for their click handler, so no field keeps a reference
    // to them.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sel_image, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Listeners set in bind stay on their views; only the field references are cleared here.
   */
  public void unbind(T target) {
    target.mEditor = null;
    target.save = null;
  }
}
