/*
 * Binds the five views of a menu row to MineHolder's fields by resource id, and nulls them on
 * unbind. Each lookup is required, so a layout that lacks any of the ids fails inside bind.
 * messagePoint stays a plain View and needs no cast.
 */
package com.beltetor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class MineAdapter$MineHolder$$ViewBinder<T extends MineAdapter.MineHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.message_point, "field 'messagePoint'");
    // Stored without a cast because the field is declared as View.
    target.messagePoint = view;
    view = finder.findRequiredView(source, R.id.bind_state, "field 'bindState'");
    target.bindState = finder.castView(view, R.id.bind_state, "field 'bindState'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'root_layout'");
    target.root_layout = finder.castView(view, R.id.root_layout, "field 'root_layout'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same five fields that bind set.
    target.icon = null;
    target.name = null;
    target.messagePoint = null;
    target.bindState = null;
    target.root_layout = null;
  }
}
