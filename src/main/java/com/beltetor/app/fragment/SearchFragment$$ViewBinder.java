/*
 * Wires SearchFragment's six bound view fields to its layout and releases them again. bind looks
 * up each id in the given source with ButterKnife's findRequiredView, which throws naming the
 * quoted field when the id is missing, then casts the view to the field's type. unbind sets all
 * six fields back to null, and the fragment's null checks on progress rely on that once its view
 * is gone.
 */
package com.beltetor.app.fragment;

import android.view.View;

import com.beltetor.app.R;

public class SearchFragment$$ViewBinder<T extends com.beltetor.app.fragment.SearchFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_bt, "field 'searchBt'");
    target.searchBt = finder.castView(view, R.id.search_bt, "field 'searchBt'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.input_et, "field 'inputEt'");
    target.inputEt = finder.castView(view, R.id.input_et, "field 'inputEt'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
    target.progress = finder.castView(view, R.id.progress, "field 'progress'");
    view = finder.findRequiredView(source, R.id.clear, "field 'clear'");
    target.clear = finder.castView(view, R.id.clear, "field 'clear'");
  }

  @Override public void unbind(T target) {
    target.searchBt = null;
    target.title = null;
    target.inputEt = null;
    target.recyclerView = null;
    target.progress = null;
    target.clear = null;
  }
}
