/*
 * Wires the four views of a chat-search row into a ChatSearchHolder: bind looks each one up by
 * resource ID in the source and casts it into the holder's field, and unbind clears those fields
 * again.
 */
package com.beltetor.app.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class ChatSearchAdapter$ChatSearchHolder$$ViewBinder<T extends ChatSearchAdapter.ChatSearchHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with the quoted field description when the ID is absent, so the row
    // layout must contain all four IDs.
    view = finder.findRequiredView(source, R.id.name_first, "field 'nameFirst'");
    target.nameFirst = finder.castView(view, R.id.name_first, "field 'nameFirst'");
    view = finder.findRequiredView(source, R.id.msg_user_name, "field 'msgUserName'");
    target.msgUserName = finder.castView(view, R.id.msg_user_name, "field 'msgUserName'");
    view = finder.findRequiredView(source, R.id.msg_content, "field 'msgContent'");
    target.msgContent = finder.castView(view, R.id.msg_content, "field 'msgContent'");
    view = finder.findRequiredView(source, R.id.msg_root, "field 'msg_root'");
    target.msg_root = finder.castView(view, R.id.msg_root, "field 'msg_root'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the holder's references to the row views.
    target.nameFirst = null;
    target.msgUserName = null;
    target.msgContent = null;
    target.msg_root = null;
  }
}
