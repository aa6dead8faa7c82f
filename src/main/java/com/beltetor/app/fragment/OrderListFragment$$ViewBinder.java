/*
 * Copies each view that OrderListFragment uses out of an inflated layout into the fragment's
 * matching field, and clears the same fields again on unbind. ButterKnife calls bind with a Finder
 * and a source view, and calls unbind when the fragment releases its views. The fragment therefore
 * must call ButterKnife.bind before it reads any of these fields, and must not rely on them after
 * ButterKnife.unbind.
 */
package com.beltetor.app.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

/**
 * T is bounded by OrderListFragment so the binder can write the fragment's package-private fields
 * directly, which works only because both classes sit in the same package.
 */
public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ButterKnife.ViewBinder<T> {
    /**
     * Each field is looked up with findRequiredView, which throws if the id is missing from
     * source, so a layout that lacks any of these ids fails here instead of leaving a field null.
     * The quoted string names the field in that error.
     */
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.search_bt, "field 'searchBt'");
        // castView converts the found View to the field's declared type, here TextView, and
        // reports the same field name if the cast fails.
        target.searchBt = finder.castView(view, R.id.search_bt, "field 'searchBt'");
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.search_type_btn, "field 'searchTypeBtn'");
        target.searchTypeBtn = finder.castView(view, R.id.search_type_btn, "field 'searchTypeBtn'");
        view = finder.findRequiredView(source, R.id.mul_select_btn, "field 'mulSelectBtn'");
        target.mulSelectBtn = finder.castView(view, R.id.mul_select_btn, "field 'mulSelectBtn'");
        view = finder.findRequiredView(source, R.id.input_et, "field 'inputEt'");
        target.inputEt = finder.castView(view, R.id.input_et, "field 'inputEt'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progress = finder.castView(view, R.id.progress, "field 'progress'");
        view = finder.findRequiredView(source, R.id.clear, "field 'clear'");
        target.clear = finder.castView(view, R.id.clear, "field 'clear'");
        view = finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.bottomLayout = finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
        view = finder.findRequiredView(source, R.id.check_all_btn, "field 'checkAllBtn'");
        target.checkAllBtn = finder.castView(view, R.id.check_all_btn, "field 'checkAllBtn'");
        view = finder.findRequiredView(source, R.id.check_page_btn, "field 'checkPageBtn'");
        target.checkPageBtn = finder.castView(view, R.id.check_page_btn, "field 'checkPageBtn'");
        view = finder.findRequiredView(source, R.id.export_info, "field 'exportInfo'");
        target.exportInfo = finder.castView(view, R.id.export_info, "field 'exportInfo'");
        view = finder.findRequiredView(source, R.id.get_order_data, "field 'getOrderData'");
        target.getOrderData = finder.castView(view, R.id.get_order_data, "field 'getOrderData'");
        view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
        view = finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = finder.castView(view, R.id.refresh, "field 'refresh'");
        view = finder.findRequiredView(source, R.id.my_order_btn, "field 'myOrderBtn'");
        target.myOrderBtn = finder.castView(view, R.id.my_order_btn, "field 'myOrderBtn'");
        view = finder.findRequiredView(source, R.id.my_order_line, "field 'myOrderLine'");
        // myOrderLine, proxyOrderLine and bottomLine are declared as plain View, so the found view
        // is assigned without castView.
        target.myOrderLine = view;
        view = finder.findRequiredView(source, R.id.pxory_order_btn, "field 'pxoryOrderBtn'");
        target.pxoryOrderBtn = finder.castView(view, R.id.pxory_order_btn, "field 'pxoryOrderBtn'");
        view = finder.findRequiredView(source, R.id.proxy_order_line, "field 'proxyOrderLine'");
        target.proxyOrderLine = view;
        view = finder.findRequiredView(source, R.id.screen_btn, "field 'screenBtn'");
        target.screenBtn = finder.castView(view, R.id.screen_btn, "field 'screenBtn'");
        view = finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv'");
        target.startTimeTv = finder.castView(view, R.id.start_time_tv, "field 'startTimeTv'");
        view = finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
        target.bottomLine = view;
        view = finder.findRequiredView(source, R.id.end_time_tv, "field 'endTimeTv'");
        target.endTimeTv = finder.castView(view, R.id.end_time_tv, "field 'endTimeTv'");
        view = finder.findRequiredView(source, R.id.slide_view, "field 'slideView'");
        target.slideView = finder.castView(view, R.id.slide_view, "field 'slideView'");
        view = finder.findRequiredView(source, R.id.slide_layout, "field 'slideLayout'");
        target.slideLayout = finder.castView(view, R.id.slide_layout, "field 'slideLayout'");
        view = finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = finder.castView(view, R.id.container, "field 'container'");
    }

    /**
     * Sets every bound field back to null, in the same order as bind. The fragment's network
     * callbacks test refresh and progress for null because replies can arrive after this has run.
     */
    @Override
    public void unbind(T target) {
        target.searchBt = null;
        target.title = null;
        target.searchTypeBtn = null;
        target.mulSelectBtn = null;
        target.inputEt = null;
        target.recyclerView = null;
        target.progress = null;
        target.clear = null;
        target.bottomLayout = null;
        target.checkAllBtn = null;
        target.checkPageBtn = null;
        target.exportInfo = null;
        target.getOrderData = null;
        target.emptyView = null;
        target.refresh = null;
        target.myOrderBtn = null;
        target.myOrderLine = null;
        target.pxoryOrderBtn = null;
        target.proxyOrderLine = null;
        target.screenBtn = null;
        target.startTimeTv = null;
        target.bottomLine = null;
        target.endTimeTv = null;
        target.slideView = null;
        target.slideLayout = null;
        target.container = null;
    }
}
