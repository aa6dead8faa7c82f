/*
 * Implements the ButterKnife binder for the DataMenuAdapter row holder. bind looks up each view id
 * in the source, casts it to its field's type and stores it on the holder. unbind clears every
 * field. The lookups are optional, so an id that is not in the inflated layout leaves its field
 * null and does not throw. That lets one holder type serve both the header layout and the menu
 * item layout, each of which fills only part of the fields.
 */
package com.beltetor.app.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class DataMenuAdapter$MineMenuHolder$$ViewBinder<T extends DataMenuAdapter.MineMenuHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines finds an id with findOptionalView, which yields null when the id is
   * missing, then casts the view to the target field's type. The quoted field name passed to
   * castView only describes the field if the found view has the wrong type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.title, null);
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findOptionalView(source, R.id.report_layout, null);
    target.reportLayout = finder.castView(view, R.id.report_layout, "field 'reportLayout'");
    view = finder.findOptionalView(source, R.id.today_cards_layout, null);
    target.todayCardsLayout = finder.castView(view, R.id.today_cards_layout, "field 'todayCardsLayout'");
    view = finder.findOptionalView(source, R.id.today_visit_layout, null);
    target.todayVisitLayout = finder.castView(view, R.id.today_visit_layout, "field 'todayVisitLayout'");
    view = finder.findOptionalView(source, R.id.settlement_layout, null);
    target.settlementLayout = finder.castView(view, R.id.settlement_layout, "field 'settlementLayout'");
    view = finder.findOptionalView(source, R.id.header, null);
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findOptionalView(source, R.id.inner_list, null);
    target.innerList = finder.castView(view, R.id.inner_list, "field 'innerList'");
    view = finder.findOptionalView(source, R.id.yue_tv, null);
    target.yueTv = finder.castView(view, R.id.yue_tv, "field 'yueTv'");
    view = finder.findOptionalView(source, R.id.top_report, null);
    target.topReport = finder.castView(view, R.id.top_report, "field 'topReport'");
    view = finder.findOptionalView(source, R.id.top_store_link, null);
    target.topStoreLink = finder.castView(view, R.id.top_store_link, "field 'topStoreLink'");
    view = finder.findOptionalView(source, R.id.top_store_manage, null);
    target.topStoreManage = finder.castView(view, R.id.top_store_manage, "field 'topStoreManage'");
    view = finder.findOptionalView(source, R.id.tixian, null);
    target.tixian = finder.castView(view, R.id.tixian, "field 'tixian'");
    view = finder.findOptionalView(source, R.id.today_sale_cards, null);
    target.todaySaleCards = finder.castView(view, R.id.today_sale_cards, "field 'todaySaleCards'");
    // No cast is needed here because redPointView is declared as a plain View, so the found view,
    // or null, is assigned directly.
    view = finder.findOptionalView(source, R.id.red_point_view, null);
    target.redPointView = view;
    view = finder.findOptionalView(source, R.id.today_visit_tv, null);
    target.todayVisitTv = finder.castView(view, R.id.today_visit_tv, "field 'todayVisitTv'");
    view = finder.findOptionalView(source, R.id.today_sale_money, null);
    target.todaySaleMoney = finder.castView(view, R.id.today_sale_money, "field 'todaySaleMoney'");
    view = finder.findOptionalView(source, R.id.settlement_money, null);
    target.settlementMoney = finder.castView(view, R.id.settlement_money, "field 'settlementMoney'");
    view = finder.findOptionalView(source, R.id.report_money, null);
    target.reportMoney = finder.castView(view, R.id.report_money, "field 'reportMoney'");
    view = finder.findOptionalView(source, R.id.assistant_content, null);
    target.assistantContent = finder.castView(view, R.id.assistant_content, "field 'assistantContent'");
    view = finder.findOptionalView(source, R.id.close_ass_iv, null);
    target.closeAssIv = finder.castView(view, R.id.close_ass_iv, "field 'closeAssIv'");
    view = finder.findOptionalView(source, R.id.assistant_layout, null);
    target.assistantLayout = finder.castView(view, R.id.assistant_layout, "field 'assistantLayout'");
  }

  /**
   * Nulls all the fields that bind set, so the holder stops referencing views from its layout
   * after unbinding.
   */
  @Override
  public void unbind(T target) {
    target.title = null;
    target.reportLayout = null;
    target.todayCardsLayout = null;
    target.todayVisitLayout = null;
    target.settlementLayout = null;
    target.header = null;
    target.innerList = null;
    target.yueTv = null;
    target.topReport = null;
    target.topStoreLink = null;
    target.topStoreManage = null;
    target.tixian = null;
    target.todaySaleCards = null;
    target.redPointView = null;
    target.todayVisitTv = null;
    target.todaySaleMoney = null;
    target.settlementMoney = null;
    target.reportMoney = null;
    target.assistantContent = null;
    target.closeAssIv = null;
    target.assistantLayout = null;
  }
}
