/*
 * Connects each of the twelve view fields of a chat row holder to the view with the matching id
 * inside the row layout, and later clears them. bind must run before any of the holder's fields
 * are read. unbind drops every reference so the holder no longer keeps the views alive.
 */
package com.beltetor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class ChatReportAdapter$ChatHolder$$ViewBinder<T extends ChatReportAdapter.ChatHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView throws an exception naming the quoted field when the layout lacks the id,
    // so a missing or renamed id in the row layout fails at bind time rather than as a later null.
    view = finder.findRequiredView(source, R.id.in_head, "field 'inHead'");
    // castView converts the found view to the field's declared type, such as CircleImageView for
    // inHead. A widget of the wrong type in the layout fails here with the same description.
    target.inHead = finder.castView(view, R.id.in_head, "field 'inHead'");
    view = finder.findRequiredView(source, R.id.in_msg_image, "field 'inMsgImage'");
    target.inMsgImage = finder.castView(view, R.id.in_msg_image, "field 'inMsgImage'");
    view = finder.findRequiredView(source, R.id.in_msg_content, "field 'inMsgContent'");
    target.inMsgContent = finder.castView(view, R.id.in_msg_content, "field 'inMsgContent'");
    view = finder.findRequiredView(source, R.id.in_msg_layout, "field 'inMsgLayout'");
    target.inMsgLayout = finder.castView(view, R.id.in_msg_layout, "field 'inMsgLayout'");
    view = finder.findRequiredView(source, R.id.out_msg_image, "field 'outMsgImage'");
    target.outMsgImage = finder.castView(view, R.id.out_msg_image, "field 'outMsgImage'");
    view = finder.findRequiredView(source, R.id.out_msg_content, "field 'outMsgContent'");
    target.outMsgContent = finder.castView(view, R.id.out_msg_content, "field 'outMsgContent'");
    view = finder.findRequiredView(source, R.id.in_time, "field 'inTime'");
    target.inTime = finder.castView(view, R.id.in_time, "field 'inTime'");
    view = finder.findRequiredView(source, R.id.out_time, "field 'outTime'");
    target.outTime = finder.castView(view, R.id.out_time, "field 'outTime'");
    view = finder.findRequiredView(source, R.id.out_name, "field 'outName'");
    target.outName = finder.castView(view, R.id.out_name, "field 'outName'");
    view = finder.findRequiredView(source, R.id.in_name, "field 'inName'");
    target.inName = finder.castView(view, R.id.in_name, "field 'inName'");
    view = finder.findRequiredView(source, R.id.out_head, "field 'outHead'");
    target.outHead = finder.castView(view, R.id.out_head, "field 'outHead'");
    view = finder.findRequiredView(source, R.id.out_msg_layout, "field 'outMsgLayout'");
    target.outMsgLayout = finder.castView(view, R.id.out_msg_layout, "field 'outMsgLayout'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here, so a field added to one method needs the matching
    // line in the other.
    target.inHead = null;
    target.inMsgImage = null;
    target.inMsgContent = null;
    target.inMsgLayout = null;
    target.outMsgImage = null;
    target.outMsgContent = null;
    target.inTime = null;
    target.outTime = null;
    target.outName = null;
    target.inName = null;
    target.outHead = null;
    target.outMsgLayout = null;
  }
}
