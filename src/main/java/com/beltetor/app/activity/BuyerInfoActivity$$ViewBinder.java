/*
 * Finds each view that BuyerInfoActivity binds, stores it in the matching field of the target, and
 * sends clicks on save and back to the target's onViewClicked. unbind clears the stored fields
 * again.
 */
package com.beltetor.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltetor.app.R;
import com.beltetor.app.view.CircleImageView;

public class BuyerInfoActivity$$ViewBinder<T extends BuyerInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when source has no view with this id, and the quoted text names the
    // member in that error, so the layout must contain every id used here.
    view = finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userHead = finder.castView(view, R.id.user_head, "field 'userHead'");
    view = finder.findRequiredView(source, R.id.name_first, "field 'nameFirst'");
    target.nameFirst = finder.castView(view, R.id.name_first, "field 'nameFirst'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'userName'");
    target.userName = finder.castView(view, R.id.user_name, "field 'userName'");
    view = finder.findRequiredView(source, R.id.phone_num, "field 'phoneNum'");
    target.phoneNum = finder.castView(view, R.id.phone_num, "field 'phoneNum'");
    // save is both stored in a field and given a click listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = finder.castView(view, R.id.save, "field 'save'");
    // DebouncingOnClickListener drops rapid repeat clicks before calling doClick, so one tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.input_et, "field 'input_et'");
    target.input_et = finder.castView(view, R.id.input_et, "field 'input_et'");
    // back gets only a listener and no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are reset; the click listeners stay on the views.
    target.userHead = null;
    target.nameFirst = null;
    target.userName = null;
    target.phoneNum = null;
    target.save = null;
    target.input_et = null;
  }
}
