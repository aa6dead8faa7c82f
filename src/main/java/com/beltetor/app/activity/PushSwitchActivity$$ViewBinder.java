/*
 * Wires the push-settings screen's views into its fields and releases them again. bind looks up
 * each of the twelve views by resource id in the given source and casts it to the field's declared
 * type. unbind sets the same twelve fields back to null, so the two methods must be kept in step
 * whenever a bound field is added or removed.
 */
package com.beltetor.app.activity;

import butterknife.ButterKnife;

import com.beltetor.app.R;

/**
 * Typed to PushSwitchActivity or a subclass so it can write the package-private fields directly;
 * it keeps no state of its own between bind and unbind.
 */
public class PushSwitchActivity$$ViewBinder<T extends PushSwitchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails, naming the field through the description string, when the id is
        // absent from the source, so every view listed here must exist in the inflated layout;
        // castView then casts it to the field's declared type.
        target.back = finder.castView(finder.findRequiredView(source, R.id.back, "field 'back'"), R.id.back, "field 'back'");
        target.loginSwitch = finder.castView(finder.findRequiredView(source, R.id.login_switch, "field 'loginSwitch'"), R.id.login_switch, "field 'loginSwitch'");
        target.reportSwitch = finder.castView(finder.findRequiredView(source, R.id.report_switch, "field 'reportSwitch'"), R.id.report_switch, "field 'reportSwitch'");
        target.kucunSwitch = finder.castView(finder.findRequiredView(source, R.id.kucun_switch, "field 'kucunSwitch'"), R.id.kucun_switch, "field 'kucunSwitch'");
        target.settleSwitch = finder.castView(finder.findRequiredView(source, R.id.settle_switch, "field 'settleSwitch'"), R.id.settle_switch, "field 'settleSwitch'");
        target.orderSwitch = finder.castView(finder.findRequiredView(source, R.id.order_switch, "field 'orderSwitch'"), R.id.order_switch, "field 'orderSwitch'");
        target.daySwitch = finder.castView(finder.findRequiredView(source, R.id.day_switch, "field 'daySwitch'"), R.id.day_switch, "field 'daySwitch'");
        target.repotMsgSwitch = finder.castView(finder.findRequiredView(source, R.id.repot_msg_switch, "field 'repotMsgSwitch'"), R.id.repot_msg_switch, "field 'repotMsgSwitch'");
        target.allSwitch = finder.castView(finder.findRequiredView(source, R.id.all_switch, "field 'allSwitch'"), R.id.all_switch, "field 'allSwitch'");
        target.allPushLayout = finder.castView(finder.findRequiredView(source, R.id.all_push_layout, "field 'allPushLayout'"), R.id.all_push_layout, "field 'allPushLayout'");
        target.subSwitchLayout = finder.castView(finder.findRequiredView(source, R.id.sub_switch_layout, "field 'subSwitchLayout'"), R.id.sub_switch_layout, "field 'subSwitchLayout'");
        target.all_switch_tips = finder.castView(finder.findRequiredView(source, R.id.all_switch_tips, "field 'all_switch_tips'"), R.id.all_switch_tips, "field 'all_switch_tips'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references lets the views be released once the screen is gone; any access
        // to these fields before another bind will see null.
        target.back = null;
        target.loginSwitch = null;
        target.reportSwitch = null;
        target.kucunSwitch = null;
        target.settleSwitch = null;
        target.orderSwitch = null;
        target.daySwitch = null;
        target.repotMsgSwitch = null;
        target.allSwitch = null;
        target.allPushLayout = null;
        target.subSwitchLayout = null;
        target.all_switch_tips = null;
    }
}
