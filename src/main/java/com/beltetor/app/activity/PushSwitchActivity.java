/*
 * Shows and edits the user's push-notification preferences: one master switch and seven topic
 * switches, each mirrored in shared preferences under its own key and on the server through
 * ApiManager. onResume first checks that notifications are allowed at system level. If they are,
 * it fills the switches from the stored values and then asks the server for the topic states,
 * which overwrite both the stored values and the switches. A user toggle goes through setSwitch,
 * which sends the change, stores it only after the server accepts it, and reverts the switch
 * otherwise. Each listener compares the new state with the stored one, so programmatic setChecked
 * calls that match the store send nothing.
 */
package com.beltetor.app.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.PushSwitchStateBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class PushSwitchActivity extends BaseActivity {

    /**
     * Shared-preference keys for the switches. setSwitch also uses them to choose the server-side
     * key, so each must stay distinct. A missing value reads as true everywhere in this class, so
     * every switch starts on.
     */
    private static final String SP_KEY_PUSH_SWITCH_ALL = "sp_key_push_switch_all";
    private static final String SP_KEY_PUSH_SWITCH_LOGIN = "sp_key_push_switch_login";
    private static final String SP_KEY_PUSH_SWITCH_REPORT = "sp_key_push_switch_report";
    private static final String SP_KEY_PUSH_SWITCH_KUCUN = "sp_key_push_switch_kucun";
    private static final String SP_KEY_PUSH_SWITCH_SETTLE = "sp_key_push_switch_settle";
    private static final String SP_KEY_PUSH_SWITCH_ORDER = "sp_key_push_switch_order";
    private static final String SP_KEY_PUSH_SWITCH_DAY_ORDER = "sp_key_push_switch_day_order";
    private static final String SP_KEY_PUSH_SWITCH_REPORT_MSG = "sp_key_push_switch_report_msg";

    @Bind(R.id.back)
    ImageButton back;

    @Bind(R.id.login_switch)
    Switch loginSwitch;

    @Bind(R.id.report_switch)
    Switch reportSwitch;

    @Bind(R.id.kucun_switch)
    Switch kucunSwitch;

    @Bind(R.id.settle_switch)
    Switch settleSwitch;

    @Bind(R.id.order_switch)
    Switch orderSwitch;

    @Bind(R.id.day_switch)
    Switch daySwitch;

    @Bind(R.id.repot_msg_switch)
    Switch repotMsgSwitch;

    @Bind(R.id.all_switch)
    Switch allSwitch;

    @Bind(R.id.all_push_layout)
    LinearLayout allPushLayout;

    @Bind(R.id.sub_switch_layout)
    LinearLayout subSwitchLayout;

    @Bind(R.id.all_switch_tips)
    TextView all_switch_tips;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_switch;
    }

    @Override
    protected void initWidget(View rootView) {
        // The bound fields are null until this call, so back and the other views can only be used
        // after it.
        ButterKnife.bind(this);
        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                PushSwitchActivity.this.finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both notification checks must pass; if either fails, the topic switches are hidden and
        // the master switch is locked off.
        if (Utils.isNotificationEnabled(this) && Utils.areNotificationsEnabled(this)) {
            subSwitchLayout.setVisibility(View.VISIBLE);

            // Set from the stored value, so the master listener sees no difference from the store
            // and sends no request.
            allSwitch.setChecked(ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_ALL, true));
            allSwitch.setClickable(true);
            all_switch_tips.setText("根据您的偏好，给您推送相关信息");

            // switchState gives an immediate view from local values; getSwitchState then refreshes
            // the seven topic switches from the server when its reply arrives.
            switchState();
            getSwitchState();

        } else {
            subSwitchLayout.setVisibility(View.INVISIBLE);

            // The master listener re-checks notification permission, which is off in this branch,
            // so this change sends no request and the stored preference keeps its value.
            allSwitch.setChecked(false);
            allSwitch.setClickable(false);
            all_switch_tips.setText("请在系统设置中，打开快发卡的”通知”权限");

        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Unlike the topic listeners, the master listener also requires notification permission,
        // so toggling it while notifications are disabled changes nothing on the server or in
        // storage.
        allSwitch.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (Utils.isNotificationEnabled(PushSwitchActivity.this) && Utils.areNotificationsEnabled(PushSwitchActivity.this)) {
                if (isChecked != ToolSharedPreference.getBoolean(PushSwitchActivity.this, SP_KEY_PUSH_SWITCH_ALL, true)) {
                    setSwitch(allSwitch, SP_KEY_PUSH_SWITCH_ALL, isChecked);
                }
            }
        });

        // Each topic listener acts only when the new state differs from the stored one. After
        // setSwitch stores a success or reverts a failure, the switch matches the store again, so
        // no second request follows. Example: login is stored as true and the user turns it off;
        // false != true, so a request with value 0 is sent.
        loginSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked != ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_LOGIN, true)) {
                setSwitch(loginSwitch, SP_KEY_PUSH_SWITCH_LOGIN, isChecked);
            }
        });
        reportSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked != ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_REPORT, true)) {
                setSwitch(reportSwitch, SP_KEY_PUSH_SWITCH_REPORT, isChecked);
            }
        });
        kucunSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked != ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_KUCUN, true)) {
                setSwitch(kucunSwitch, SP_KEY_PUSH_SWITCH_KUCUN, isChecked);
            }
        });
        settleSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked != ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_SETTLE, true)) {
                setSwitch(settleSwitch, SP_KEY_PUSH_SWITCH_SETTLE, isChecked);
            }
        });
        orderSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked != ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_ORDER, true)) {
                setSwitch(orderSwitch, SP_KEY_PUSH_SWITCH_ORDER, isChecked);
            }
        });
        daySwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked != ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_DAY_ORDER, true)) {
                setSwitch(daySwitch, SP_KEY_PUSH_SWITCH_DAY_ORDER, isChecked);
            }
        });
        repotMsgSwitch.setOnCheckedChangeListener((v, isChecked) -> {
            if (isChecked != ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_REPORT_MSG, true)) {
                setSwitch(repotMsgSwitch, SP_KEY_PUSH_SWITCH_REPORT_MSG, isChecked);
            }
        });
    }

    /**
     * Maps the preference key to the server key, sends it with value 1 or 0, and persists the
     * change on success; on failure or network error it flips the switch back. Every caller passes
     * one of the eight constants, so a case always matches. Example: turning
     * SP_KEY_PUSH_SWITCH_SETTLE off sends key clearing_notice with value 0.
     */
    private void setSwitch(Switch view, String which, boolean isChecked) {
        String pushKey = "";
        switch (which) {
            case SP_KEY_PUSH_SWITCH_ALL:
                pushKey = "all";
                break;
            case SP_KEY_PUSH_SWITCH_LOGIN:
                pushKey = "login_notice";
                break;
            case SP_KEY_PUSH_SWITCH_REPORT:
                pushKey = "report_notice";
                break;
            case SP_KEY_PUSH_SWITCH_KUCUN:
                pushKey = "stock_notice";
                break;
            case SP_KEY_PUSH_SWITCH_SETTLE:
                pushKey = "clearing_notice";
                break;
            case SP_KEY_PUSH_SWITCH_ORDER:
                pushKey = "sold_notice";
                break;
            case SP_KEY_PUSH_SWITCH_DAY_ORDER:
                pushKey = "analysis_notice";
                break;
            case SP_KEY_PUSH_SWITCH_REPORT_MSG:
                pushKey = "report_msg_notice";
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("key", pushKey);
        map.put("value", isChecked ? "1" : "0");
        ApiManager.setPushSwitch(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // A master change also forces all seven topics to the same state locally; a topic
                // change stores only its own key.
                if (which.equals(SP_KEY_PUSH_SWITCH_ALL)) {
                    saveSwitchStateAll(isChecked);
                } else {
                    ToolSharedPreference.setBoolean(PushSwitchActivity.this, which, isChecked);
                }
            }

            @Override
            public void onFail(String message) {
                super.onFail(message);
                // Reverting fires the listener again with the old state. That state still equals
                // the stored value because nothing was saved, so no further request is sent.
                view.setChecked(!isChecked);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                view.setChecked(!isChecked);
            }
        });
    }

    /**
     * Each key is written before its switch is set. In that order, each switch's listener finds
     * its new state equal to the store and sends no separate request per topic. Swapping the two
     * lines of a pair would send up to seven extra requests.
     */
    private void saveSwitchStateAll(boolean isChecked) {
        ToolSharedPreference.setBoolean(this, SP_KEY_PUSH_SWITCH_ALL, isChecked);
        // Topic switches are hidden, not removed, while the master is off, so the layout keeps
        // their space.
        if (isChecked) {
            subSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            subSwitchLayout.setVisibility(View.INVISIBLE);
        }
        ToolSharedPreference.setBoolean(this, SP_KEY_PUSH_SWITCH_LOGIN, isChecked);
        loginSwitch.setChecked(isChecked);
        ToolSharedPreference.setBoolean(this, SP_KEY_PUSH_SWITCH_REPORT, isChecked);
        reportSwitch.setChecked(isChecked);
        ToolSharedPreference.setBoolean(this, SP_KEY_PUSH_SWITCH_KUCUN, isChecked);
        kucunSwitch.setChecked(isChecked);
        ToolSharedPreference.setBoolean(this, SP_KEY_PUSH_SWITCH_SETTLE, isChecked);
        settleSwitch.setChecked(isChecked);
        ToolSharedPreference.setBoolean(this, SP_KEY_PUSH_SWITCH_ORDER, isChecked);
        orderSwitch.setChecked(isChecked);
        ToolSharedPreference.setBoolean(this, SP_KEY_PUSH_SWITCH_DAY_ORDER, isChecked);
        daySwitch.setChecked(isChecked);
        ToolSharedPreference.setBoolean(this, SP_KEY_PUSH_SWITCH_REPORT_MSG, isChecked);
        repotMsgSwitch.setChecked(isChecked);
    }

    /**
     * Copies the stored values into all eight switches, defaulting to true. Because each switch is
     * set to its stored value, no listener sends a request. The topic group is shown only while
     * the master value is true.
     */
    private void switchState() {

        boolean pushAll = ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_ALL, true);
        allSwitch.setChecked(pushAll);
        if (pushAll) {
            subSwitchLayout.setVisibility(View.VISIBLE);
        } else {
            subSwitchLayout.setVisibility(View.INVISIBLE);
        }

        boolean login = ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_LOGIN, true);
        loginSwitch.setChecked(login);
        boolean report = ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_REPORT, true);
        reportSwitch.setChecked(report);
        boolean kucun = ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_KUCUN, true);
        kucunSwitch.setChecked(kucun);
        boolean clearing = ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_SETTLE, true);
        settleSwitch.setChecked(clearing);
        boolean order = ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_ORDER, true);
        orderSwitch.setChecked(order);
        boolean analysis = ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_DAY_ORDER, true);
        daySwitch.setChecked(analysis);
        boolean reportMsg = ToolSharedPreference.getBoolean(this, SP_KEY_PUSH_SWITCH_REPORT_MSG, true);
        repotMsgSwitch.setChecked(reportMsg);
    }

    /**
     * Fetches the topic states from the server and treats only the number 1 as on, so 0 or any
     * other value turns a switch off. The master state is not taken from the reply but reloaded
     * from storage.
     */
    private void getSwitchState() {
        ApiManager.getPushSwitch(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                PushSwitchStateBean pushSwitchStateBean = (PushSwitchStateBean) bean;
                // A null reply or missing data leaves the switches as switchState set them.
                if (pushSwitchStateBean != null && pushSwitchStateBean.getData() != null) {
                    boolean allPushState = ToolSharedPreference.getBoolean(PushSwitchActivity.this, SP_KEY_PUSH_SWITCH_ALL, true);
                    allSwitch.setChecked(allPushState);
                    if (allPushState) {
                        subSwitchLayout.setVisibility(View.VISIBLE);
                    } else {
                        subSwitchLayout.setVisibility(View.INVISIBLE);
                    }
                    PushSwitchStateBean.Data data = pushSwitchStateBean.getData();
                    // Storage is updated before the switch, as in saveSwitchStateAll, so a
                    // server-driven change does not echo a request back to the server.
                    ToolSharedPreference.setBoolean(PushSwitchActivity.this, SP_KEY_PUSH_SWITCH_LOGIN, data.getLogin_notice() == 1);
                    loginSwitch.setChecked(data.getLogin_notice() == 1);
                    ToolSharedPreference.setBoolean(PushSwitchActivity.this, SP_KEY_PUSH_SWITCH_REPORT, data.getReport_notice() == 1);
                    reportSwitch.setChecked(data.getReport_notice() == 1);
                    ToolSharedPreference.setBoolean(PushSwitchActivity.this, SP_KEY_PUSH_SWITCH_KUCUN, data.getStock_notice() == 1);
                    kucunSwitch.setChecked(data.getStock_notice() == 1);
                    ToolSharedPreference.setBoolean(PushSwitchActivity.this, SP_KEY_PUSH_SWITCH_SETTLE, data.getClearing_notice() == 1);
                    settleSwitch.setChecked(data.getClearing_notice() == 1);
                    ToolSharedPreference.setBoolean(PushSwitchActivity.this, SP_KEY_PUSH_SWITCH_ORDER, data.getSold_notice() == 1);
                    orderSwitch.setChecked(data.getSold_notice() == 1);
                    ToolSharedPreference.setBoolean(PushSwitchActivity.this, SP_KEY_PUSH_SWITCH_DAY_ORDER, data.getAnalysis_notice() == 1);
                    daySwitch.setChecked(data.getAnalysis_notice() == 1);
                    ToolSharedPreference.setBoolean(PushSwitchActivity.this, SP_KEY_PUSH_SWITCH_REPORT_MSG, data.getReport_msg_notice() == 1);
                    repotMsgSwitch.setChecked(data.getReport_msg_notice() == 1);
                }
            }

            @Override
            public void onFail(String message) {
                // Failures only reach the base callback; the switches keep the locally stored
                // states.
                super.onFail(message);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }
}
