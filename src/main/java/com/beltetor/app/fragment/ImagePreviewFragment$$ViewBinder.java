/*
 * Binds the single zoomable image field by id and clears it on unbind; a load that finishes later
 * sees null and skips.
 */
package com.beltetor.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class ImagePreviewFragment$$ViewBinder<T extends ImagePreviewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
  }

  @Override public void unbind(T target) {
    target.image = null;
  }
}
