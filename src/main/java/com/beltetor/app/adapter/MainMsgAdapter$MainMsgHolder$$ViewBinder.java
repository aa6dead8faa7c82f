/*
 * Implements the ButterKnife binder for MainMsgAdapter rows. bind finds each id in the source,
 * casts it and stores it on the holder, and unbind nulls every field again. The lookups are
 * optional, so an id that is not in the layout leaves its field null instead of throwing.
 */
package com.beltetor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class MainMsgAdapter$MainMsgHolder$$ViewBinder<T extends MainMsgAdapter.MainMsgHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findOptionalView, which yields null for a missing id. castView then converts
   * the view to the field's declared type, and the quoted name only describes the field if the
   * type does not match.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.time, null);
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findOptionalView(source, R.id.image, null);
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findOptionalView(source, R.id.image_tips1, null);
    target.imageTips1 = finder.castView(view, R.id.image_tips1, "field 'imageTips1'");
    view = finder.findOptionalView(source, R.id.image_tips2, null);
    target.imageTips2 = finder.castView(view, R.id.image_tips2, "field 'imageTips2'");
    view = finder.findOptionalView(source, R.id.more_msg, null);
    target.moreMsg = finder.castView(view, R.id.more_msg, "field 'moreMsg'");
    view = finder.findOptionalView(source, R.id.item_normal, null);
    target.itemNormal = finder.castView(view, R.id.item_normal, "field 'itemNormal'");
  }

  /**
   * Clears every field that bind set.
   */
  @Override
  public void unbind(T target) {
    target.title = null;
    target.time = null;
    target.image = null;
    target.imageTips1 = null;
    target.imageTips2 = null;
    target.moreMsg = null;
    target.itemNormal = null;
  }
}
