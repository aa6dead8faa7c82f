package com.beltetor.app.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.cjj.LoadingView;
import com.beltetor.app.R;
import com.beltetor.app.view.OrderScreenView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout. A missing view therefore shows up at bind time rather than as a later null.
        view = (View) finder.findRequiredView(source, R.id.search_bt, "field 'searchBt'");
        target.searchBt = (TextView) finder.castView(view, R.id.search_bt, "field 'searchBt'");
        view = (View) finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.search_type_btn, "field 'searchTypeBtn'");
        target.searchTypeBtn = (TextView) finder.castView(view, R.id.search_type_btn, "field 'searchTypeBtn'");
        view = (View) finder.findRequiredView(source, R.id.mul_select_btn, "field 'mulSelectBtn'");
        target.mulSelectBtn = (TextView) finder.castView(view, R.id.mul_select_btn, "field 'mulSelectBtn'");
        view = (View) finder.findRequiredView(source, R.id.input_et, "field 'inputEt'");
        target.inputEt = (EditText) finder.castView(view, R.id.input_et, "field 'inputEt'");
        view = (View) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
        target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
        view = (View) finder.findRequiredView(source, R.id.progress, "field 'progress'");
        target.progress = (LoadingView) finder.castView(view, R.id.progress, "field 'progress'");
        view = (View) finder.findRequiredView(source, R.id.clear, "field 'clear'");
        target.clear = (ImageButton) finder.castView(view, R.id.clear, "field 'clear'");
        view = (View) finder.findRequiredView(source, R.id.bottom_layout, "field 'bottomLayout'");
        target.bottomLayout = (RelativeLayout) finder.castView(view, R.id.bottom_layout, "field 'bottomLayout'");
        view = (View) finder.findRequiredView(source, R.id.check_all_btn, "field 'checkAllBtn'");
        target.checkAllBtn = (TextView) finder.castView(view, R.id.check_all_btn, "field 'checkAllBtn'");
        view = (View) finder.findRequiredView(source, R.id.check_page_btn, "field 'checkPageBtn'");
        target.checkPageBtn = (TextView) finder.castView(view, R.id.check_page_btn, "field 'checkPageBtn'");
        view = (View) finder.findRequiredView(source, R.id.export_info, "field 'exportInfo'");
        target.exportInfo = (TextView) finder.castView(view, R.id.export_info, "field 'exportInfo'");
        view = (View) finder.findRequiredView(source, R.id.get_order_data, "field 'getOrderData'");
        target.getOrderData = (TextView) finder.castView(view, R.id.get_order_data, "field 'getOrderData'");
        view = (View) finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
        target.emptyView = (TextView) finder.castView(view, R.id.empty_view, "field 'emptyView'");
        view = (View) finder.findRequiredView(source, R.id.refresh, "field 'refresh'");
        target.refresh = (SmartRefreshLayout) finder.castView(view, R.id.refresh, "field 'refresh'");
        view = (View) finder.findRequiredView(source, R.id.my_order_btn, "field 'myOrderBtn'");
        target.myOrderBtn = (TextView) finder.castView(view, R.id.my_order_btn, "field 'myOrderBtn'");
        view = (View) finder.findRequiredView(source, R.id.my_order_line, "field 'myOrderLine'");
        // The line views are declared as plain View, so no cast is needed.
        target.myOrderLine = view;
        view = (View) finder.findRequiredView(source, R.id.pxory_order_btn, "field 'pxoryOrderBtn'");
        target.pxoryOrderBtn = (TextView) finder.castView(view, R.id.pxory_order_btn, "field 'pxoryOrderBtn'");
        view = (View) finder.findRequiredView(source, R.id.proxy_order_line, "field 'proxyOrderLine'");
        target.proxyOrderLine = view;
        view = (View) finder.findRequiredView(source, R.id.screen_btn, "field 'screenBtn'");
        target.screenBtn = (TextView) finder.castView(view, R.id.screen_btn, "field 'screenBtn'");
        view = (View) finder.findRequiredView(source, R.id.start_time_tv, "field 'startTimeTv'");
        target.startTimeTv = (TextView) finder.castView(view, R.id.start_time_tv, "field 'startTimeTv'");
        view = (View) finder.findRequiredView(source, R.id.bottom_line, "field 'bottomLine'");
        target.bottomLine = view;
        view = (View) finder.findRequiredView(source, R.id.end_time_tv, "field 'endTimeTv'");
        target.endTimeTv = (TextView) finder.castView(view, R.id.end_time_tv, "field 'endTimeTv'");
        view = (View) finder.findRequiredView(source, R.id.slide_view, "field 'slideView'");
        target.slideView = (OrderScreenView) finder.castView(view, R.id.slide_view, "field 'slideView'");
        view = (View) finder.findRequiredView(source, R.id.slide_layout, "field 'slideLayout'");
        target.slideLayout = (LinearLayout) finder.castView(view, R.id.slide_layout, "field 'slideLayout'");
        view = (View) finder.findRequiredView(source, R.id.container, "field 'container'");
        target.container = (RelativeLayout) finder.castView(view, R.id.container, "field 'container'");
    }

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
