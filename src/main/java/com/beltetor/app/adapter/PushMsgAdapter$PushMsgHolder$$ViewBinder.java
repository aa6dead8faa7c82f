/*
 * Looks up the six views of one push message item by id and stores each in its holder field, and
 * unbind sets those fields back to null. Bind must run before the adapter reads the fields.
 * findRequiredView fails if the item layout lacks any of the six ids.
 */
package com.beltetor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class PushMsgAdapter$PushMsgHolder$$ViewBinder<T extends PushMsgAdapter.PushMsgHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name appears in the error raised when the id is missing or the view cannot
    // be cast to the field's type.
    view = finder.findRequiredView(source, R.id.message_title, "field 'messageTitle'");
    target.messageTitle = finder.castView(view, R.id.message_title, "field 'messageTitle'");
    view = finder.findRequiredView(source, R.id.message_time, "field 'messageTime'");
    target.messageTime = finder.castView(view, R.id.message_time, "field 'messageTime'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.key_value_layout, "field 'keyValueLayout'");
    target.keyValueLayout = finder.castView(view, R.id.key_value_layout, "field 'keyValueLayout'");
    view = finder.findRequiredView(source, R.id.tips, "field 'tips'");
    target.tips = finder.castView(view, R.id.tips, "field 'tips'");
    view = finder.findRequiredView(source, R.id.tips_right, "field 'tipsRight'");
    target.tipsRight = finder.castView(view, R.id.tips_right, "field 'tipsRight'");
  }

  /**
   * After this, every view field of the holder is null, so the holder must be bound again before
   * its views are used.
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
