/*
 * Copies ten views out of an inflated view tree into the package-visible fields of an
 * OrderScreenView and later releases them. bind pairs each resource id with one field, and unbind
 * clears the same fields, so a view added to one method needs a matching line in the other.
 */
package com.beltetor.app.view;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class OrderScreenView$$ViewBinder<T extends com.beltetor.app.view.OrderScreenView> implements ButterKnife.ViewBinder<T> {
  /**
   * For each id, findRequiredView searches source and fails with the quoted field description when
   * the id is absent. castView then converts the view to the field's declared type, so a layout
   * element of the wrong type fails here rather than at first use.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clear_bt, "field 'clearBt'");
    target.clearBt = finder.castView(view, R.id.clear_bt, "field 'clearBt'");
    view = finder.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt'");
    target.confirmBt = finder.castView(view, R.id.confirm_bt, "field 'confirmBt'");
    view = finder.findRequiredView(source, R.id.pay_status_layout, "field 'payStatusLayout'");
    target.payStatusLayout = finder.castView(view, R.id.pay_status_layout, "field 'payStatusLayout'");
    view = finder.findRequiredView(source, R.id.help_status_layout, "field 'helpStatusLayout'");
    target.helpStatusLayout = finder.castView(view, R.id.help_status_layout, "field 'helpStatusLayout'");
    view = finder.findRequiredView(source, R.id.pay_channel_layout, "field 'payChannelLayout'");
    target.payChannelLayout = finder.castView(view, R.id.pay_channel_layout, "field 'payChannelLayout'");
    view = finder.findRequiredView(source, R.id.product_cate_layout, "field 'productCateLayout'");
    target.productCateLayout = finder.castView(view, R.id.product_cate_layout, "field 'productCateLayout'");
    view = finder.findRequiredView(source, R.id.product_name_layout, "field 'productNameLayout'");
    target.productNameLayout = finder.castView(view, R.id.product_name_layout, "field 'productNameLayout'");
    view = finder.findRequiredView(source, R.id.proxy_grade_layout, "field 'proxyGradeLayout'");
    target.proxyGradeLayout = finder.castView(view, R.id.proxy_grade_layout, "field 'proxyGradeLayout'");
    view = finder.findRequiredView(source, R.id.proxy_layout, "field 'proxyLayout'");
    target.proxyLayout = finder.castView(view, R.id.proxy_layout, "field 'proxyLayout'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
  }

  /**
   * Nulls every field that bind filled, after which the target holds no reference to these views.
   */
  @Override public void unbind(T target) {
    target.clearBt = null;
    target.confirmBt = null;
    target.payStatusLayout = null;
    target.helpStatusLayout = null;
    target.payChannelLayout = null;
    target.productCateLayout = null;
    target.productNameLayout = null;
    target.proxyGradeLayout = null;
    target.proxyLayout = null;
    target.scrollView = null;
  }
}
