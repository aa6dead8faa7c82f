package com.beltetor.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetor.app.R;

/**
 * Binds each holder field to its view in the item layout. findRequiredView throws when an id is
 * missing, and castView throws when the view is not the field's type.
 */
public class PushMsgAdapter$PushMsgHolder$$ViewBinder<T extends PushMsgAdapter.PushMsgHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.message_title, "field 'messageTitle'");
    target.messageTitle = (TextView) finder.castView(view, R.id.message_title, "field 'messageTitle'");
    view = (View) finder.findRequiredView(source, R.id.message_time, "field 'messageTime'");
    target.messageTime = (TextView) finder.castView(view, R.id.message_time, "field 'messageTime'");
    view = (View) finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.content, "field 'content'");
    view = (View) finder.findRequiredView(source, R.id.key_value_layout, "field 'keyValueLayout'");
    target.keyValueLayout = (LinearLayout) finder.castView(view, R.id.key_value_layout, "field 'keyValueLayout'");
    view = (View) finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = (TextView) finder.castView(view, R.id.tips, "field 'tips'");
    view = (View) finder.findRequiredView(source, R.id.tips_right, "field 'tipsRight'");
    target.tipsRight = (TextView) finder.castView(view, R.id.tips_right, "field 'tipsRight'");
  }

  /**
   * Clears every bound view reference so the holder no longer points at the views.
   */
  @Override public void unbind(T target) {
    target.messageTitle = null;
    target.messageTime = null;
    target.content = null;
    target.keyValueLayout = null;
    target.tips = null;
    target.tipsRight = null;
  }
}
