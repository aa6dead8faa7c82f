/*
 * Connects the guide layout's pager and page-dot view to a GuideActivity's fields, and releases
 * both on unbind.
 */
package com.beltetor.app.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.view.GuidePointView;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id must resolve to a view of the matching type, or binding stops with an error naming the
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.guide_point_view, "field 'guidePointView'");
    target.guidePointView = (GuidePointView) finder.castView(view, R.id.guide_point_view, "field 'guidePointView'");
  }

  @Override public void unbind(T target) {
    target.pager = null;
    target.guidePointView = null;
  }
}
