package com.beltetor.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.IMOptions;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.ToolSharedPreference;

import java.util.HashMap;
import java.util.Map;

public class MessageSettingActivity extends BaseActivity {


    @Bind(R.id.title_bar)
    RelativeLayout titleBar;
    @Bind(R.id.chat_switch)
    Switch chatSwitch;
    @Bind(R.id.msg_num_switch)
    Switch msgNumSwitch;
    @Bind(R.id.reply_switch)
    Switch replySwitch;
    @Bind(R.id.v_switch)
    Switch vSwitch;
    @Bind(R.id.m_switch)
    Switch mSwitch;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected boolean isInitWebLayout() {
        return true;
    }

    @Override
    protected void initWidget(View rootView) {
        ButterKnife.bind(this, rootView);
        getImOptions();
    }

    @Override
    protected void initData() {
        initSwitch();
    }

    @Override
    public void webFinish() {
        super.webFinish();
        runOnUiThread(() -> textColorWhite(1));
    }

    private void initSwitch() {
        chatSwitch.setChecked(ToolSharedPreference.getBoolean(this, "spkey_switch_chat", true));
        replySwitch.setChecked(ToolSharedPreference.getBoolean(this, "sp_key_switch_reply", true));
        vSwitch.setChecked(ToolSharedPreference.getBoolean(this, "sp_key_vibrate", true));
        mSwitch.setChecked(ToolSharedPreference.getBoolean(this, "sp_key_sound", true));

        chatSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ToolSharedPreference.setBoolean(this, "spkey_switch_chat", isChecked);
            setImOptions();
        });
        replySwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ToolSharedPreference.setBoolean(this, "sp_key_switch_reply", isChecked);
            setImOptions();
        });
        vSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ToolSharedPreference.setBoolean(this, "sp_key_vibrate", isChecked);
            setImOptions();
        });
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ToolSharedPreference.setBoolean(this, "sp_key_sound", isChecked);
            setImOptions();
        });

    }

    private void getImOptions() {
        ApiManager.getImOptions(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                IMOptions imOptions = (IMOptions) bean;
                ToolSharedPreference.setBoolean(MessageSettingActivity.this, "spkey_switch_chat", imOptions.getData().getSales_advice() == 1);
                ToolSharedPreference.setBoolean(MessageSettingActivity.this, "sp_key_switch_reply", imOptions.getData().getAuto_reply_open() == 1);
                ToolSharedPreference.setBoolean(MessageSettingActivity.this, "sp_key_vibrate", imOptions.getData().getShock_warning() == 1);
                ToolSharedPreference.setBoolean(MessageSettingActivity.this, "sp_key_sound", imOptions.getData().getSound_warning() == 1);
                initSwitch();
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    private void setImOptions() {
        Map<String, String> map = new HashMap<>();
        map.put("sales_advice", ToolSharedPreference.getBoolean(MessageSettingActivity.this, "spkey_switch_chat", true) ? "1" : "0");
        map.put("auto_reply_open", ToolSharedPreference.getBoolean(MessageSettingActivity.this, "sp_key_switch_reply", true) ? "1" : "0");
        map.put("shock_warning", ToolSharedPreference.getBoolean(MessageSettingActivity.this, "sp_key_vibrate", true) ? "1" : "0");
        map.put("sound_warning", ToolSharedPreference.getBoolean(MessageSettingActivity.this, "sp_key_sound", true) ? "1" : "0");
        ApiManager.setImOptions(map, null);
    }


    @OnClick({R.id.push_setting, R.id.reply_layout, R.id.menu_layout, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.push_setting:
                startActivity(new Intent(this,PushSwitchActivity.class));
                break;
            case R.id.reply_layout:
                startActivity(new Intent(this,AutoMsgEditActivity.class));
                break;
            case R.id.menu_layout:
                loadUrl(Constants.urls.getAutomatic_response());
                break;


        }
    }

    @Override
    public void onBackPressed() {
        if (isWebShow) {
            if (webFragment != null) {
                webFragment.goBack();
            } else {
                webFinish();
            }
        } else {
            super.onBackPressed();
        }
    }
}
