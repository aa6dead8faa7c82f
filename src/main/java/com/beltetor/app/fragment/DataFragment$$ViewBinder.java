package com.beltetor.app.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.cjj.MaterialRefreshLayout;
import com.beltetor.app.R;
import com.beltetor.app.view.DragView;

public class DataFragment$$ViewBinder<T extends DataFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'list'");
    target.list = (RecyclerView) finder.castView(view, R.id.list, "field 'list'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mMainLayout'");
    target.mMainLayout = (RelativeLayout) finder.castView(view, R.id.main_layout, "field 'mMainLayout'");
    view = finder.findRequiredView(source, R.id.refresh, "field 'refreshLayout'");
    target.refreshLayout = (MaterialRefreshLayout) finder.castView(view, R.id.refresh, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.dragView, "field 'dragView'");
    target.dragView = (DragView) finder.castView(view, R.id.dragView, "field 'dragView'");
  }

  /**
   * Nulls every bound field, so after onDestroyView the fragment no longer holds these views.
   */
  @Override public void unbind(T target) {
    target.list = null;
    target.mMainLayout = null;
    target.refreshLayout = null;
    target.dragView = null;
  }
}
