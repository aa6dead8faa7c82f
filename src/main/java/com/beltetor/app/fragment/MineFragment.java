/*
 * Builds the account screen: it shows either a login/register prompt or the logged-in name, plus
 * the head image, a list of menu entries and an optional draggable activity icon. Taps become
 * login screens, dialogs or URLs opened through the inherited callback. initView binds the views,
 * sets up the list adapter, registers on EventBus and starts the WeChat bind, device bind and menu
 * requests; onResume refreshes the bind flags, head image and activity icon each time the screen
 * returns. Login state is read from CacheUtil at every decision, while WeChat bind results are
 * kept in shared preferences and read back when the bind entry is tapped. String events on
 * EventBus switch the header between the logged-in and logged-out views, and onDestroyView unbinds
 * and unregisters, which is why async callbacks test views for null.
 */
package com.beltetor.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;
import com.beltetor.app.activity.AboutActivity;
import com.beltetor.app.activity.BindWechatActivity;
import com.beltetor.app.activity.LoginActivity;
import com.beltetor.app.activity.RegisterActivity;
import com.beltetor.app.adapter.MineAdapter;
import com.beltetor.app.bean.ActConfigBean;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.ChatImageUploadBean;
import com.beltetor.app.bean.LoginBean;
import com.beltetor.app.bean.UserCenterBean;
import com.beltetor.app.bean.WxNoticeBindBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.NotchScreenUtils;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.UiUtil;
import com.beltetor.app.util.Utils;
import com.beltetor.app.util.imageselect.ImageSelectUtil;
import com.beltetor.app.view.CircleImageView;
import com.beltetor.app.view.DragView;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public class MineFragment extends BaseFragment {

    private static final String TAG = "MineFragment";

    /**
     * Fields annotated with Bind are filled in initView and set back to null in onDestroyView, so
     * code running outside that window sees null.
     */
    @Bind(R.id.user_nick)
    TextView userNick;
    @Bind(R.id.login_tips)
    TextView loginTips;
    @Bind(R.id.head_iv)
    CircleImageView headIv;
    @Bind(R.id.content)
    RelativeLayout content;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.logout)
    TextView logout;
    @Bind(R.id.dragView)
    DragView dragView;
    @Bind(R.id.mine_recyclerView)
    RecyclerView recyclerView;
    
    /**
     * Created in initView; getUserCenter and unlogin call it, so they rely on initView having run
     * first.
     */
    private MineAdapter adapter;
    /**
     * Held only so the next setDragView call has a reference to the listener it must remove.
     */
    private ViewTreeObserver.OnGlobalLayoutListener dragLayoutListener;
    /**
     * Set by showQuestionDialog; feedBack dismisses it after a successful submit.
     */
    AlertDialog alertDialog;
    /**
     * Crop output location chosen in startPhotoZoom and read back in onActivityResult when the
     * crop result arrives.
     */
    Uri imageUri;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initView(View view) {
        ButterKnife.bind(this, view);
        // On notched screens the content layout gets new full-size params pushed down 20 dp,
        // replacing whatever params it had from the layout file.
        if(NotchScreenUtils.hasNotchScreen(getmActivity())){
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = Utils.dp2px(20.0f);
            content.setLayoutParams(layoutParams);
        }
        // A cached account means logged in, so the header shows the account name; otherwise it
        // shows the fixed login/register text, which loginRegisterClick treats as the logged-out
        // marker.
        if (CacheUtil.getUserInfo() != null && CacheUtil.getUserInfo().getData() != null && CacheUtil.getUserInfo().getData().getAccount() != null) {
            loginRegisterClick(CacheUtil.getUserInfo().getData().getAccount().getName());
            loginTips.setText("点此配置您的个人信息");
        } else {
            loginRegisterClick("登录/注册");
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getmActivity()));
        // Each adapter callback checks login itself and sends logged-out users to LoginActivity
        // with request code 3 before acting.
        adapter = new MineAdapter(getmActivity(), new MineAdapter.MineClickCallback() {
            @Override
            public void webClickCallback(String url, boolean needLogin) {
                // Only entries flagged needLogin require a session; the entry's relative url is
                // appended to the web base url.
                if (needLogin) {
                    if (CacheUtil.getUserInfo() == null || CacheUtil.getUserInfo().getData() == null) {
                        LoginActivity.startLoginActivity(getmActivity(), 3);
                        return;
                    }
                }
                if (callback != null) {
                    callback.openUrl(Constants.urls.getWebUrl() + url);
                }

            }

            @Override
            public void wechatBindCallback() {
                if (CacheUtil.getUserInfo() == null || CacheUtil.getUserInfo().getData() == null) {
                    LoginActivity.startLoginActivity(getmActivity(), 3);
                } else {
                    // Both values are written by isBindWechat and isBindWechatNotice; until those
                    // requests succeed, the defaults of empty and false apply.
                    String bindState = ToolSharedPreference.getString(getmActivity(), "sp_key_wechat_bind_state", "");
                    boolean noticeBindState = ToolSharedPreference.getBoolean(getmActivity(), "sp_key_wechat_notice_bind_state", false);
                    // Empty state with the notice unsubscribed, state "0", or any state with the
                    // notice unsubscribed opens BindWechatActivity; the rest open the notice URL.
                    // For example, state "1" with notice true opens the URL, while state "0" with
                    // notice true opens the bind screen.
                    if (TextUtils.isEmpty(bindState)) {
                        if (!noticeBindState) {
                            startActivity(new Intent(getmActivity(), BindWechatActivity.class).putExtra("extra_register_username", CacheUtil.getUserInfo().getData().getAccount().getName())
                                    .putExtra("extra_wechat_bind_state", bindState));
                        } else {
                            if (callback != null) {
                                callback.openUrl(Constants.urls.getWx_notice());
                            }
                        }
                    } else {
                        if ("0".equals(bindState) || !noticeBindState) {
                            startActivity(new Intent(getmActivity(), BindWechatActivity.class).putExtra("extra_register_username", CacheUtil.getUserInfo().getData().getAccount().getName())
                                    .putExtra("extra_wechat_bind_state", bindState));
                        } else {
                            if (callback != null) {
                                callback.openUrl(Constants.urls.getWx_notice());
                            }
                        }
                    }
                }
            }

            @Override
            public void feedBackCallback() {
                if (CacheUtil.isLogin()) {
                    showQuestionDialog();
                } else {
                    LoginActivity.startLoginActivity(getmActivity(), 3);
                }
            }

            @Override
            public void aboutCallback() {
                startActivity(new Intent(getmActivity(), AboutActivity.class));
            }
        });
        recyclerView.setAdapter(adapter);
        EventBus.getDefault().register(this);
        // These four requests start one after another without waiting on each other. The first
        // three return early when no user is cached, while getUserCenter also serves logged-out
        // users.
        isBindWechat();
        isBindWechatNotice();
        bindDevice();
        getUserCenter();
    }

    /**
     * Posts to the UI thread, makes a tap on the icon open the activity page under the web base
     * url, and restores the icon's saved position on each layout pass of the icon.
     */
    private void setDragView(String addressUrl) {
        getmActivity().runOnUiThread(() -> {
            dragView.setClickListener(view -> {
                if (callback != null) {
                    callback.openUrl(Constants.urls.getWebUrl() + addressUrl);
                }
            });
            dragView.setViewPositionSP("last_act_view_position_x", "last_act_view_position_y");
            // The listener of an earlier load is replaced, not kept beside the new one.
            dragView.getViewTreeObserver().removeOnGlobalLayoutListener(dragLayoutListener);
            dragView.getViewTreeObserver().addOnGlobalLayoutListener(dragLayoutListener = () -> {
                // Defaults used when no position is saved: y is 60% of the screen height, or 1000
                // if that comes to 0, and x is 80% of the width. On a 1080x2000 screen that gives
                // y 1200 and x 864. setDefaultMargin takes y first.
                int sp_y = ToolSharedPreference.getInt(getmActivity(), "last_act_view_position_y", (int) (UiUtil.getScreenHeight(getContext()) * 0.6) == 0 ? 1000 : (int) (UiUtil.getScreenHeight(getContext()) * 0.6));
                int sp_x = ToolSharedPreference.getInt(getmActivity(), "last_act_view_position_x", (int) (UiUtil.getScreenWidth(getContext()) * 0.8));
                dragView.setDefaultMargin(sp_y, sp_x);
            });
        });

    }

    /**
     * The fixed login/register text means logged out; any other text is taken as the logged-in
     * name. Logged in, the avatar letter is the cached account name's first character upper-cased
     * and logout is shown; logged out, a fixed character is shown and logout is hidden.
     */
    private void loginRegisterClick(String loginTxt) {
        boolean isLogin = !"登录/注册".equals(loginTxt);
        name.setText(isLogin ? CacheUtil.getUserInfo().getData().getAccount().getName().substring(0, 1).toUpperCase() : "快");
        logout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        // Logged out, the first span covers the first two characters and opens LoginActivity, and
        // the second runs from index 2 to the end and opens RegisterActivity. Logged in, both
        // spans cover the whole name and both open the business info URL.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(loginTxt);
        // A transparent highlight hides the press colour that LinkMovementMethod would otherwise
        // draw behind a tapped span.
        userNick.setHighlightColor(getResources().getColor(android.R.color.transparent));
        spanBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (!isLogin) {
                    LoginActivity.startLoginActivity(getmActivity(), 3);
                } else {
                    if (MineFragment.this.callback != null) {
                        callback.openUrl(Constants.urls.getBassiness_info());
                    }
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the span's link colour behaviour but removes the default underline.
                ds.setUnderlineText(false);
            }
        }, 0, isLogin ? loginTxt.length() : 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (!isLogin) {
                                        startActivity(new Intent(getmActivity(), RegisterActivity.class));
                                    } else {
                                        if (MineFragment.this.callback != null) {
                                            callback.openUrl(Constants.urls.getBassiness_info());
                                        }
                                    }
                                }

                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setUnderlineText(false);
                                }
                            }
                , isLogin ? 0 : 2, loginTxt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanBuilder.setSpan(//文字颜色
                new ForegroundColorSpan(Color.parseColor("#4F4F4F")), 0, loginTxt.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans in the text would not receive taps.
        userNick.setMovementMethod(LinkMovementMethod.getInstance());
        userNick.setText(spanBuilder);
    }

    /**
     * 查询是否已绑定微信
     */
    public void isBindWechat() {
        // Skipped without a token, since the request needs a session. A non-empty data string is
        // stored as the bind state, and an empty one leaves the previously stored value in place.
        if (CacheUtil.getUserInfo() == null || CacheUtil.getUserInfo().getData() == null || TextUtils.isEmpty(CacheUtil.getUserInfo().getData().getToken())) {
            return;
        }
        ApiManager.isBindWechat(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                // data is cast to String, so a successful response must carry a string here.
                if (!TextUtils.isEmpty((CharSequence) baseBean.getData())) {
                    String data = (String) baseBean.getData();
                    ToolSharedPreference.setString(getmActivity(), "sp_key_wechat_bind_state", data);
                }
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    //判定是否已经绑定消息通知的微信
    public void isBindWechatNotice() {
        if (CacheUtil.getUserInfo() == null || CacheUtil.getUserInfo().getData() == null || TextUtils.isEmpty(CacheUtil.getUserInfo().getData().getToken())) {
            return;
        }
        ApiManager.isBindWechatNotice(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                // The response is cast to WxNoticeBindBean, and its subscribe flag becomes the
                // notice bind state that wechatBindCallback reads.
                WxNoticeBindBean wxNoticeBindBean = (WxNoticeBindBean) baseBean;
                if (wxNoticeBindBean != null) {
                    ToolSharedPreference.setBoolean(getmActivity(), "sp_key_wechat_notice_bind_state", wxNoticeBindBean.getData().isSubscribe());
                }
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecked on every return, so bind changes made while the screen was away are picked up.
        if (CacheUtil.getUserInfo() != null && CacheUtil.getUserInfo().getData() != null) {
            isBindWechat();
            isBindWechatNotice();
        }
        // A cached head URL is loaded as a bitmap and hides the letter avatar once ready; without
        // one, the letter avatar shows over the default head image.
        String imageUrl = CacheUtil.getHeadUrl();
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(getmActivity())
                    .load(imageUrl) // 图片地址
                    .asBitmap()  //指定是Bitmap类型
                    .placeholder(R.mipmap.head_bg1) // 占位图
                    .error(R.mipmap.head_bg1)
                    .into(new SimpleTarget<Bitmap>() {  //图片加载方式
                        @Override
                        public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> anim) { //图片加载完成
                            // The download can finish after onDestroyView has nulled the bound
                            // views.
                            if (headIv == null) return;
                            headIv.setImageBitmap(loadedImage);
                            name.setVisibility(View.GONE);
                        }
                    });
        } else {
            name.setVisibility(View.VISIBLE);
            headIv.setImageResource(R.mipmap.head_bg1);
        }
        if (CacheUtil.getUserInfo() != null && CacheUtil.getUserInfo().getData() != null && CacheUtil.getUserInfo().getData().getAccount() != null) {
            // Only logged-in users are asked for the activity icon; it is refetched on every
            // resume.
            getActConfig();
        }
    }

    /**
     * Sends the text under the key "data". On failure the dialog stays open, so the typed text
     * remains for another try.
     */
    private void feedBack(String content) {
        Map<String, String> map = new HashMap<>();
        map.put("data", content);
        ApiManager.feedBack(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                ToolToast.showToast("反馈成功");
                if (null != alertDialog && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    /**
     * Each call builds a new dialog and replaces alertDialog, so feedBack dismisses only the
     * latest one. Blank or whitespace-only input is refused with a toast and nothing is sent.
     */
    private void showQuestionDialog() {
        View view = LayoutInflater.from(getmActivity()).inflate(R.layout.dialog_question, null, false);
        alertDialog = new AlertDialog.Builder(getmActivity(), R.style.alert_dialog)
                .setView(view)
                .create();
        alertDialog.show();
        EditText inputEt = view.findViewById(R.id.input_et);
        TextView commit = view.findViewById(R.id.question_commit);
        TextView cancel = view.findViewById(R.id.cancel);
        cancel.setOnClickListener(view1 -> {
            alertDialog.dismiss();
        });
        commit.setOnClickListener(v -> {
            String editStr = inputEt.getText().toString().trim();
            if (!TextUtils.isEmpty(editStr)) {
                feedBack(editStr);
            } else {
                ToolToast.showToast("请输入反馈内容");
            }
        });
    }

    /**
     * Clears the cached head URL so that onResume and showBottomDialog see no custom head, then
     * shows the default image with the letter avatar.
     */
    private void reSetDefaultHead() {
        LoginBean userInfo = CacheUtil.getUserInfo();
        if (userInfo != null && userInfo.getData() != null && userInfo.getData().getAccount() != null) {
            userInfo.getData().getAccount().setHead_img_url("");
        }
        CacheUtil.saveUserInfo(userInfo);
        headIv.setImageResource(R.mipmap.head_bg1);
        name.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the server whether an activity icon should show. Open "1" with a URL downloads the icon
     * and then wires it through setDragView; any other open value hides the icon; open "1" with an
     * empty URL leaves visibility as it was.
     */
    public void getActConfig() {
        if (CacheUtil.getUserInfo() == null || CacheUtil.getUserInfo().getData() == null || CacheUtil.getUserInfo().getData().getAccount() == null) {
            return;
        }
        ApiManager.getActConfig(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                // Nothing to show once the view was destroyed.
                if (dragView == null) return;
                ActConfigBean activityWindowBean = (ActConfigBean) baseBean;
                if (activityWindowBean != null && activityWindowBean.getData() != null) {
                    if ("1".equals(activityWindowBean.getData().getOpen())) {
                        String addressUrl = activityWindowBean.getData().getUrl();
                        if (TextUtils.isEmpty(addressUrl)) {
                            return;
                        }
                        Glide.with(getmActivity())
                                .load(activityWindowBean.getData().getIcon()) // 图片地址
                                .asBitmap()  //指定是Bitmap类型
                                .into(new SimpleTarget<Bitmap>() {  //图片加载方式
                                    @Override
                                    public void onResourceReady(Bitmap loadedImage, GlideAnimation<? super Bitmap> anim) { //图片加载完成
                                        // A second check is needed because the icon download is a
                                        // further async step after the response.
                                        if (dragView == null) return;
                                        dragView.setImageBitmap(loadedImage);
                                        dragView.setVisibility(View.VISIBLE);
                                        setDragView(addressUrl);
                                    }
                                });
                    } else {
                        dragView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields that the async callbacks test. Unregistering stops
        // EventBus from calling userInfo or unlogin after the views are gone.
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.head_iv, R.id.login_tips, R.id.logout})
    public void onViewClicked(View view) {
        // One handler serves three views: the head and login tips require a cached user, and
        // logout clears it.
        switch (view.getId()) {
            case R.id.head_iv:
                if (CacheUtil.getUserInfo() == null || CacheUtil.getUserInfo().getData() == null) {
                    LoginActivity.startLoginActivity(getmActivity(), 3);
                    return;
                }
                showBottomDialog();
                break;
            case R.id.login_tips:
                if (CacheUtil.getUserInfo() == null || CacheUtil.getUserInfo().getData() == null) {
                    LoginActivity.startLoginActivity(getmActivity(), 3);
                    return;
                } else {
                    if (MineFragment.this.callback != null) {
                        callback.openUrl(Constants.urls.getBassiness_info());
                    }
                }
                break;
            case R.id.logout:
                // Saving null clears the cached user, so every later CacheUtil check reads as
                // logged out; the login screen then opens with request code 3.
                CacheUtil.saveUserInfo(null);
                LoginActivity.startLoginActivity(getmActivity(), 3);
                break;
        }
    }

    /**
     * Launches the system crop action on the given image, asking for a 1:1 crop scaled to 300x300
     * and written to imageUri as JPEG or PNG to match the source. getmActivity starts it, so the
     * result reaches onActivityResult here only if the host activity passes it on.
     */
    private void startPhotoZoom(Uri uri, boolean isJPG) {
        // The file name is fixed per format, so each crop overwrites the previous crop output.
        imageUri = Uri.parse("file://" + Utils.getLocalBasePath() + "kfk_head" + (isJPG ? ".jpg" : ".png"));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例，这里设置的是正方形（长宽比为1:1）
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false the crop writes to the output URI instead of returning a bitmap
        // in the result intent.
        intent.putExtra("return-data", false);
        intent.putExtra("output", imageUri);
        intent.putExtra("outputFormat", isJPG ? Bitmap.CompressFormat.JPEG.toString() : Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        getmActivity().startActivityForResult(intent, Constants.RequestCode.REQUEST_CODE_CROP_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored for both request codes.
        if (resultCode != Activity.RESULT_OK) return;

        if (requestCode == Constants.RequestCode.REQUEST_CODE_CROP_IMAGE) {
            try {
                // The crop output is compressed with a limit of 400. If it is still over 400 KB by
                // integer division (for example, 420,000 bytes is 410 KB), it is compressed once
                // more. It is then uploaded as type "0", and the camera capture file is deleted.
                String data_path = imageUri.getPath();
                File imageFile = Utils.compressImage(getmActivity(), data_path, "head_" + System.currentTimeMillis(), 400);
                long picLength = imageFile.length();
                log("压缩后图片大小====" + picLength);
                if (((picLength / 1024) > 400)) {
                    imageFile = Utils.compressImage(getmActivity(), imageFile.getPath(), "head_" + System.currentTimeMillis(), 400);
                }
                uploadHead("0", imageFile.getPath());
                File file = new File(Utils.getLocalBasePath() + "kfk_head_local.jpg");
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                // Any failure here is only logged, so the head stays as it was.
                e.printStackTrace();
            }
        } else if (requestCode == Constants.RequestCode.REQUEST_CODE_TAKE_PICTURE) {//相机
            try {
                // The camera wrote to this fixed path in openSysCamera; the photo is cropped as
                // JPEG through the same FileProvider authority.
                String filePath = Utils.getLocalBasePath() + "kfk_head_local.jpg";
                startPhotoZoom(FileProvider.getUriForFile(getmActivity(), "com.beltetor.app.fileProvider", new File(filePath)), true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe
    public void userInfo(String event) {
        if (event.equals("msg_login_success")) {
            if (CacheUtil.getUserInfo() != null && CacheUtil.getUserInfo().getData() != null && CacheUtil.getUserInfo().getData().getAccount() != null) {
                loginTips.setText("点此配置您的个人信息");
                loginRegisterClick(CacheUtil.getUserInfo().getData().getAccount().getName());
                bindDevice();
                View rootView = getView();
                if (null != rootView) {
                    rootView.requestLayout();
                }
            }
        }
    }

    /**
     * The push registration id is kept in a static application field and fetched from JPush only
     * when empty. If it is still empty, no bind request is sent, and the result gets only the base
     * callback handling.
     */
    private void bindDevice() {
        if (CacheUtil.getUserInfo() == null || CacheUtil.getUserInfo().getData() == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(KfkApplication.jPushRegistId)) {
            KfkApplication.jPushRegistId = JPushInterface.getRegistrationID(getmActivity().getApplicationContext());
        }
        Utils.log(TAG, "极光id===" + KfkApplication.jPushRegistId);
        if (TextUtils.isEmpty(KfkApplication.jPushRegistId)) return;
        params.put("register_id", KfkApplication.jPushRegistId);
        ApiManager.bindAlias(params, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    /**
     * Bottom sheet with four choices: reset to default (shown only when a head URL is cached;
     * uploads type "1"), take a photo, pick from the gallery, or cancel. Each choice dismisses the
     * sheet first.
     */
    private void showBottomDialog() {
        Dialog bottomDialog = new Dialog(getmActivity(), R.style.DialogTheme);
        View contentView = View.inflate(getmActivity(), R.layout.dialog_custom_layout, null);
        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomDialog.show();
        TextView tvDefault = bottomDialog.findViewById(R.id.tv_default);
        if (!TextUtils.isEmpty(CacheUtil.getHeadUrl())) {
            tvDefault.setVisibility(View.VISIBLE);
        }
        tvDefault.setOnClickListener(v -> {
            bottomDialog.dismiss();
            uploadHead("1", "");
        });
        bottomDialog.findViewById(R.id.tv_take_photo).setOnClickListener(v -> {
            bottomDialog.dismiss();
            // When camera permission is missing, it is requested and this tap does nothing more,
            // so the user must tap again after granting.
            if (checkPermision()) {
                openSysCamera(Utils.getLocalBasePath() + "kfk_head_local.jpg");
            }
        });
        bottomDialog.findViewById(R.id.tv_take_pic).setOnClickListener(v -> {
            bottomDialog.dismiss();
            ImageSelectUtil.getInstence(getmActivity()).setImagePathCallback(imagePathList -> {
                // Only the first selected image is used. Paths ending in .jpg or jpeg crop as
                // JPEG; anything else crops as PNG.
                String filePath = imagePathList.get(0).getPath();
                if (TextUtils.isEmpty(filePath)) return;
                boolean isJPG = filePath.endsWith(".jpg") || filePath.endsWith("jpeg");
                startPhotoZoom(FileProvider.getUriForFile(getmActivity(), "com.beltetor.app.fileProvider", new File(filePath)), isJPG);
            }).getSingleImage(false);
        });
        bottomDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> bottomDialog.dismiss());
    }

    //开启系统相机
    private void openSysCamera(String filePath) {
        // The FileProvider URI with read permission lets the camera app write the full-size photo
        // to filePath; onActivityResult handles it under the take-picture request code.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = new File(filePath);
        Uri uri = FileProvider.getUriForFile(getmActivity(), "com.beltetor.app.fileProvider", file);
        //修改文件uri权限
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        getmActivity().startActivityForResult(intent, Constants.RequestCode.REQUEST_CODE_TAKE_PICTURE);
    }

    private boolean checkPermision() {
        if (!EasyPermissions.hasPermissions(getmActivity(), Manifest.permission.CAMERA)) {
            EasyPermissions.requestPermissions(this, "没有相机权限", 1, Manifest.permission.CAMERA);
            return false;
        }
        return true;
    }

    @Subscribe
    public void unlogin(String event) {
        if (event.equals("msg_unlogin")) {
            // On the UI thread, resets the header to the logged-out text, hides the activity icon,
            // clears the stored WeChat bind state and redraws the menu list.
            getmActivity().runOnUiThread(() -> {
                loginTips.setText("点击登录享受优质售卡体验");
                loginRegisterClick("登录/注册");
                dragView.setVisibility(View.GONE);
                ToolSharedPreference.setString(getmActivity(), "sp_key_wechat_bind_state", "");
                adapter.notifyDataSetChanged();
                View rootView = getView();
                if (null != rootView) {
                    rootView.requestLayout();
                }
            });
        }
    }

    /**
     * Type "1" resets to the default head and ignores data. Any other type uploads the file at
     * data, stores the returned path as the cached user's head URL and shows it; an empty returned
     * path changes nothing.
     */
    private void uploadHead(String type, String data) {
        ApiManager.uploadHeadImage(type, data, new AbsHttpCallback() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                if ("1".equals(type)) {
                    reSetDefaultHead();
                } else {
                    ChatImageUploadBean uploadBean = (ChatImageUploadBean) baseBean;
                    if (uploadBean == null || uploadBean.getData() == null || TextUtils.isEmpty(uploadBean.getData().getPath()))
                        return;
                    LoginBean user = CacheUtil.getUserInfo();
                    user.getData().getAccount().setHead_img_url(uploadBean.getData().getPath());
                    CacheUtil.saveUserInfo(user);
                    // Posted to the UI thread before Glide touches headIv and name.
                    getmActivity().runOnUiThread(() -> {
                        Glide.with(getmActivity())
                                .load(uploadBean.getData().getPath()) // 图片地址
                                .into(headIv);
                        name.setVisibility(View.GONE);
                    });
                }
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    private void getUserCenter() {
        // Offline with a cached list, the cache is shown and no request is made. Offline without a
        // cache, or online, the request runs, and each success overwrites the cached JSON before
        // filling the adapter.
        if (!Utils.isNetWorkConnected(getmActivity())) {
            String json = CacheUtil.readMineListJson();
            if (!TextUtils.isEmpty(json)) {
                UserCenterBean bean = new Gson().fromJson(json, UserCenterBean.class);
                adapter.setList(bean.getData());
                return;
            }
        }
        ApiManager.getUserCenter(new AbsHttpCallback() {

            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                UserCenterBean userCenterBean = (UserCenterBean) baseBean;
                CacheUtil.saveMineListJson(new Gson().toJson(userCenterBean));
                adapter.setList(userCenterBean.getData());
            }

            @Override
            public void onFail(String errMsg) {
                super.onFail(errMsg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }
}
