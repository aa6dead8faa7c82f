/*
 * Runs the registration screen. It holds a form with a nickname, a password, a repeated password
 * and a phone number, and shows an agreement overlay when the page opens. initData reads the
 * intent extras. A non-zero registerType hides the password fields and drops the password checks.
 * A register click validates the form, asks the server to check the name (and the password in
 * password mode), then requests an SMS token and a code, and finally opens AuthCodeActivity for a
 * result. A RESULT_OK return sends the user on to login, with the new name and password posted
 * through EventBus.
 */
package com.beltetor.app.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.eventmodel.NewUserModel;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.OnMultiClickListener;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity {
    /**
     * 用户昵称输入框
     */
    @Bind(R.id.account_et)
    EditText accountEt;
    /**
     * 密码输入框
     */
    @Bind(R.id.pwd_et)
    EditText pwdEt;
    /**
     * 密码二次确认输入框
     */
    @Bind(R.id.pwd_again_et)
    EditText pwdAgainEt;
    /**
     * 邮箱或者手机 输入框
     */
    @Bind(R.id.email_or_mobile_et)
    EditText emailOrMobileEt;
    /**
     * 注册按钮
     */
    @Bind(R.id.register_bt)
    TextView registerBt;
    /**
     * 已有账号 去登录按钮
     */
    @Bind(R.id.back_login)
    TextView back_login;
    /**
     * 密码框和确认密码框下面的分割线
     */
    @Bind(R.id.view3)
    TextView pwdLine;
    /**
     * Second divider, hidden together with pwdLine when registering through a third party.
     */
    @Bind(R.id.view4)
    TextView pwdAgainLine;
    /**
     * 注册（账号密码）登录-微信注册
     */
    @Bind(R.id.account_login)
    TextView account_login;
    /**
     * 注册提醒窗口
     */
    @Bind(R.id.register_alert)
    RelativeLayout registerAlert;
    /**
     * 注册协议链接
     */
    @Bind(R.id.order1)
    TextView order1;
    /**
     * Second agreement link; showTipsDialog makes it open Constants.urls.getRegisterTips2()
     * through loadUrl.
     */
    @Bind(R.id.order2)
    TextView order2;
    /**
     * Third agreement link; showTipsDialog makes it open Constants.urls.getRegisterTips3() through
     * loadUrl.
     */
    @Bind(R.id.order3)
    TextView order3;
    /**
     * 框框内容的OK按钮
     */
    @Bind(R.id.ok)
    TextView ok;
    /**
     * 框框内容的取消按钮
     */
    @Bind(R.id.cancel)
    TextView cancel;

    /**
     * 清除用户昵称按钮
     */
    @Bind(R.id.clear_name_ib)
    FrameLayout clearNameIb;
    /**
     * 清除密码按钮
     */
    @Bind(R.id.clear_pwd_ib)
    FrameLayout clearPwdIb;
    /**
     * 清除确认密码按钮
     */
    @Bind(R.id.clear_pwd2_ib)
    FrameLayout clearPwd2Ib;
    /**
     * 清除手机号、邮箱输入框的按钮
     */
    @Bind(R.id.clear_mobile_ib)
    FrameLayout clearMobileIb;
    /**
     * 顶部的“快发卡，支付即发货”
     */
    @Bind(R.id.view1)
    TextView sloganTv;

    /**
     * 从登录页面传过来的值，0-用户昵称密码注册，非0-第三方注册
     */
    private int registerType = 0;
    /**
     * Read from the "extra_regist_uninid" extra and passed on to AuthCodeActivity. It stays null
     * when the extra is absent.
     */
    private String unionid;
    /**
     * Read from the "extra_regist_openid" extra and passed on to AuthCodeActivity. It stays null
     * when the extra is absent.
     */
    private String openid;


    /**
     * Binds the views and sets up the clear buttons of the four inputs. Each input gets a focus
     * listener and a text watcher that show its clear button only while it has text.
     */
    @Override
    protected void initWidget(View root) {
        // Must come first, since every later line in this method uses fields that stay null until
        // the bind.
        ButterKnife.bind(this, root);
        // Uses the slogan stored under "sp_key_slogan" and falls back to the built-in text when
        // nothing is stored.
        String slogan = ToolSharedPreference.getString(this, "sp_key_slogan", "快发卡，支付即发货");
        sloganTv.setText(slogan);
        // On focus, the clear button appears only if the field already holds text. On losing focus
        // it always hides, so no clear button shows on an unfocused field.
        accountEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && accountEt.getText().toString().length() > 0) {
                clearNameIb.setVisibility(View.VISIBLE);
            } else {
                clearNameIb.setVisibility(View.GONE);
            }

        });
        // The watcher shows the button on any change that leaves text and hides it when the text
        // becomes empty. This also covers the setText("") calls in onMultiClick, which hide the
        // button again.
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // Same focus rule as the nickname field, applied to the password field and clearPwdIb.
        pwdEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && pwdEt.getText().toString().length() > 0) {
                clearPwdIb.setVisibility(View.VISIBLE);
            } else {
                clearPwdIb.setVisibility(View.GONE);
            }

        });
        pwdEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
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
        // Same focus rule, applied to the repeated password field and clearPwd2Ib.
        pwdAgainEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && pwdAgainEt.getText().toString().length() > 0) {
                clearPwd2Ib.setVisibility(View.VISIBLE);
            } else {
                clearPwd2Ib.setVisibility(View.GONE);
            }
        });
        pwdAgainEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearPwd2Ib.setVisibility(View.VISIBLE);
                } else {
                    clearPwd2Ib.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Same focus rule, applied to the phone field and clearMobileIb.
        emailOrMobileEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && emailOrMobileEt.getText().toString().length() > 0) {
                clearMobileIb.setVisibility(View.VISIBLE);
            } else {
                clearMobileIb.setVisibility(View.GONE);
            }
        });
        emailOrMobileEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearMobileIb.setVisibility(View.VISIBLE);
                } else {
                    clearMobileIb.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Sets up click handling, reads the mode and the third-party ids from the intent, shows the
     * agreement overlay and applies the mode to the form.
     */
    @Override
    protected void initData() {
        super.initData();
        setNeedToLoginActivity(false);
        removeStatusView();

        // All of these route to onMultiClick through this activity. registerAlert has no case
        // there, so its clicks fall into the default branch and do nothing.
        registerBt.setOnClickListener(this);
        back_login.setOnClickListener(this);
        clearMobileIb.setOnClickListener(this);
        clearPwd2Ib.setOnClickListener(this);
        clearPwdIb.setOnClickListener(this);
        clearNameIb.setOnClickListener(this);
        registerAlert.setOnClickListener(this);

        // Each extra is read only when present, so missing keys leave registerType at 0 (password
        // registration) and the ids null.
        if (getIntent().hasExtra("extra_regist_type")) {
            registerType = getIntent().getIntExtra("extra_regist_type", 0);
        }
        if (getIntent().hasExtra("extra_regist_uninid")) {
            unionid = getIntent().getStringExtra("extra_regist_uninid");
        }
        if (getIntent().hasExtra("extra_regist_openid")) {
            openid = getIntent().getStringExtra("extra_regist_openid");
        }
        // hidePwdView must come after the extras are read, since it depends on registerType.
        showTipsDialog();
        // Third-party mode turns the "account_login" label into "微信注册" and hides the password
        // views.
        hidePwdView();
    }

    /**
     * Dispatches clicks by view id. Register runs validation and then the server chain, back_login
     * goes to login, and each clear button empties its own field.
     */
    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.register_bt:
                //注册
                String acount = accountEt.getText().toString().trim();
                String pwd = pwdEt.getText().toString().trim();
                String pwdAgain = pwdAgainEt.getText().toString().trim();
                String emailOrMobile = emailOrMobileEt.getText().toString().trim();
                if (isInputOk(acount, pwd, pwdAgain, emailOrMobile)) {
                    // Password mode checks username and password with the server, and any other
                    // registerType checks only the username. Both then continue to the SMS steps.
                    if (registerType == 0)
                        checkNickPwd(acount, pwd, emailOrMobile);
                    else
                        checkNick(acount, emailOrMobile);
                }
                break;
            // Starts LoginActivity only when Utils.containsAct does not report it, then closes
            // this page in either case.
            case R.id.back_login:
                //去登录
                if (!Utils.containsAct("activity.LoginActivity")) {
                    LoginActivity.startLoginActivity(this);
                }
                finish();
                break;
            // Clearing the text fires the field's watcher, which hides this same button.
            case R.id.clear_mobile_ib:
                emailOrMobileEt.setText("");
                break;
            case R.id.clear_pwd2_ib:
                pwdAgainEt.setText("");
                break;
            case R.id.clear_pwd_ib:
                pwdEt.setText("");
                break;
            case R.id.clear_name_ib:
                accountEt.setText("");
                break;
            default:
                break;
        }
    }

    /**
     * 第三方注册，隐藏密码框和确认密码框
     */
    private void hidePwdView() {
        // Any non-zero registerType counts as third-party. The fields are hidden, not removed, so
        // their text is still read in onMultiClick.
        if (registerType != 0) {
            // GONE also frees the space these views took in the layout, not just their drawing.
            pwdEt.setVisibility(View.GONE);
            pwdAgainEt.setVisibility(View.GONE);
            pwdLine.setVisibility(View.GONE);
            pwdAgainLine.setVisibility(View.GONE);
            account_login.setText("微信注册");

        }
    }

    /**
     * 判断注册输入是否有误
     *
     * @param account        用户昵称
     * @param pwd            密码
     * @param pwdAgain       二次确认密码
     * @param emailOrMobile  手机号码
     * @return 输入是否有效
     */
    private boolean isInputOk(String account, String pwd, String pwdAgain, String emailOrMobile) {
        // Checks stop at the first failure, each with its own toast. The password checks apply
        // only when registerType is 0.
        if (TextUtils.isEmpty(account)) {
            // The nickname check comes first and applies in both modes.
            ToolToast.showToast(R.string.user_name_not_be_empty);
            return false;
        }
        if (registerType == 0) {

            if (TextUtils.isEmpty(pwd)) {
                ToolToast.showToast(R.string.password_not_be_empty);
                return false;
            }

            if (TextUtils.isEmpty(pwdAgain)) {
                ToolToast.showToast(R.string.repwd_not_be_empty);
                return false;
            }
        }
        if (TextUtils.isEmpty(emailOrMobile)) {
            // The phone message is a literal string, while the other checks use string resources.
            ToolToast.showToast("请输入手机号码");
            return false;
        }
        // This runs in both modes. In third-party mode it compares the text of the hidden fields,
        // which passes when both are empty.
        if (!pwd.equals(pwdAgain)) {
            ToolToast.showToast(R.string.pwd_not_same);
            return false;
        }
        // Format is checked last, after the emptiness and match checks, so a wrong number only
        // reports once everything else passes.
        if (!Utils.isMobileNO(emailOrMobile)) {
            ToolToast.showToast("请输入正确的手机号码");
            return false;
        }

        return true;
    }


    /**
     * 检查用户昵称是否已经被注册了(密码注册)
     *
     * @param nick           用户昵称
     * @param pwd            密码
     * @param emailOrMobile  手机号码
     */
    private void checkNickPwd(String nick, String pwd, String emailOrMobile) {
        // The loading dialog opened here stays up through getSmsToken and getSms. It is closed on
        // any failure or network error along the chain, or on getSms success.
        showLoadingDialog(R.string.please_wait);
        final Map<String, String> map = new HashMap<>();
        map.put("username", nick);
        map.put("password", pwd);
        // Success moves on to the SMS token with the same name, password and contact. A failure
        // closes the dialog and then leaves reporting to the AbsHttpCallback defaults.
        ApiManager.checkNickPwd(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                getSmsToken(nick, pwd, emailOrMobile);
            }

            @Override
            public void onFail(String failMsg) {
                dismissLoadingDialog();
                super.onFail(failMsg);
            }

            @Override
            public void onNetWorkError() {
                dismissLoadingDialog();
                super.onNetWorkError();
            }
        });
    }

    /**
     * 检查用户昵称是否已经被注册了(第三方登录注册)
     *
     * @param nick           用户昵称
     * @param emailOrMobile  手机号码
     */
    private void checkNick(String nick, String emailOrMobile) {
        // Same chain as checkNickPwd, but only the username is sent and the password is passed on
        // as "".
        showLoadingDialog(R.string.please_wait);
        final Map<String, String> map = new HashMap<>();
        map.put("username", nick);

        ApiManager.checkNick(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                getSmsToken(nick, "", emailOrMobile);
            }

            @Override
            public void onFail(String failMsg) {
                dismissLoadingDialog();
                super.onFail(failMsg);
            }

            @Override
            public void onNetWorkError() {
                dismissLoadingDialog();
                super.onNetWorkError();
            }
        });
    }

    /**
     * 获取短信验证码的token
     *
     * @param userName       用户昵称
     * @param pwd            密码
     * @param emailOrMobile  手机号码
     */
    private void getSmsToken(String userName, String pwd, String emailOrMobile) {

        // Second step of the chain, reached only after a name check succeeds.
        final Map<String, String> map = new HashMap<>();
        // The contact is sent only through Utils.getRSAString. The raw value goes on to getSms and
        // to the AuthCodeActivity extras.
        map.put("contact", Utils.getRSAString(emailOrMobile));
        map.put("event", "register");
        map.put("v", "1.1");

        ApiManager.getSmsToken(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // The response data, turned into a string, becomes the token that getSms sends.
                // The dialog stays up here because the chain continues.
                getSms(emailOrMobile, bean.getData().toString(), pwd, userName);
            }

            @Override
            public void onFail(String failMsg) {
                dismissLoadingDialog();
                super.onFail(failMsg);
            }

            @Override
            public void onNetWorkError() {
                dismissLoadingDialog();
                super.onNetWorkError();
            }
        });
    }

    /**
     * 获取手机验证码
     *
     * @param emailOrMobile 手机号码
     * @param token         获取到的token
     * @param pwd           密码
     * @param userName      用户昵称
     */
    private void getSms(final String emailOrMobile, String token, final String pwd, final String userName) {
        // Last server step. Its success is the only place where the loading dialog closes without
        // an error.
        final Map<String, String> map = new HashMap<>();
        map.put("contact", Utils.getRSAString(emailOrMobile));
        map.put("model", (emailOrMobile.contains("@")) ? "1" : "0");
        map.put("token", token);
        map.put("v", "1.1");

        ApiManager.getSmsCode(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                dismissLoadingDialog();

                // The same rule runs again so the model extra matches what was sent. In password
                // mode openid and unionid go as null, and in third-party mode the password goes as
                // "". The request code lets onActivityResult recognise the result.
                String model = (emailOrMobile.contains("@")) ? "1" : "0";//手机验证码还是邮箱验证码

                //跳入手机验证码界面
                startActivityForResult(new Intent(RegisterActivity.this, AuthCodeActivity.class).putExtra("extra_register_model", model)
                        .putExtra("extra_register_pwd", pwd).putExtra("extra_register_username", userName)
                        .putExtra("extra_regist_openid", openid).putExtra("extra_regist_uninid", unionid)
                        .putExtra("extra_register_contact", emailOrMobile), Constants.RequestCode.REQUEST_CODE_SMS_CODE_OK);
            }

            @Override
            public void onFail(String failMsg) {
                dismissLoadingDialog();
                super.onFail(failMsg);
            }

            @Override
            public void onNetWorkError() {
                dismissLoadingDialog();
                super.onNetWorkError();
            }
        });
    }

    /**
     * 注册提醒窗口
     */
    private void showTipsDialog() {
        // Called on every initData, so the overlay appears each time the page is created. ok and
        // cancel are its only ways out.
        registerAlert.setVisibility(View.VISIBLE);
        order1.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Each agreement link opens its page through loadUrl and leaves the overlay
                // visible underneath.
                loadUrl(Constants.urls.getRegisterTips1());
            }
        });
        order2.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadUrl(Constants.urls.getRegisterTips2());
            }
        });
        order3.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                loadUrl(Constants.urls.getRegisterTips3());
            }
        });
        ok.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Accepting only hides the overlay and leaves the form ready to fill.
                registerAlert.setVisibility(View.GONE);
            }
        });
        cancel.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Declining hides the overlay and closes the whole page.
                registerAlert.setVisibility(View.GONE);
                finish();
            }
        });
    }

    /**
     * Returns true for this page, whose agreement links are opened through loadUrl.
     */
    @Override
    protected boolean isInitWebLayout() {
        return true;
    }


    /**
     * While the web view is showing, back steps through webFragment's history. If there is no
     * fragment, back closes the web view with webFinish. Only when no web view is showing does
     * back leave the activity.
     */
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

    /**
     * Reacts to the code-entry screen. The name and password posted below are read back from the
     * form fields, not from the values sent earlier.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from REQUEST_CODE_SMS_CODE_OK leaves this page. Any other
        // result keeps the form for another try.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.RequestCode.REQUEST_CODE_SMS_CODE_OK:
                    if (!Utils.containsAct("activity.LoginActivity")) {
                        LoginActivity.startLoginActivity(this);

                    }
                    // The event below is posted after finish() is called, while the field text is
                    // still readable.
                    finish();
                    // Sticky, so a LoginActivity started just above gets it when it registers. In
                    // third-party mode the password is empty.
                    EventBus.getDefault().postSticky(new NewUserModel(accountEt.getText().toString().trim(), pwdEt.getText().toString().trim()));
                    break;
            }
        }
    }

    /**
     * Layout inflated for this page, which holds the views the binder looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist;
    }


}
