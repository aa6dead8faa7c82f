/*
 * Binds the eleven widgets of the cash screen layout to the matching fields of a CashActivity, and
 * later releases them. bind looks up each view by its resource id in the given source and casts it
 * to the field's declared type. unbind sets the same eleven fields back to null. bind has to run
 * before any code in the activity reads these fields; CashActivity triggers it with
 * ButterKnife.bind at the start of initWidget.
 */
package com.beltetor.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.beltetor.app.R;

public class CashActivity$$ViewBinder<T extends CashActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, which in ButterKnife throws when the id is absent from
     * the source. The quoted string names the field for that error message. The single local view
     * is reused, so each castView must directly follow its own lookup.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.back, "field 'back'");
        target.back = finder.castView(view, R.id.back, "field 'back'");
        view = finder.findRequiredView(source, R.id.yue_tv, "field 'yueTv'");
        target.yueTv = finder.castView(view, R.id.yue_tv, "field 'yueTv'");
        view = finder.findRequiredView(source, R.id.cash_money, "field 'cashMoney'");
        target.cashMoney = finder.castView(view, R.id.cash_money, "field 'cashMoney'");
        view = finder.findRequiredView(source, R.id.clear, "field 'clear'");
        target.clear = finder.castView(view, R.id.clear, "field 'clear'");
        view = finder.findRequiredView(source, R.id.shouxufei, "field 'shouxufei'");
        target.shouxufei = finder.castView(view, R.id.shouxufei, "field 'shouxufei'");
        view = finder.findRequiredView(source, R.id.end_cash, "field 'endCash'");
        target.endCash = finder.castView(view, R.id.end_cash, "field 'endCash'");
        view = finder.findRequiredView(source, R.id.confirm_bt, "field 'confirmBt'");
        target.confirmBt = finder.castView(view, R.id.confirm_bt, "field 'confirmBt'");
        view = finder.findRequiredView(source, R.id.dongjie_tv, "field 'dongjieTv'");
        target.dongjieTv = finder.castView(view, R.id.dongjie_tv, "field 'dongjieTv'");
        view = finder.findRequiredView(source, R.id.tips1, "field 'tips1'");
        target.tips1 = finder.castView(view, R.id.tips1, "field 'tips1'");
        view = finder.findRequiredView(source, R.id.cash_fee, "field 'cashFee'");
        target.cashFee = finder.castView(view, R.id.cash_fee, "field 'cashFee'");
        view = finder.findRequiredView(source, R.id.cash_time, "field 'cashTime'");
        target.cashTime = finder.castView(view, R.id.cash_time, "field 'cashTime'");
    }

    /**
     * Nulls every field set in bind, so the activity keeps no view references after unbinding. Any
     * listener that reads one of these fields after this point gets null.
     */
    @Override public void unbind(T target) {
        target.back = null;
        target.yueTv = null;
        target.cashMoney = null;
        target.clear = null;
        target.shouxufei = null;
        target.endCash = null;
        target.confirmBt = null;
        target.dongjieTv = null;
        target.tips1 = null;
        target.cashFee = null;
        target.cashTime = null;
    }
}
