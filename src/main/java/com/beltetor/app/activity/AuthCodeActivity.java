/*
 * Verification-code step shared by sign-up and password recovery. `initData` copies contact,
 * account and WeChat identifiers from the launching intent into fields, and the code view stores
 * the entered code as it completes. Tapping confirm sends a request only when exactly four
 * characters are held. The request is plain sign-up, WeChat sign-up, or an SMS code check, chosen
 * by `type` and `unionid`. Each success sets RESULT_OK and finishes; a successful code check also
 * opens the password reset screen.
 */
package com.beltetor.app.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.UiUtil;
import com.beltetor.app.view.VerificationCodeView;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写注册验证码
 */
public class AuthCodeActivity extends BaseActivity {

    @Bind(R.id.verificationcodeview)
    VerificationCodeView verificationcodeview;
    @Bind(R.id.confirm_bt)
    TextView confirmBt;
    //--------------注册--------------
    private String code = "";
    private String username = "";
    private String contact = "";//手机号或邮箱
    private String model = "";//手机/邮箱
    private String pwd = "";
    private String unionid = "";
    private String openid = "";
    //--------------找回密码--------------
    private int type = 0;//0--注册,1--找回密码

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_code;
    }

    @Override
    protected void initWidget(View root) {
        ButterKnife.bind(this, root);
        setNeedToLoginActivity(false);
        // Taps on the button are handled by `onMultiClick` below.
        confirmBt.setOnClickListener(this);
        // Replaces the stored code each time input completes; the last completed code is what gets
        // sent.
        verificationcodeview.setOnCodeFinishListener(code -> this.code = code);
        verificationcodeview.setmEtInputType(VerificationCodeView.VCInputType.NUMBER);
        // Casts the code view's first child to EditText, so that child must be an EditText or this
        // line throws.
        UiUtil.showInputMethod((EditText) verificationcodeview.getChildAt(0));
    }

    @Override
    public void onMultiClick(View v) {
        if (v.getId() == R.id.confirm_bt) {
            // A code of any other length is ignored silently, with no message shown.
            if (code.length() == 4) {
                if (type == 0) {
                    // A non-empty `unionid` means the account came from WeChat sign-in. That path
                    // sends unionid and openid but no password or mode.
                    if (!TextUtils.isEmpty(unionid)) {
                        weChatRegister();
                    } else {
                        register();
                    }
                } else if (type == 1) {
                    checkResetSms();
                }
            }
        }
    }

    /**
     * 注册
     */
    private void register() {
        // Every callback path below dismisses this dialog. The success path dismisses it, toasts,
        // then finishes with RESULT_OK so the caller can react. Failure and network-error paths
        // dismiss it and then defer to the base callback's own handling.
        showLoadingDialog(R.string.please_wait);
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("contact", contact);
        params.put("pwd", pwd);
        params.put("model", model);
        params.put("code", code);
        ApiManager.register(params, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // The toast is posted to the UI thread; the dialog calls around it are made
                // directly from the callback.
                runOnUiThread(() -> ToolToast.showToast("注册成功"));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String errorMsg) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                super.onFail(errorMsg);
            }

            @Override
            public void onNetWorkError() {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                super.onNetWorkError();
            }
        });
    }

    /**
     * 微信登录注册
     */
    private void weChatRegister() {
        showLoadingDialog(R.string.please_wait);
        Map<String, String> params = new HashMap<>();
        // Fields whose extras were absent keep their "" default, so they are sent as empty strings
        // rather than omitted.
        params.put("unionid", unionid);
        params.put("openid", openid);
        params.put("username", username);
        params.put("contact", contact);
        params.put("code", code);
        ApiManager.wechatRegister(params, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                runOnUiThread(() -> ToolToast.showToast("注册成功"));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String errorMsg) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                super.onFail(errorMsg);
            }

            @Override
            public void onNetWorkError() {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                super.onNetWorkError();
            }
        });

    }

    /**
     * 验证短信
     */
    private void checkResetSms() {
        // Unlike the sign-up requests, this one shows no loading dialog, so there is nothing to
        // dismiss on failure.
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("contact", contact);
        ApiManager.checkSmsCode(params, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                // Passes contact and mode on to the reset screen under the same extra keys this
                // activity reads in `initData`.
                startActivity(new Intent(AuthCodeActivity.this, ResetPwdActivity.class)
                        .putExtra("extra_register_contact", contact)
                        .putExtra("extra_register_model", model)
                );
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(String errorMsg) {
                super.onFail(errorMsg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }


    @Override
    protected void initData() {
        // Each field is overwritten only when its extra is present; otherwise it keeps its "" or 0
        // default. The WeChat keys are spelled exactly as the sender must use them.
        if (getIntent().hasExtra("extra_register_contact")) {
            contact = getIntent().getStringExtra("extra_register_contact");
        }
        if (getIntent().hasExtra("extra_register_username")) {
            username = getIntent().getStringExtra("extra_register_username");
        }
        if (getIntent().hasExtra("extra_register_pwd")) {
            pwd = getIntent().getStringExtra("extra_register_pwd");
        }
        if (getIntent().hasExtra("extra_register_model")) {
            model = getIntent().getStringExtra("extra_register_model");
        }
        if (getIntent().hasExtra("extra_regist_uninid")) {
            unionid = getIntent().getStringExtra("extra_regist_uninid");

        }
        if (getIntent().hasExtra("extra_regist_openid")) {
            openid = getIntent().getStringExtra("extra_regist_openid");
        }
        if (getIntent().hasExtra("extra_find_pwd_auth_type")) {
            type = getIntent().getIntExtra("extra_find_pwd_auth_type", 0);
        }
    }
}
