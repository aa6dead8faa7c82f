/*
 * Login screen that supports account/password login and WeChat login, opens the register and
 * forgot-password screens, and opens the agreement links in the web layer. On entry, initData
 * unbinds the push registration, clears the stored user info, prefills the last saved account and
 * registers on EventBus. Both startLoginActivity overloads finish other activities and broadcast
 * "msg_unlogin". The second overload also stores a main tab position in a static field, which is
 * read on a successful login and reset to -1 in onDestroy. A successful login saves the returned
 * LoginBean, broadcasts "msg_login_success", selects the stored tab if there is one, and finishes.
 * A WeChat login sends an auth request and waits for a WechatLoginModel event carrying the code,
 * then exchanges that code with the server.
 */
package com.beltetor.app.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.LoginBean;
import com.beltetor.app.bean.eventmodel.NewUserModel;
import com.beltetor.app.bean.eventmodel.RefreshDataHeaderModel;
import com.beltetor.app.bean.eventmodel.SelectTabModel;
import com.beltetor.app.bean.eventmodel.WechatLoginModel;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.EquipmentUtil;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    /**
     * Finishes every activity except the one matching "activity.MainActivity", opens this screen,
     * broadcasts the "msg_unlogin" string event and signs the analytics profile out. It does not
     * change mainTabPosition.
     */
    public static void startLoginActivity(Context context) {
        Utils.finishAllActExclude("activity.MainActivity");
        context.startActivity(new Intent(context, LoginActivity.class));
        EventBus.getDefault().post("msg_unlogin");
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Static, so it is shared by every instance. -1 means no tab is selected after login. The
     * second overload sets it, the login success callbacks read it, and onDestroy resets it.
     */
    private static int mainTabPosition = -1;

    /**
     * The position is assigned after startActivity, but it is read only inside login callbacks, so
     * it is always set before any use.
     */
    public static void startLoginActivity(Context context, int position) {
        Utils.finishAllActExclude("activity.MainActivity");
        context.startActivity(new Intent(context, LoginActivity.class));
        mainTabPosition = position;
        EventBus.getDefault().post("msg_unlogin");
        MobclickAgent.onProfileSignOff();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * The binder assigns these package-visible fields in bind and sets them to null in unbind.
     */
    @Bind(R.id.account_et)
    EditText accountEt;
    @Bind(R.id.pwd_et)
    EditText pwdEt;
    @Bind(R.id.login_bt)
    TextView loginBt;
    @Bind(R.id.wechat)
    TextView wechat;
    @Bind(R.id.to_register)
    TextView toRegister;
    @Bind(R.id.forget_pwd)
    TextView forgetPwd;
    @Bind(R.id.clear_name_ib)
    FrameLayout clearNameIb;
    @Bind(R.id.clear_pwd_ib)
    FrameLayout clearPwdIb;
    @Bind(R.id.tips)
    TextView tips;
    @Bind(R.id.view1)
    TextView sloganTv;

    @Override
    protected boolean isInitWebLayout() {
        return true;
    }

    @Override
    protected void initWidget(View rootView) {
        // Must run first: every listener below dereferences the bound fields.
        ButterKnife.bind(this, rootView);
        accountEt.addTextChangedListener(new TextWatcher() {//账号输入框
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button follows the text length. For example, deleting the last
                // character hides it. The setText in lastAccountPwd also fires this, so a
                // prefilled account shows the button before the field has focus.
                if (s.length() > 0) {
                    clearNameIb.setVisibility(View.VISIBLE);
                } else {
                    clearNameIb.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Falls back to the given default slogan when the preference key is absent.
        String slogan = ToolSharedPreference.getString(this, "sp_key_slogan", "快发卡，支付即发货");
        sloganTv.setText(slogan);


        pwdEt.addTextChangedListener(new TextWatcher() {//密码输入框
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearPwdIb.setVisibility(View.VISIBLE);
                } else {
                    clearPwdIb.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // On focus change, the button is shown only if the field is both focused and non-empty, so
        // leaving a filled field hides it.
        accountEt.setOnFocusChangeListener((v, hasFocus) -> {//账号输入框获取焦点变化
            if (hasFocus && accountEt.getText().toString().length() > 0) {
                clearNameIb.setVisibility(View.VISIBLE);
            } else {
                clearNameIb.setVisibility(View.GONE);
            }
        });

        pwdEt.setOnFocusChangeListener((v, hasFocus) -> {//密码输入框获取焦点变化
            if (hasFocus && pwdEt.getText().toString().length() > 0) {
                clearPwdIb.setVisibility(View.VISIBLE);
            } else {
                clearPwdIb.setVisibility(View.GONE);
            }
        });

        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                loadUrl(Constants.urls.getRegisterTips1());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turns off the underline; the link colour comes from the ForegroundColorSpan set
                // below.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan span2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                loadUrl(Constants.urls.getRegisterTips2());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // The span offsets depend on this exact text. The first ten characters precede 《用户协议》 at
        // [10,16), 及 sits at 16, and 《隐私政策》 is at [17,23), the end of the 23-character string.
        // Editing the wording means recomputing the offsets.
        SpannableString string = new SpannableString("登录即表示同意快发卡《用户协议》及《隐私政策》");

        // A transparent highlight stops the tapped link from flashing a background colour.
        tips.setHighlightColor(getResources().getColor(android.R.color.transparent)); //设置点击后的颜色为透明
        string.setSpan(span1, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(span2, 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The colour spans cover the same ranges as the clickable spans, so the visible link and
        // its tap area match.
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorAccent)), 17, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tips.setText(string);
        // ClickableSpan.onClick fires only when the TextView has LinkMovementMethod.
        tips.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void initData() {
        super.initData();
        // The switch in onMultiClick handles clicks for all six of these ids.
        loginBt.setOnClickListener(this);
        wechat.setOnClickListener(this);
        toRegister.setOnClickListener(this);
        forgetPwd.setOnClickListener(this);
        clearNameIb.setOnClickListener(this);
        clearPwdIb.setOnClickListener(this);

        setNeedToLoginActivity(false);

        unBindJPush();// 每次进登录页先解除推送绑定

        CacheUtil.saveUserInfo(null);// 清理本地保存的登录信息

        // The last account is stored under its own preference key, so clearing the user info above
        // does not erase it.
        lastAccountPwd();//获取上一次登录的账号

        // Unregistered in onDestroy. Receives NewUserModel (sticky, after the line above so the new
        // user's account is kept) and WechatLoginModel.
        EventBus.getDefault().register(this);

        // Broadcasts the header-refresh event with false; a successful password login posts it
        // again with true.
        EventBus.getDefault().post(new RefreshDataHeaderModel(false));
    }

    private void lastAccountPwd() {
        accountEt.setText(ToolSharedPreference.getString(this, "sp_key_account", ""));
    }

    // 每次进登录页先解除推送绑定
    private void unBindJPush() {
        // With no push registration id there is nothing to unbind, so no request is sent.
        if (TextUtils.isEmpty(KfkApplication.jPushRegistId)) return;
        Map<String, String> params = new HashMap<>();
        params.put("register_id", KfkApplication.jPushRegistId);
        // Each callback only defers to the base callback, so the unbind result never affects this
        // screen.
        ApiManager.unBindAlias(params, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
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

    @Override
    public void onMultiClick(View view) {
        switch (view.getId()) {
            case R.id.login_bt://登录
                // Both values are trimmed, so "  abc  " is validated and sent as "abc".
                String account = accountEt.getText().toString().trim();
                String password = pwdEt.getText().toString().trim();
                if (isAccountPwdOk(account, password)) {
                    login(account, password);
                }
                break;
            case R.id.wechat://微信
                wechtLogin();
                break;
            case R.id.to_register://注册
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                break;
            case R.id.forget_pwd:
                startActivity(new Intent(LoginActivity.this, ForgetPwdActivity.class));
                break;
            case R.id.clear_name_ib:
                accountEt.setText("");
                break;
            case R.id.clear_pwd_ib:
                pwdEt.setText("");
                break;
        }
    }

    /**
     * The checks run in order, and the first failure shows its toast and returns false. For
     * example, a password of "12345" passes the empty checks but fails the length check at 5 < 6.
     */
    private boolean isAccountPwdOk(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            ToolToast.showToast(R.string.account_not_be_empty);
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToolToast.showToast(R.string.password_not_be_empty);
            return false;
        }
        if (password.length() < 6) {
            ToolToast.showToast(R.string.password_length_error);
            return false;
        }
        return true;
    }

    /**
     * The loading dialog is shown before the request and dismissed in each of the three callbacks.
     * The password is sent in the form returned by Utils.getRSAString. An exception thrown while
     * building the request is only printed.
     */
    private void login(final String account, final String pwd) {
        showLoadingDialog(R.string.please_wait);
        try {
            ApiManager.login(account, Utils.getRSAString(pwd), EquipmentUtil.getDeviceInfo(this), new AbsHttpCallback() {
                @Override
                public void onSuccess(BaseBean bean) {
                    // Saves the user info before broadcasting the login event and finishing.
                    CacheUtil.saveUserInfo((LoginBean) bean);
                    EventBus.getDefault().post("msg_login_success");

                    // Applies only when this screen was opened through the overload with a
                    // position of 0 or more.
                    if (mainTabPosition >= 0) {
                        EventBus.getDefault().post(new SelectTabModel(mainTabPosition));
                    }

                    // The account is remembered only after a successful login; lastAccountPwd
                    // reads it back on the next visit.
                    ToolSharedPreference.setString(LoginActivity.this, "sp_key_account", account);

                    dismissLoadingDialog();
                    EventBus.getDefault().post(new RefreshDataHeaderModel(true));
                    MobclickAgent.onProfileSignIn(account);
                    // Finishing leads to onDestroy, which unregisters from EventBus and resets
                    // mainTabPosition.
                    finish();
                }

                @Override
                public void onFail(String msg) {
                    super.onFail(msg);

                    dismissLoadingDialog();
                }

                @Override
                public void onNetWorkError() {
                    dismissLoadingDialog();
                    super.onNetWorkError();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * As a sticky subscriber, this receives a NewUserModel posted before register ran. Removing
     * the sticky event right away means it fills the account and password only once, not again for
     * a later login screen.
     */
    @Subscribe(sticky = true)
    public void newUser(NewUserModel model) {
        EventBus.getDefault().removeStickyEvent(model);
        if (model != null) {
            accountEt.setText(model.getName());
            pwdEt.setText(model.getPwd());
        }
    }

    /**
     * Not sticky, so a code arrives only while this instance is registered. A null model or an
     * empty code is ignored.
     */
    @Subscribe
    public void wechatCode(WechatLoginModel model) {
        if (model == null) return;
        if (!TextUtils.isEmpty(model.getCode())) {
            wechatLogin(model.getCode());
        }
    }

    /**
     * A response with a non-empty unionid opens RegisterActivity with type 1 and the openid and
     * unionid as extras, and this screen stays open without saving any user info. An empty unionid
     * is treated as a completed login.
     */
    private void wechatLogin(String code) {
        showLoadingDialog(R.string.please_wait);
        ApiManager.weChatLogin(code, EquipmentUtil.getDeviceInfo(this), new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                LoginBean loginBean = (LoginBean) bean;
                if (!TextUtils.isEmpty(loginBean.getData().getUnionid())) {
                    dismissLoadingDialog();
                    startActivity(new Intent(LoginActivity.this, RegisterActivity.class)
                            .putExtra("extra_regist_type", 1)
                            .putExtra("extra_regist_openid", loginBean.getData().getOpenid())
                            .putExtra("extra_regist_uninid", loginBean.getData().getUnionid()));
                } else {
                    // Unlike the password path, this does not store sp_key_account or post
                    // RefreshDataHeaderModel(true).
                    CacheUtil.saveUserInfo(loginBean);
                    EventBus.getDefault().post("msg_login_success");

                    if (mainTabPosition >= 0) {
                        EventBus.getDefault().post(new SelectTabModel(mainTabPosition));
                    }

                    dismissLoadingDialog();
                    // WeChat logins are reported to analytics under provider "wechat" with the
                    // account id, not the typed account.
                    MobclickAgent.onProfileSignIn("wechat", loginBean.getData().getAccount().getAccount_id());
                    finish();
                }

            }

            @Override
            public void onFail(String msg) {
                dismissLoadingDialog();
                super.onFail(msg);
            }

            @Override
            public void onNetWorkError() {
                dismissLoadingDialog();
                super.onNetWorkError();
            }
        });
    }

    /**
     * Creates the shared WeChat API on first use. If WeChat is not installed, it shows a toast and
     * stops. Otherwise it registers the app id and sends a SendAuth request with scope
     * snsapi_userinfo; wechatCode handles the WechatLoginModel carrying the code.
     */
    private void wechtLogin() {

        if (KfkApplication.api == null) {
            KfkApplication.api = WXAPIFactory.createWXAPI(this, KfkApplication.APP_ID, true);
        }

        if (!KfkApplication.api.isWXAppInstalled()) {
            ToolToast.showToast(R.string.not_install_wechat);
            return;
        }
        KfkApplication.api.registerApp(KfkApplication.APP_ID);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        KfkApplication.api.sendReq(req);
    }

    /**
     * 重写返回事件
     */
    @Override
    public void onBackPressed() {
        //WebView就回退
        if (isWebShow) {
            // While the web layer is showing, back navigates inside webFragment, or closes the web
            // layer if there is no fragment. Otherwise it does the normal back action.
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
        // After the web layer closes, restores the white status bar and lets isStatusTextWhite
        // decide the status text colour.
        runOnUiThread(() -> {
            setStatusBarPlaceColor(Color.WHITE);
            textColorWhite(isStatusTextWhite());
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initData. Resetting the tab to -1 stops a later plain login from
        // reusing an old position.
        EventBus.getDefault().unregister(this);
        mainTabPosition = -1;
    }
}
