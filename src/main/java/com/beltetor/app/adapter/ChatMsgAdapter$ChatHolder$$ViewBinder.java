/*
 * Connects each of the fourteen view fields of ChatMsgAdapter.ChatHolder to its view in an
 * inflated chat row, and clears them again. ButterKnife.bind in the holder's constructor runs bind
 * once per holder, so every field is set before the adapter first binds that row. unbind drops the
 * same fields, which makes the holder stop referring to the row's views.
 */
package com.beltetor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class ChatMsgAdapter$ChatHolder$$ViewBinder<T extends ChatMsgAdapter.ChatHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Looks up each view by id in the row passed as source and stores it in the ChatHolder field
    // of the same name. Each lookup stands alone, so their order does not matter.
    View view;
    // A required lookup fails at once if the row layout has no view with this id. The quoted field
    // name is used in that error message.
    view = finder.findRequiredView(source, R.id.in_msg_image, "field 'inMsgImage'");
    // castView converts the found view to the field's declared type. If a layout id points at a
    // view of another type, it fails here at bind time rather than later in the adapter.
    target.inMsgImage = finder.castView(view, R.id.in_msg_image, "field 'inMsgImage'");
    view = finder.findRequiredView(source, R.id.in_msg_content, "field 'inMsgContent'");
    target.inMsgContent = finder.castView(view, R.id.in_msg_content, "field 'inMsgContent'");
    view = finder.findRequiredView(source, R.id.head_first_name, "field 'headFirstName'");
    target.headFirstName = finder.castView(view, R.id.head_first_name, "field 'headFirstName'");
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
    view = finder.findRequiredView(source, R.id.is_read_tv, "field 'isReadTv'");
    target.isReadTv = finder.castView(view, R.id.is_read_tv, "field 'isReadTv'");
    view = finder.findRequiredView(source, R.id.out_head, "field 'outHead'");
    target.outHead = finder.castView(view, R.id.out_head, "field 'outHead'");
    view = finder.findRequiredView(source, R.id.out_msg_layout, "field 'outMsgLayout'");
    target.outMsgLayout = finder.castView(view, R.id.out_msg_layout, "field 'outMsgLayout'");
    view = finder.findRequiredView(source, R.id.in_head, "field 'inHead'");
    target.inHead = finder.castView(view, R.id.in_head, "field 'inHead'");
  }

  @Override
  public void unbind(T target) {
    // unbind nulls every field that bind set, so the holder keeps no reference to the row's views
    // after it is called.
    target.inMsgImage = null;
    target.inMsgContent = null;
    target.headFirstName = null;
    target.inMsgLayout = null;
    target.outMsgImage = null;
    target.outMsgContent = null;
    target.inTime = null;
    target.outTime = null;
    target.outName = null;
    target.inName = null;
    target.isReadTv = null;
    target.outHead = null;
    target.outMsgLayout = null;
    target.inHead = null;
  }
}
