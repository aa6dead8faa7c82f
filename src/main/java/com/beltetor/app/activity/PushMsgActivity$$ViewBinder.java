/*
 * Fills the four bound fields of a PushMsgActivity from the source view tree, and nulls them again
 * on unbind. Each field is looked up by id as a required view and cast to the field's type through
 * the finder.
 */
package com.beltetor.app.activity;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class PushMsgActivity$$ViewBinder<T extends PushMsgActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.back = finder.castView(finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
    target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
    target.loading = finder.castView(finder.findRequiredView(source, R.id.loading, "field 'loading'"), R.id.loading, "field 'loading'");
    target.mPtrFrame = finder.castView(finder.findRequiredView(source, R.id.rotate_header_frame, "field 'mPtrFrame'"), R.id.rotate_header_frame, "field 'mPtrFrame'");
  }

  @Override
  public void unbind(T target) {
    // After unbind, any use of these fields throws a NullPointerException.
    target.back = null;
    target.recyclerView = null;
    target.loading = null;
    target.mPtrFrame = null;
  }
}
