/*
 * Finds the six views that CardListActivity binds and assigns them to its fields; unbind nulls the
 * same six. No listeners are set here, since CardListActivity attaches its own in initData.
 */
package com.beltetor.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class CardListActivity$$ViewBinder<T extends CardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails if source lacks the id, so the layout must contain all six views.
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.order_num, "field 'orderNum'");
    target.orderNum = finder.castView(view, R.id.order_num, "field 'orderNum'");
    view = finder.findRequiredView(source, R.id.export, "field 'export'");
    target.export = finder.castView(view, R.id.export, "field 'export'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.card_send_count, "field 'cardSendCount'");
    target.cardSendCount = finder.castView(view, R.id.card_send_count, "field 'cardSendCount'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
  }

  @Override
  public void unbind(T target) {
    // Clears the same fields that bind set, in the same order.
    target.back = null;
    target.orderNum = null;
    target.export = null;
    target.recyclerView = null;
    target.cardSendCount = null;
    target.tips = null;
  }
}
