/*
 * Runs the forgot-password request for an email or mobile number in two server calls, then hands
 * over to AuthCodeActivity for the code step. A tap on find_bt validates the trimmed input.
 * getSmsToken then fetches a token, and its success feeds that token into getSmsForPwd, whose
 * success opens the code screen for a result. One loading dialog spans both calls: it opens in
 * getSmsToken and closes on the second call's success or on any failure or network error. A
 * RESULT_OK reply from the code screen closes this screen as well.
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
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;

import java.util.HashMap;
import java.util.Map;

public class ForgetPwdActivity extends BaseActivity {

    @Bind(R.id.account_et)
    EditText accountEt;
    @Bind(R.id.find_bt)
    TextView findBt;
    @Bind(R.id.to_login)
    TextView toLogin;

    @Override
    protected void initWidget(View root) {
        // Views must be bound from root before the listeners below touch findBt and toLogin.
        ButterKnife.bind(this, root);
        setNeedToLoginActivity(false);

        findBt.setOnClickListener(this);
        toLogin.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.find_bt:
                final String emailOrMobile = accountEt.getText().toString().trim();
                // Empty input and malformed input end in the same toast. Only text that Utils
                // accepts as a mobile number or an email reaches the server.
                if (!TextUtils.isEmpty(emailOrMobile)) {
                    if (Utils.isMobileNO(emailOrMobile) || Utils.isEmail(emailOrMobile)) {
                        getSmsToken(emailOrMobile);
                    } else {
                        //格式错误
                        ToolToast.showToast(R.string.please_enter_right_email_or_mobile);
                    }
                } else {
                    //为空
                    ToolToast.showToast(R.string.please_enter_right_email_or_mobile);
                }
                break;
            case R.id.to_login:
                finish();
                break;
        }
    }

    private void getSmsToken(final String emailOrMobile) {
        showLoadingDialog(R.string.please_wait);
        Map<String, String> map = new HashMap<>();
        // The contact is sent through Utils.getRSAString rather than as typed. The plain value is
        // kept for the second call and for the next screen.
        map.put("contact", Utils.getRSAString(emailOrMobile));
        map.put("event", "find_password");
        map.put("v", "1.1");
        ApiManager.getSmsToken(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // The dialog stays open here because getSmsForPwd continues the same wait. The
                // string form of the response data becomes that call's token.
                getSmsForPwd(emailOrMobile, bean.getData().toString());
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                super.onFail(error);
            }

            @Override
            public void onNetWorkError() {
                dismissLoadingDialog();
                super.onNetWorkError();
            }

        });
    }


    private void getSmsForPwd(final String emailOrMobile, String token) {
        Map<String, String> map = new HashMap<>();
        map.put("contact", Utils.getRSAString(emailOrMobile));
        map.put("model", emailOrMobile.contains("@") ? "1" : "0");
        map.put("token", token);
        map.put("v", "1.1");
        ApiManager.getSmsForPwd(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                // The dialog is checked first because the field may be null or the dialog already
                // closed.
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                String model = emailOrMobile.contains("@") ? "1" : "0";

                // REQUEST_CODE_SMS_CODE_OK is matched in onActivityResult. When AuthCodeActivity
                // returns RESULT_OK, this screen closes as well.
                startActivityForResult(new Intent(ForgetPwdActivity.this, AuthCodeActivity.class)
                        .putExtra("extra_register_model", model)
                        .putExtra("extra_find_pwd_auth_type", 1)
                        .putExtra("extra_register_contact", emailOrMobile), Constants.RequestCode.REQUEST_CODE_SMS_CODE_OK);
            }

            @Override
            public void onFail(String error) {
                dismissLoadingDialog();
                super.onFail(error);
            }

            @Override
            public void onNetWorkError() {
                dismissLoadingDialog();
                super.onNetWorkError();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with the SMS request code closes the screen. Backing out of the
        // code step leaves the user here to try again.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case Constants.RequestCode.REQUEST_CODE_SMS_CODE_OK:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_pwd;
    }
}
