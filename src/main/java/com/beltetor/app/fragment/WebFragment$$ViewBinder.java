/*
 * Binds the two views that WebFragment marks with @Bind. bind looks up the required web view and
 * the status-bar placeholder in the source and stores them on the target, and unbind sets both
 * fields back to null.
 */
package com.beltetor.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.tencent.smtt.sdk.WebView;

public class WebFragment$$ViewBinder<T extends WebFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.webView, "field 'webView'");
    target.webView = finder.castView(view, R.id.webView, "field 'webView'");
    view = finder.findRequiredView(source, R.id.view_status_bar_place, "field 'statusBar'");
    target.statusBar = view;
  }

  @Override
  public void unbind(T target) {
    target.webView = null;
    target.statusBar = null;
  }
}
