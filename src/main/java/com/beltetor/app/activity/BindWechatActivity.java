/*
 * Screen that shows the user's WeChat binding status and starts WeChat authorisation to bind the
 * account. initWidget binds views with ButterKnife, registers on EventBus and hides buttons based
 * on stored flags; initData then fills in the name and status from intent extras. bindWechat sends
 * a WeChat auth request, and wechatCode accepts a WechatLoginModel event carrying a code and
 * passes it to bindToServer, which switches the labels to bound on success. Because the activity
 * is registered on EventBus, BaseActivity's String subscriber webUrlChanged also receives events
 * here.
 */
package com.beltetor.app.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.eventmodel.WechatLoginModel;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.view.CircleImageView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BindWechatActivity extends BaseActivity {
    @Bind(R.id.back)
    ImageButton back;
    @Bind(R.id.head_iv)
    CircleImageView headIv;
    @Bind(R.id.user_nick)
    TextView userNick;
    @Bind(R.id.bind_state)
    TextView bindState;
    @Bind(R.id.bind_bt)
    TextView bindBt;
    @Bind(R.id.bind_notice_bt)
    TextView bindNoticeBt;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_wechat;
    }

    @Override
    protected void initWidget(View root) {
        // root is the subclass layout that BaseActivity inflated. EventBus registration here is
        // paired with unregister in onDestroy.
        ButterKnife.bind(this, root);
        EventBus.getDefault().register(this);

        String wechatState = ToolSharedPreference.getString(BindWechatActivity.this, "sp_key_wechat_bind_state", "");
        boolean noticeBindState = ToolSharedPreference.getBoolean(BindWechatActivity.this, "sp_key_wechat_notice_bind_state", false);
        // The notice button hides once the stored notice flag is true. The bind button hides
        // unless the stored state is exactly "0", which includes the empty default.
        if (noticeBindState) {
            bindNoticeBt.setVisibility(View.GONE);
        }
        if (!"0".equals(wechatState)) {
            bindBt.setVisibility(View.GONE);
        }

        back.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                finish();
            }
        });
        bindBt.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                bindWechat();
            }
        });
        bindNoticeBt.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadUrl(Constants.urls.getWx_notice());
            }
        });

        String headUrl = CacheUtil.getHeadUrl();
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(this).load(headUrl).into(headIv);
        }
    }

    @Subscribe
    public void wechatCode(WechatLoginModel wechatLoginModel) {
        // Events with no code or an empty code are ignored.
        if (wechatLoginModel != null && !TextUtils.isEmpty(wechatLoginModel.getCode())) {
            bindToServer(wechatLoginModel.getCode());
        }
    }

    @Override
    protected void initData() {
        if (getIntent().hasExtra("extra_register_username")) {
            userNick.setText(getIntent().getStringExtra("extra_register_username"));
        }
        if (getIntent().hasExtra("extra_wechat_bind_state")) {
            // An extra of "0" shows unbound and leaves the button clickable; any other value shows
            // bound and disables clicks.
            bindState.setText(getIntent().getStringExtra("extra_wechat_bind_state").equals("0") ? "未绑定" : "已绑定");
            bindBt.setClickable(getIntent().getStringExtra("extra_wechat_bind_state").equals("0"));
        }
    }

    private void bindToServer(String code) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        // The same "none" value is sent as the auth request state in bindWechat.
        map.put("state", "none");
        ApiManager.weChatBind(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                // Only the success path updates the labels; failure and network errors fall
                // through to AbsHttpCallback's default handling.
                bindBt.setText("已绑定");
                bindState.setText("已绑定");
                bindBt.setClickable(false);
            }

            @Override
            public void onFail(String errorDtl) {
                super.onFail(errorDtl);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    @Override
    public void bindWechat() {
        // The shared WeChat API object is created lazily on first use. If WeChat is not installed,
        // a toast is shown and no request is sent.
        if (KfkApplication.api == null) {
            KfkApplication.api = WXAPIFactory.createWXAPI(this, KfkApplication.APP_ID, true);
        }
        if (!KfkApplication.api.isWXAppInstalled()) {
            ToolToast.showToast(R.string.not_install_wechat);
            return;
        }
        KfkApplication.api.registerApp(KfkApplication.APP_ID);
        //send oauth request
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        // The request asks for the snsapi_userinfo scope.
        KfkApplication.api.sendReq(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // While the web layer is shown, back navigates inside the fragment; webFinish is reached
        // here only when no fragment exists.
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

    @Override
    public void webFinish() {
        super.webFinish();
        // After the base handling, this resets the status-bar text setting to 1, the BaseActivity
        // default, because the web page can change it through the textColorWhite callback.
        runOnUiThread(()->{
            textColorWhite(1);
        });
    }

    @Override
    protected boolean isInitWebLayout() {
        return true;
    }
}
