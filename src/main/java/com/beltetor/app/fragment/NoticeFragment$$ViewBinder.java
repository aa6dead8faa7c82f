/*
 * Attaches a fragment's declared view fields to the matching views in its inflated layout, and
 * clears them again when they are released. bind looks up each id in the source view and casts the
 * match to the field's type. recyclerView and scrollView must exist, while the other eight ids may
 * be absent. unbind nulls the same ten fields, so the fragment keeps no views after its own view
 * is destroyed.
 */
package com.beltetor.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class NoticeFragment$$ViewBinder<T extends NoticeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails at bind time if the id is not in the layout, and the description
    // string names the field in that failure.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    // Optional lookups pass no description and yield null when the id is missing, so these fields
    // can stay null and callers must allow for that.
    view = finder.findOptionalView(source, R.id.top_float_iv2, null);
    target.topFloatIv2 = finder.castView(view, R.id.top_float_iv2, "field 'topFloatIv2'");
    view = finder.findOptionalView(source, R.id.official_msg_text, null);
    target.officialMsgText = finder.castView(view, R.id.official_msg_text, "field 'officialMsgText'");
    view = finder.findOptionalView(source, R.id.official_msg_line, null);
    target.officialMsgLine = finder.castView(view, R.id.official_msg_line, "field 'officialMsgLine'");
    view = finder.findOptionalView(source, R.id.official_msg, null);
    target.officialMsg = finder.castView(view, R.id.official_msg, "field 'officialMsg'");
    view = finder.findOptionalView(source, R.id.settlement_msg_text, null);
    target.settlementMsgText = finder.castView(view, R.id.settlement_msg_text, "field 'settlementMsgText'");
    view = finder.findOptionalView(source, R.id.settlement_msg_line, null);
    target.settlementMsgLine = finder.castView(view, R.id.settlement_msg_line, "field 'settlementMsgLine'");
    view = finder.findOptionalView(source, R.id.settlement_msg, null);
    target.settlementMsg = finder.castView(view, R.id.settlement_msg, "field 'settlementMsg'");
    view = finder.findOptionalView(source, R.id.list_title, null);
    target.listTitle = finder.castView(view, R.id.list_title, "field 'listTitle'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Every field set in bind is nulled here, in the same order, so that no view outlives the
   * fragment's view.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.topFloatIv2 = null;
    target.officialMsgText = null;
    target.officialMsgLine = null;
    target.officialMsg = null;
    target.settlementMsgText = null;
    target.settlementMsgLine = null;
    target.settlementMsg = null;
    target.listTitle = null;
    target.scrollView = null;
  }
}
