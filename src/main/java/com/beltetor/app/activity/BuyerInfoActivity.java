/*
 * Shows a chat contact's nickname, initial and remark, and lets the user edit and save the remark.
 * initData reads the user id from the intent, then getUserInfo sends an in-app broadcast and
 * requests the user info from the API. The callback fills the views on the UI thread and records
 * needNotice and the loaded remark. The text watcher compares the edited text with that remark to
 * show or hide save. Tapping save sends the trimmed text with the stored needNotice and closes the
 * screen on success.
 */
package com.beltetor.app.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.chatbean.ImUserInfo;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class BuyerInfoActivity extends BaseActivity {

    @Bind(R.id.user_head)
    CircleImageView userHead;
    @Bind(R.id.name_first)
    TextView nameFirst;
    @Bind(R.id.user_name)
    TextView userName;
    @Bind(R.id.phone_num)
    TextView phoneNum;
    @Bind(R.id.save)
    TextView save;
    @Bind(R.id.input_et)
    EditText input_et;
    /**
     * Stays null when the intent has no extra_user_id, and is then still passed to the broadcast
     * and the API calls.
     */
    String userId;
    /**
     * Remark as loaded from the server; "" until the load finishes or when the server has none.
     */
    String remark = "";
    /**
     * -1 until the load succeeds; save sends it back unchanged, so a save before the load sends
     * -1.
     */
    int needNotice = -1;

    @Override
    protected void initWidget(View root) {
        ButterKnife.bind(this, root);
        EventBus.getDefault().register(this);
        // The cursor is hidden after loading and shown again on the first tap.
        input_et.setOnClickListener(v -> input_et.setCursorVisible(true));

        input_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                log("s===" + s + "    remark====" + remark);
                //等于原来备注，则不显示保存按钮
                if (!TextUtils.isEmpty(s) && (TextUtils.isEmpty(remark) || !s.toString().equals(remark))) {
                    // Example with loaded remark "abc": typing "abcd" shows a blue, clickable
                    // save; editing back to "abc" or clearing the field hides it.
                    save.setClickable(true);
                    save.setTextColor(Color.parseColor("#1B66FF"));
                    save.setVisibility(View.VISIBLE);
                } else {
                    save.setTextColor(Color.parseColor("#666666"));
                    save.setClickable(false);
                    save.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyer_inifo;
    }

    @Override
    protected void initData() {
        // Without the extra, userId keeps its null default.
        if (getIntent().hasExtra("extra_user_id")) {
            userId = getIntent().getStringExtra("extra_user_id");
        }
        getUserInfo();
    }

    private void getUserInfo() {
        // setPackage limits the broadcast to receivers inside this app.
        Intent intent = new Intent("action_msg_get_userinfo");
        intent.putExtra("to_uid", userId);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        ApiManager.getImUserInfo(userId, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                ImUserInfo imUserInfo = (ImUserInfo) bean.getData();
                // The view updates are posted with runOnUiThread so they run on the main thread
                // even if the callback does not.
                runOnUiThread(() -> {
                    needNotice = imUserInfo.getNeed_notice();
                    userName.setText(imUserInfo.getNickname());
                    phoneNum.setVisibility(View.GONE);
                    // The first character of the nickname fills the initial view.
                    nameFirst.setText(imUserInfo.getNickname().substring(0, 1));
                    // Set before the text, so the text watcher compares with the loaded remark.
                    remark = TextUtils.isEmpty(imUserInfo.getUser_remark()) ? "" : imUserInfo.getUser_remark();
                    input_et.setText(imUserInfo.getUser_remark());
                    // Moves the caret to the end of the loaded text; a null remark gives position
                    // 0.
                    input_et.setSelection(imUserInfo.getUser_remark() == null ? 0 : imUserInfo.getUser_remark().length());
                    input_et.setCursorVisible(false);
                });
            }
        });
    }

    @OnClick({R.id.back, R.id.save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.save:
                // The trimmed text is saved, so "  hi " is stored as "hi", while the watcher
                // compares the untrimmed text.
                save(input_et.getText().toString().trim());
                break;
        }
    }

    private void save(String remark) {
        // The screen closes only from onSuccess; this code takes no other action on the result.
        ApiManager.setImUserInfo(userId, needNotice, remark, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initWidget.
        EventBus.getDefault().unregister(this);
    }
}
