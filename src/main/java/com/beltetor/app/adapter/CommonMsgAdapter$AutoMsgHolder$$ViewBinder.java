/*
 * Wires the five views of an auto-message row into an AutoMsgHolder: bind looks each up by
 * resource ID, casting the three buttons and the text view to their field types, and unbind clears
 * all five fields.
 */
package com.beltetor.app.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class CommonMsgAdapter$AutoMsgHolder$$ViewBinder<T extends CommonMsgAdapter.AutoMsgHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup throws with the quoted field description if the ID is missing from the row
    // layout.
    view = finder.findRequiredView(source, R.id.remove_icon, "field 'removeIcon'");
    target.removeIcon = finder.castView(view, R.id.remove_icon, "field 'removeIcon'");
    view = finder.findRequiredView(source, R.id.move_icon, "field 'moveIcon'");
    target.moveIcon = finder.castView(view, R.id.move_icon, "field 'moveIcon'");
    view = finder.findRequiredView(source, R.id.edit_icon, "field 'editIcon'");
    target.editIcon = finder.castView(view, R.id.edit_icon, "field 'editIcon'");
    view = finder.findRequiredView(source, R.id.msg_content, "field 'msgContent'");
    target.msgContent = finder.castView(view, R.id.msg_content, "field 'msgContent'");
    view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
    // The divider field is a plain View, so no cast is needed.
    target.bottomLine = view;
  }

  @Override
  public void unbind(T target) {
    target.removeIcon = null;
    target.moveIcon = null;
    target.editIcon = null;
    target.msgContent = null;
    target.bottomLine = null;
  }
}
