/*
 * Builds a shared screen frame for activities. onCreate inflates a common base layout, sizes a
 * status-bar placeholder, inserts the subclass layout from getLayoutId() into content_layout, and
 * then calls initWidget and initData in that order. Subclasses that return true from
 * isInitWebLayout also get a WebFragment in a hidden container: loadUrl slides it in and webFinish
 * slides it out, and isWebShow records which state is on screen. Each instance registers for an
 * "action_relogin" broadcast, starts the network service if it is not running, and acts as the
 * fragment's WebPageCallback for status bar colour, logout, chat and WeChat binding requests.
 */
package com.beltetor.app.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gg.im.ImManager;
import com.beltetor.app.R;
import com.beltetor.app.callback.WebInitCallback;
import com.beltetor.app.callback.WebPageCallback;
import com.beltetor.app.fragment.WebFragment;
import com.beltetor.app.service.NetWorkService;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.StatusBarUtil;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.UiUtil;
import com.beltetor.app.util.Utils;
import com.beltetor.app.view.ProgressDialogBuilder;
import com.beltetor.app.view.slideback.DefaultSlideView;
import com.beltetor.app.view.slideback.SlideBack;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseActivity extends AppCompatActivity implements WebPageCallback, View.OnClickListener {
    //双击链接为了防止快速双击 放二次操作
    private static final int MIN_CLICK_DELAY_TIME = 500;
    /**
     * Static, so all BaseActivity instances share it: a click in one activity blocks clicks in any
     * other for the next 500 ms. It starts at 0, so the first click always passes.
     */
    private static long lastClickTime;

    /**
     * Read in onCreate, to decide whether to register the relogin receiver, and again inside the
     * receiver. Setting it false after onCreate stops the receiver from acting but leaves it
     * registered.
     */
    private boolean isNeedToLoginActivity = true;//是否需要跳转到登陆页面 默认true

    /**
     * layout view
     */
    private View contentView, statusBarView;
    protected RelativeLayout content_layout, rootLayout;
    protected FrameLayout webContainer;
    /**
     * Holds only the most recent dialog. Each showLoadingDialog call replaces the reference, so
     * dismissLoadingDialog closes only the latest one.
     */
    Dialog loadDialog;//加载对话框
    private BroadcastReceiver receiver;
    WebFragment webFragment;
    /**
     * Only initWebView invokes this, and initWebView runs only from onCreate, so a callback set
     * after onCreate is never notified.
     */
    WebInitCallback webInitCallback;
    Animation animIn, animOut;
    /**
     * Set true in loadUrl and false when the out animation ends; webFinish and subclass back
     * handling branch on it.
     */
    protected boolean isWebShow = false;//标识web是否显示出来
    protected int screenHeight = 0;

    public void setWebInitCallback(WebInitCallback webInitCallback) {
        this.webInitCallback = webInitCallback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {//应用被回收后重新启动
            // A non-null bundle means the system recreated this activity, so the package's launch
            // intent is started. This instance still continues with the normal setup below.
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
        if (isSideFinish()) {
            // The edge-swipe back gesture is attached before setContentView, with a 20dp touch
            // width; subclasses opt out by overriding isSideFinish.
            SlideBack
                    .create()
                    .slideView(new DefaultSlideView(this))
                    .canSlideWidth(Utils.dp2px(20.0f))//设置侧滑宽度
                    .attachToActivity(this);
        }
        setContentView(R.layout.activity_base);

        // Inflating with a null parent drops the XML root's layout params, which is why
        // MATCH_PARENT params are set on it below before it is added.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null, false);

        content_layout = findViewById(R.id.content_layout);
        rootLayout = findViewById(R.id.root_layout);
        webContainer = findViewById(R.id.web_container);
        statusBarView = findViewById(R.id.view_status_bar_place);
        // The status bar is made translucent below, so content draws under it; this placeholder is
        // sized to the real status bar height to push the layout clear of it.
        ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
        layoutParams.height = UiUtil.getStatusBarHeight(this);
        statusBarView.setLayoutParams(layoutParams);

        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        setStatusBarPlaceColor(Color.WHITE);
        // With the default isStatusTextWhite of 1, this passes true to setStatusBarDarkTheme.
        textColorWhite(isStatusTextWhite());

        RelativeLayout.LayoutParams clp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentView.setLayoutParams(clp);
        content_layout.addView(contentView);

        // initWidget runs only after contentView is attached. initData runs after it, and after
        // the web fragment exists when that is enabled.
        initWidget(contentView);

        if (isInitWebLayout()) {
            setAnim();
            initWebView();
        }
        initData();

        // The check compares against the application package name plus ".service.NetWorkService",
        // so it matches only while that string equals the service's actual class name.
        if (!Utils.isServiceRunning(this, getPackageName() + ".service.NetWorkService")) {
            startNetWorkService();
        }

        if (!ImManager.getInstance().isImConnected()) {
            log("-----------------------------" + Utils.getTopActivity(this));
            // This compares the fully qualified top activity name, whereas the relogin and logout
            // paths compare getLocalClassName() against "activity.MainActivity".
            if (isNeedToLoginActivity && !"com.beltetor.app.activity.MainActivity".equals(Utils.getTopActivity(this))) {
                EventBus.getDefault().post("msg_im_service_reconnect");
            }
        }
        if (isNeedToLoginActivity) {
            registerLoginActivity();
        }

        Utils.addAct(this);
    }

    /**
     * Both listeners log, but only the end of the out animation changes state: it clears the web
     * flags, sends the fragment home and then hides the container.
     */
    private void setAnim() {
        animIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        animOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        animIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                log("web进入动画开始");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                log("web进入动画结束");
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                log("web退出动画开始");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                log("web退出动画结束");
                runOnUiThread(() -> {
                    if (webFragment != null) {
                        webFragment.setWebShow(false);
                    }
                    isWebShow = false;
                    if (webFragment != null) {
                        webFragment.goHome();
                    }
                });
                // With a zero delay, hiding the container still waits for a later message-loop
                // pass instead of running inside the animation callback.
                new Handler().postDelayed(() -> {
                    setWebLayoutOutLp();
                }, 0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void removeStatusView() {
        statusBarView.setVisibility(View.GONE);
    }


    protected void initData() {

    }

    private void startNetWorkService() {
        Intent intent = new Intent(this, NetWorkService.class);
        this.startService(intent);
    }

    /**
     * The dialog is always cancelable by back or by an outside touch. onProgressOutTime dismisses
     * it when the builder's countdown of 60 ends, and each tick cancels the timer once the dialog
     * is no longer showing, such as after the user cancels it.
     */
    public void showLoadingDialog(int rsId) {
        String message = getResources().getString(rsId);
        loadDialog = new ProgressDialogBuilder(this, R.layout.inflate_progressdialog, 0.5f)
                .setMessage(message)
                .setDialogAnimation(R.style.DialogAnimation)
                .setOnProgressTimingListener(60, new ProgressDialogBuilder.onProgressTimingListener() {
                    @Override
                    public void onProgressOutTime(Dialog dialog, TextView timeOutTv) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onProgressTick(CountDownTimer timer, Dialog dialog, TextView timeOutTv, Long second) {
                        if (!dialog.isShowing()) {
                            timer.cancel();
                        }
                    }
                })
                .create();
        loadDialog.setCancelable(true);
        loadDialog.setCanceledOnTouchOutside(true);
        loadDialog.show();
    }

    /**
     * Same as the single-argument version, except that cancel sets both back-key and outside-touch
     * cancelling.
     */
    public void showLoadingDialog(int rsId, boolean cancel) {
        String message = getResources().getString(rsId);
        loadDialog = new ProgressDialogBuilder(this, R.layout.inflate_progressdialog, 0.5f)
                .setMessage(message)
                .setDialogAnimation(R.style.DialogAnimation)
                .setOnProgressTimingListener(60, new ProgressDialogBuilder.onProgressTimingListener() {
                    @Override
                    public void onProgressOutTime(Dialog dialog, TextView timeOutTv) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onProgressTick(CountDownTimer timer, Dialog dialog, TextView timeOutTv, Long second) {
                        if (!dialog.isShowing()) {
                            timer.cancel();
                        }
                    }
                })
                .create();
        loadDialog.setCancelable(cancel);
        loadDialog.setCanceledOnTouchOutside(cancel);
        loadDialog.show();
    }

    /**
     * 关闭加载对话框
     */
    public void dismissLoadingDialog() {
        // The null check covers a call made before any loading dialog was shown.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }


    protected abstract int getLayoutId();


    protected abstract void initWidget(View root);

    protected void log(String message) {
        Utils.log(getClass().getName(), message);
    }


    /**
     * An empty hook; subclasses override it to receive clicks that pass the debounce in onClick.
     */
    public void onMultiClick(View v) {

    }

    /**
     * 过滤快速重复点击，子类重写onMultiClick(View)处理点击
     */
    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Example: if the last accepted click was at 1000 ms, a click at 1300 is dropped (300 <
        // 500), while one at 1500 is accepted and becomes the new lastClickTime.
        if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onMultiClick(v);
        }
    }

    @Override
    public void startChatActivity(String targetId, String orderNum) {
        ChatMsgActivity.startReportChatAct(this, targetId, orderNum);
    }

    @Override
    public void webFinish() {
        // When the web layer is visible, the out animation plays and its end listener resets the
        // state. Otherwise the request is treated as a normal back press.
        if (isWebShow) {
            runOnUiThread(() -> {
                webContainer.startAnimation(animOut);
            });
        } else {
            onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // receiver is non-null only when onCreate registered it, so unregistering is limited to
        // receivers that were actually registered.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        Utils.removeAct(this);
        super.onDestroy();
    }

    /**
     * 注册登陆receiver
     */
    private void registerLoginActivity() {
        // Every open instance that registered with the flag set receives the broadcast. Each one
        // opens the login screen with argument 3 and then finishes, except the one whose local
        // class name is activity.MainActivity.
        IntentFilter filter = new IntentFilter("action_relogin");
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isNeedToLoginActivity) {
                    LoginActivity.startLoginActivity(BaseActivity.this, 3);
                    if ((!getLocalClassName().equals("activity.MainActivity"))) {
                        finish();
                    }
                }
            }
        };
        registerReceiver(receiver, filter);
    }

    public void setNeedToLoginActivity(boolean needToLoginActivity) {
        isNeedToLoginActivity = needToLoginActivity;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void barColor(String color) {
        try {
            // Color.parseColor throws IllegalArgumentException on unrecognised strings; catching
            // it leaves the bar colour unchanged when given a bad value.
            statusBarView.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void barColor(int color) {
        try {
            statusBarView.setBackgroundColor(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void logOut() {
        // Saving null clears the cached user before the login screen opens. The activity then
        // finishes unless it is MainActivity.
        CacheUtil.saveUserInfo(null);
        LoginActivity.startLoginActivity(this);
        //清除缓存的用户信息，并跳转到登录页面
        if ((!getLocalClassName().equals("activity.MainActivity"))) {
            finish();
        }
    }

    @Override
    public void textColorWhite(int isWhite) {
        // 0 passes false to setStatusBarDarkTheme; any other value passes true.
        if (isWhite == 0) {
            StatusBarUtil.setStatusBarDarkTheme(this, false);
        } else {
            StatusBarUtil.setStatusBarDarkTheme(this, true);
        }
    }

    @Override
    public void bindWechat() {
        // A stored state of "0" opens BindWechatActivity with the account name and state. Any
        // other non-empty value loads the notice URL in the web layer, which needs the web
        // fragment that isInitWebLayout enables. An empty or missing value does nothing.
        String state = ToolSharedPreference.getString(this, "sp_key_wechat_bind_state", "");
        if (!TextUtils.isEmpty(state)) {
            if ("0".equals(state)) {
                startActivity(new Intent(this, BindWechatActivity.class).putExtra("extra_register_username", CacheUtil.getUserInfo().getData().getAccount().getName()).putExtra("extra_wechat_bind_state", state));
            } else {
                loadUrl(Constants.urls.getWx_notice());
            }
        }
    }

    //设置状态栏占位View背景色
    protected void setStatusBarPlaceColor(int color) {
        if (statusBarView != null) {
            statusBarView.setBackgroundColor(color);
        }
    }

    protected boolean isSideFinish() {
        return true;
    }

    protected int isStatusTextWhite() {
        return 1;
    }

    protected boolean checkWriteExternalPermissions() {
        boolean isPermission = true;
        // A false return means the permission was just requested with request code 2, and the
        // outcome arrives later through the permission result callback.
        if (!EasyPermissions.hasPermissions(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            isPermission = false;
            EasyPermissions.requestPermissions(this, "没有读写存储权限", 2, "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        return isPermission;
    }

    /**
     * Override to return true to get the web container and fragment that loadUrl, webFinish and
     * onActivityResult use.
     */
    protected boolean isInitWebLayout() {
        return false;
    }

    private void setWebLayoutInLp() {
        webContainer.setVisibility(View.VISIBLE);
    }

    private void setWebLayoutOutLp() {
        webContainer.setVisibility(View.GONE);
    }

    private void initWebView() {
        setWebLayoutOutLp();
        webFragment = WebFragment.newInstance();
        // Committed synchronously so the fragment is attached before the callback is set, even
        // after state was saved. Replacing drops a web fragment restored from saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.web_container, webFragment).commitNowAllowingStateLoss();
        // The page callback is set only after the synchronous commit, and initFinish fires only
        // for a callback that was registered before this point.
        webFragment.setWebPageCallback(this);
        if (webInitCallback != null) {
            webInitCallback.initFinish();
        }
    }

    protected void loadUrl(String url) {
        // All steps run on the UI thread in this order: flag, show the container, animate in, then
        // pass the URL. webFragment must already exist.
        runOnUiThread(() -> {
            isWebShow = true;
            setWebLayoutInLp();
            webContainer.startAnimation(animIn);
            webFragment.setUrl(url);
        });
    }

    /**
     * Receives events only when a subclass registers itself on EventBus, and then any posted
     * String reaches it. Only "msg_init_webview" acts: it marks the URL as changed, and it reloads
     * the base URL only while the container is hidden, so a visible page is not replaced.
     */
    @Subscribe
    public void webUrlChanged(String code) {
        if (code.equals("msg_init_webview")) {
            webFragment.setWebUrlChanged(true);
            if (webContainer.getVisibility() == View.GONE) {
                webFragment.loadBaseUrl();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these three request codes are passed on to the web fragment.
        if (requestCode == Constants.RequestCode.TYPE_CAMERA || requestCode == Constants.RequestCode.TYPE_GALLERY || requestCode == Constants.RequestCode.REQUESTCODE_FROM_ACTIVITY) {
            if (webFragment != null) {
                webFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

}
