/*
 * Binds the four views of an inner menu cell (image, name, root and red dot) to MenuInnerHolder by
 * resource id, and nulls them on unbind. Every lookup is required, so a missing id fails inside
 * bind. red_point_view is a plain View, so it is stored without a cast.
 */
package com.beltetor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class MineMenuInnerAdapter$MenuInnerHolder$$ViewBinder<T extends MineMenuInnerAdapter.MenuInnerHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.item_name, "field 'itemName'");
    target.itemName = finder.castView(view, R.id.item_name, "field 'itemName'");
    view = finder.findRequiredView(source, R.id.inner_root, "field 'innerRoot'");
    target.innerRoot = finder.castView(view, R.id.inner_root, "field 'innerRoot'");
    view = finder.findRequiredView(source, R.id.red_point_view, "field 'red_point_view'");
    target.red_point_view = view;
  }

  @Override
  public void unbind(T target) {
    // Drops the same four references that bind stored.
    target.image = null;
    target.itemName = null;
    target.innerRoot = null;
    target.red_point_view = null;
  }
}
