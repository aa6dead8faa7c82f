/*
 * Binds the four views of a CommonMsgView's inflated layout to its fields and routes clicks on the
 * auto-message button to onViewClicked, while unbind clears the same four fields. Each view is
 * looked up in source by id and then cast to the field's type, so bind must run before the view
 * reads any of these fields.
 */
package com.beltetor.app.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetor.app.R;

public class CommonMsgView$$ViewBinder<T extends CommonMsgView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.common_msg_list, "field 'commonMsgList'");
    target.commonMsgList = finder.castView(view, R.id.common_msg_list, "field 'commonMsgList'");
    view = finder.findRequiredView(source, R.id.add_set_msg, "field 'addSetMsg'");
    target.addSetMsg = finder.castView(view, R.id.add_set_msg, "field 'addSetMsg'");
    // This one lookup serves both the field and the click handler, which is why the description
    // names the method as well.
    view = finder.findRequiredView(source, R.id.set_auto_msg, "field 'setAutoMsg' and method 'onViewClicked'");
    target.setAutoMsg = finder.castView(view, R.id.set_auto_msg, "field 'setAutoMsg'");
    // The debouncing listener from ButterKnife drops clicks that arrive right after another one,
    // so a double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = finder.findRequiredView(source, R.id.auto_msg_layout, "field 'autoMsgLayout'");
    target.autoMsgLayout = finder.castView(view, R.id.auto_msg_layout, "field 'autoMsgLayout'");
  }

  @Override
  public void unbind(T target) {
    // Dropping the references lets the bound views be released once the target is unbound.
    target.commonMsgList = null;
    target.addSetMsg = null;
    target.setAutoMsg = null;
    target.autoMsgLayout = null;
  }
}
