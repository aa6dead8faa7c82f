/*
 * Binds DataFragment's four view fields from the inflated layout by id and clears them again on
 * unbind. findRequiredView fails when an id is absent, so every id must exist in the layout. After
 * unbind the fields are null, which is why the fragment checks refreshLayout and dragView against
 * null in late callbacks.
 */
package com.beltetor.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class DataFragment$$ViewBinder<T extends DataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
    target.dragView = finder.castView(view, R.id.dragView, "field 'dragView'");
  }

  @Override public void unbind(T target) {
    target.list = null;
    target.mMainLayout = null;
    target.refreshLayout = null;
    target.dragView = null;
  }
}
