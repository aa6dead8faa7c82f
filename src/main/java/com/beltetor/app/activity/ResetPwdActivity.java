/*
 * Lets the user set a new password for a contact and a model received in the intent. initData
 * copies those extras into fields. A confirm click validates the two entries, and resetPwd sends
 * the contact, password and model to the server, closing the page with a toast on success.
 */
package com.beltetor.app.activity;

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

import java.util.HashMap;
import java.util.Map;

public class ResetPwdActivity extends BaseActivity {
    /**
     * 新的密码
     */
    @Bind(R.id.pwd_et)
    EditText pwdEt;
    /**
     * 二次确认密码
     */
    @Bind(R.id.pwd_again_et)
    EditText pwdAgainEt;
    /**
     * 点击确认
     */
    @Bind(R.id.confirm_bt)
    TextView confirmBt;
    /**
     * 邮箱或者手机号
     */
    private String contact = "";
    /**
     * 手机： 0邮箱：1
     */
    private String model = "";


    /**
     * Binds the views first, then registers this activity as the confirm button's click handler,
     * which routes to onMultiClick.
     */
    @Override
    protected void initWidget(View root) {
        ButterKnife.bind(this, root);
        setNeedToLoginActivity(false);
        confirmBt.setOnClickListener(this);
    }

    @Override
    public void onMultiClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_bt:
                //确定更新---重置密码
                String pwd = pwdEt.getText().toString().trim();
                String pwdAgain = pwdAgainEt.getText().toString().trim();
                if (isInputOk(pwd, pwdAgain)) {
                    resetPwd(pwd);
                }
                break;
        }
    }

    /**
     * Checks stop at the first failure, each with its own toast. The length rule runs only after
     * the two entries match, so "abc12" twice passes the match check and then fails here with 5
     * characters.
     */
    private boolean isInputOk(String pwd, String pwdAgain) {

        if (TextUtils.isEmpty(pwd)) {
            ToolToast.showToast(R.string.password_not_be_empty);
            return false;
        }

        if (TextUtils.isEmpty(pwdAgain)) {
            ToolToast.showToast(R.string.repwd_not_be_empty);
            return false;
        }
        if (!pwd.equals(pwdAgain)) {
            ToolToast.showToast(R.string.pwd_not_same);
            return false;
        }
        if (pwd.length() < 6) {
            ToolToast.showToast(R.string.password_length_error);
            return false;
        }
        return true;
    }

    //重置密码
    private void resetPwd(String pwd) {
        // contact and model are "" when the intent lacked their extras, and they are sent that
        // way.
        Map<String, String> map = new HashMap<>();
        map.put("contact", contact);
        map.put("pwd", pwd);
        map.put("model", model);
        // No loading dialog is shown here. Only success closes the page; failures and network
        // errors fall to the AbsHttpCallback defaults and leave the form as it was.
        ApiManager.resetPwd(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                ToolToast.showToast(R.string.reset_pwd_success);
                finish();
            }

            @Override
            public void onFail(String failMsg) {
                super.onFail(failMsg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    /**
     * Each extra overwrites its "" default only when present. The keys match the ones
     * RegisterActivity uses for AuthCodeActivity.
     */
    @Override
    protected void initData() {
        super.initData();
        if (getIntent().hasExtra("extra_register_contact")) {
            contact = getIntent().getStringExtra("extra_register_contact");
        }
        if (getIntent().hasExtra("extra_register_model")) {
            model = getIntent().getStringExtra("extra_register_model");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }
}
