/*
 * Binds the thirteen views of a conversation row to the MessageHolder fields, and clears them
 * again. bind looks up each view by its resource id in source and casts it to the field's type.
 * Every lookup is required, so a layout without one of the ids fails inside bind. unbind sets
 * every field back to null, so the holder no longer refers to the row's views.
 */
package com.beltetor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class MessageAdapter$MessageHolder$$ViewBinder<T extends MessageAdapter.MessageHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup; each value is cast and stored before the next
    // lookup replaces it.
    View view;
    // The quoted text names the field in the error the finder raises when the id is not found in
    // the layout.
    view = finder.findRequiredView(source, R.id.msg_user_head, "field 'msgUserHead'");
    target.msgUserHead = finder.castView(view, R.id.msg_user_head, "field 'msgUserHead'");
    view = finder.findRequiredView(source, R.id.name_first, "field 'nameFirst'");
    target.nameFirst = finder.castView(view, R.id.name_first, "field 'nameFirst'");
    view = finder.findRequiredView(source, R.id.msg_num, "field 'msgNum'");
    target.msgNum = finder.castView(view, R.id.msg_num, "field 'msgNum'");
    view = finder.findRequiredView(source, R.id.no_notice_point, "field 'noNoticePoint'");
    // noNoticePoint is declared as a plain View, so the found view is stored without a cast.
    target.noNoticePoint = view;
    view = finder.findRequiredView(source, R.id.msg_num_layout, "field 'msgNumLayout'");
    target.msgNumLayout = finder.castView(view, R.id.msg_num_layout, "field 'msgNumLayout'");
    view = finder.findRequiredView(source, R.id.msg_user_name, "field 'msgUserName'");
    target.msgUserName = finder.castView(view, R.id.msg_user_name, "field 'msgUserName'");
    view = finder.findRequiredView(source, R.id.msg_content, "field 'msgContent'");
    target.msgContent = finder.castView(view, R.id.msg_content, "field 'msgContent'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.msg_root, "field 'msgRoot'");
    target.msgRoot = finder.castView(view, R.id.msg_root, "field 'msgRoot'");
    view = finder.findRequiredView(source, R.id.no_notice, "field 'no_notice'");
    target.no_notice = finder.castView(view, R.id.no_notice, "field 'no_notice'");
    view = finder.findRequiredView(source, R.id.load_state, "field 'loadState'");
    target.loadState = finder.castView(view, R.id.load_state, "field 'loadState'");
    view = finder.findRequiredView(source, R.id.progress, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progress, "field 'progressBar'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override
  public void unbind(T target) {
    // Each field that bind set is nulled here one for one, so the two lists have to change
    // together.
    target.msgUserHead = null;
    target.nameFirst = null;
    target.msgNum = null;
    target.noNoticePoint = null;
    target.msgNumLayout = null;
    target.msgUserName = null;
    target.msgContent = null;
    target.time = null;
    target.msgRoot = null;
    target.no_notice = null;
    target.loadState = null;
    target.progressBar = null;
    target.loadingLayout = null;
  }
}
