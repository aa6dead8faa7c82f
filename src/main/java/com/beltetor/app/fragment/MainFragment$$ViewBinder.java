/*
 * Binds the eight views that MainFragment uses from its inflated layout into the fragment's
 * package-visible fields, and clears them again. bind finds each id under source and casts it to
 * the field's type. unbind nulls the same eight fields, so the fragment stops holding views once
 * they are released.
 */
package com.beltetor.app.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.youth.banner.Banner;

public class MainFragment$$ViewBinder<T extends MainFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first looks the id up with findRequiredView and then casts it with castView; the
    // quoted text only names the field in ButterKnife's error when the view is missing or has the
    // wrong type.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.settlement_msg, "field 'settlementMsg'");
    target.settlementMsg = finder.castView(view, R.id.settlement_msg, "field 'settlementMsg'");
    view = finder.findRequiredView(source, R.id.official_msg, "field 'officialMsg'");
    target.officialMsg = finder.castView(view, R.id.official_msg, "field 'officialMsg'");
    view = finder.findRequiredView(source, R.id.official_msg_text, "field 'officialMsgText'");
    target.officialMsgText = finder.castView(view, R.id.official_msg_text, "field 'officialMsgText'");
    view = finder.findRequiredView(source, R.id.official_msg_line, "field 'officialMsgLine'");
    target.officialMsgLine = finder.castView(view, R.id.official_msg_line, "field 'officialMsgLine'");
    view = finder.findRequiredView(source, R.id.settlement_msg_text, "field 'settlementMsgText'");
    target.settlementMsgText = finder.castView(view, R.id.settlement_msg_text, "field 'settlementMsgText'");
    view = finder.findRequiredView(source, R.id.settlement_msg_line, "field 'settlementMsgLine'");
    target.settlementMsgLine = finder.castView(view, R.id.settlement_msg_line, "field 'settlementMsgLine'");
  }

  @Override
  public void unbind(T target) {
    // Nulls exactly the fields bind set. MainFragment.onDestroyView calls ButterKnife.unbind,
    // which reaches this method.
    target.recyclerView = null;
    target.banner = null;
    target.settlementMsg = null;
    target.officialMsg = null;
    target.officialMsgText = null;
    target.officialMsgLine = null;
    target.settlementMsgText = null;
    target.settlementMsgLine = null;
  }
}
