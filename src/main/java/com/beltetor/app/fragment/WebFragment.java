/*
 * Hosts the app's web pages in a Tencent SDK WebView and links them to native screens. setWebView
 * configures the view, exposes a JSInterface to page scripts as "android" and loads the base web
 * URL. The page calls back into jsCallback, whose loadFinish sends any path that setUrl queued
 * before the first load. callJs sends paths to the page as javascript:__func_to_run calls that
 * carry the cached login token. Page file inputs open showOptions (camera, gallery or file). The
 * chosen file reaches the page through onActivityResult or the gallery callback, and
 * clearFilePathCallback then answers and resets the pending WebView callbacks.
 */
package com.beltetor.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;
import com.beltetor.app.activity.CardListActivity;
import com.beltetor.app.activity.CashActivity;
import com.beltetor.app.activity.PushMsgActivity;
import com.beltetor.app.activity.PushSwitchActivity;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.CardBean;
import com.beltetor.app.bean.CardsBean;
import com.beltetor.app.bean.eventmodel.SelectTabModel;
import com.beltetor.app.callback.JSInterface;
import com.beltetor.app.callback.JsCallback;
import com.beltetor.app.callback.WebPageCallback;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.NotchScreenUtils;
import com.beltetor.app.util.StatusBarUtil;
import com.beltetor.app.util.ToolToast;
import com.beltetor.app.util.Utils;
import com.beltetor.app.util.imageselect.GetPathFromUri4kitkat;
import com.beltetor.app.util.imageselect.ImageSelectUtil;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Field initializers run when the fragment is constructed, before any lifecycle call. These
 * include tempPicDir, handler and jsCallback. The bound views are only usable between initView and
 * onDestroyView.
 */
public class WebFragment extends BaseFragment {

    private static final String TAG = "WebFragment";

    public static WebFragment newInstance() {
        return new WebFragment();
    }

    @Bind(R.id.webView)
    WebView webView;

    @Bind(R.id.view_status_bar_place)
    View statusBar;

    /**
     * When true, the next doUpdateVisitedHistory clears the back stack once and resets this flag
     * to false.
     */
    private boolean needClearHistory = false;


    /**
     * These are the pending upload answers from the page. filePathCallback comes from
     * openFileChooser and takes one Uri, and imagePathCallback comes from onShowFileChooser and
     * takes a Uri array. Both are cleared before either is assigned, so only one is pending at a
     * time.
     */
    ValueCallback<Uri> filePathCallback;
    ValueCallback<Uri[]> imagePathCallback;
    private WebPageCallback webPageCallback;
    /**
     * onCreate sets this to the full base web URL. setUrl replaces it with the path after that
     * base, which goBack then compares with the current page URL.
     */
    private String url;
    private final static int TYPE_REQUEST_PERMISSION = 1000;
    /**
     * This code serves both as the storage permission request code and as the onActivityResult
     * code handled for a picked gallery image.
     */
    private final static int REQUEST_PERMISSION_READ_SD = 2000;
    /**
     * This is the scratch image shared by the camera capture, gallery compression and the file
     * handed to the page. Each choice in showOptions deletes and recreates it, so a later pick
     * overwrites the earlier one.
     */
    private String tempPicDir = Utils.getLocalBasePath() + "image";
    private String tempPicPath = tempPicDir + File.separator + "temp.jpg";
    private JSInterface jsInterface;

    /**
     * Settles the pending upload callbacks. With hasCallback true nothing is cleared, so the
     * callbacks wait for a result that arrives later from the camera or file picker. With
     * hasCallback false both are set to null. If handleValue is also false they are first answered
     * with null, as for a cancelled choice. For example, after a gallery Uri was delivered,
     * (false, true) drops the references without answering a second time. isSelectOption keeps the
     * hasCallback value for the dialog's cancel listener.
     */
    private void clearFilePathCallback(boolean hasCallback, boolean handleValue) {
        if (!hasCallback) {
            if (!handleValue) {
                if (this.filePathCallback != null) {
                    this.filePathCallback.onReceiveValue(null);
                }
                if (this.imagePathCallback != null) {
                    this.imagePathCallback.onReceiveValue(null);
                }
            }
            this.filePathCallback = null;
            this.imagePathCallback = null;
        }
        this.isSelectOption = hasCallback;
    }


    /**
     * Downloads imageUrl as a bitmap with Glide and writes it to the album through
     * Utils.save2Album. The result is reported by toast on the UI thread, and a null bitmap or a
     * false return counts as failure. Without an activity it returns at once.
     */
    private void saveImage(String imageUrl) {
        Activity activity = getmActivity();
        if (activity == null) {
            return;
        }
        try {
            Glide.with(activity)
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            if (resource != null) {
                                // The quoted part gives a fixed KFK_ prefix followed by 14 digits
                                // of local time. Two saves within the same second therefore get
                                // the same file name.
                                SimpleDateFormat format = new SimpleDateFormat("'KFK_'yyyyMMddHHmmss", Locale.getDefault());
                                String fileName = format.format(new Date()) + ".jpg";

                                if (Utils.save2Album(resource, fileName, activity)) {
                                    activity.runOnUiThread(() -> ToolToast.showToast("保存成功"));

                                } else {
                                    activity.runOnUiThread(() -> ToolToast.showToast("保存失败"));

                                }
                            } else {
                                activity.runOnUiThread(() -> ToolToast.showToast("保存失败"));
                            }
                        }
                    });

        } catch (Exception e) {
            // This catch covers exceptions thrown while building and starting the Glide request.
            activity.runOnUiThread(() -> ToolToast.showToast("保存失败"));
            e.printStackTrace();
        }
    }

    @Override
    public void initView(View root) {
        // Binding must come first because setWebView uses webView. The callback can only be
        // attached after setWebView has created jsInterface; before that jsInterface is null.
        ButterKnife.bind(this, root);
        setWebView();
        jsInterface.setCallback(jsCallback);
        webView.clearHistory();
    }


    protected void setWebView() {
        WebSettings websettings = webView.getSettings();
        //将图片调整到适合webView的大小
        websettings.setLoadWithOverviewMode(true);
        websettings.setUseWideViewPort(true);
        //开启DOM存储
        webView.getSettings().setDomStorageEnabled(true);
        //启用JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // 设置可以访问文件
        webView.getSettings().setAllowFileAccess(true);
        //隐藏缩放控件
        websettings.setDisplayZoomControls(false);
        //关闭缓存
        websettings.setAppCacheEnabled(false);
        //编码方式
        websettings.setDefaultTextEncodingName("utf-8");
        // 追加自定义 User-Agent 标识
        String userAgent = websettings.getUserAgentString();
        // The markers are added to the engine's default string with no separator in front. Pages
        // detect the app by searching the user agent for them.
        websettings.setUserAgentString(userAgent + "beltetor_webview,beltetor_android_webview");

        // This is created here, so jsInterface stays null until setWebView has run. The object is
        // then registered below, where page scripts reach it as window.android.
        jsInterface = new JSInterface();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //注册供js调用的接口
        webView.addJavascriptInterface(jsInterface, "android");
        // This client stays in effect only until initData installs its own WebViewClient, which
        // replaces it.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                sslErrorHandler.cancel();   //证书错误时中止加载
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                super.doUpdateVisitedHistory(view, url, isReload);
                // Clearing here, after the visit has been recorded, leaves the newly visited page
                // as the only history entry.
                if (needClearHistory) {
                    view.clearHistory();
                    needClearHistory = false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The title height is sent only when the load reports full progress. The log line
                // below runs in every case.
                if (view.getProgress() == 100) {
                    int titleHeight = NotchScreenUtils.hasNotchScreen(KfkApplication.getApp()) ? 45 : 25;
                    // On a notched screen this builds
                    // javascript:__func_to_run("save_title_height","45",""), and on other screens
                    // the same call with "25".
                    final String statusbar_height = "javascript:__func_to_run(" + '"' + "save_title_height" + '"' + "," + '"' + titleHeight + '"' + "," + '"' + "" + '"' + ")";
                    if (view != null) {
                        view.loadUrl(statusbar_height);
                    }
                }
                log("webView.getProgress()===" + view.getProgress());
            }


        });
        // Offers saving only for image hits whose URL starts with http, which also covers https.
        // Returning true consumes the long press, while any other hit returns false and gets the
        // default handling.
        webView.setOnLongClickListener((View v) -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            int type = result.getType();
            if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // 获取图片的路径
                final String extra = result.getExtra();
                if (!TextUtils.isEmpty(extra) && extra.startsWith("http")) {
                    new AlertDialog.Builder(getmActivity())
                            .setItems(new String[]{"保存图片到本地"}, (dialog, which) -> {
                                if (which == 0) {
                                    getmActivity().runOnUiThread(() -> saveImage(extra));
                                }
                            })
                            .show();
                    return true;
                }
            }
            return false;
        });
        webView.loadUrl(Constants.urls.getWebUrl());
    }

    /**
     * 标记访问域名已变化，回到首页时需重新加载页面
     */
    public void setWebUrlChanged(boolean webUrlChanged) {
        // callJs("/") reads this flag and resets it to false after reloading the base URL.
        isWebUrlChanged = webUrlChanged;
    }

    /**
     * This flag gates barcolor: the page's status-bar colour and icon theme apply only while it is
     * true. setUrl and setWebShow set it, and goHome clears it.
     */
    private boolean isWebShow = false;
    private boolean isWebUrlChanged = false;

    public void setWebShow(boolean webShow) {
        isWebShow = webShow;
    }

    /**
     * Accepts any form that Color.parseColor understands, such as #RRGGBB or #AARRGGBB. The exact
     * string "#6666" is skipped, and an unparsable value only prints its stack trace, leaving the
     * colour unchanged. Must run on the UI thread, which barcolor ensures.
     */
    public void barColor(String c) {
        try {
            if ("#6666".equals(c)) {
                return;
            }
            //更改头部颜色：
            statusBar.setBackgroundColor(Color.parseColor(c));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void textColorWhite(int type) {
        // A type of 0 passes false to setStatusBarDarkTheme, and any other value passes true.
        if (type == 0) {
            StatusBarUtil.setStatusBarDarkTheme(getmActivity(), false);
        } else {
            StatusBarUtil.setStatusBarDarkTheme(getmActivity(), true);
        }
    }

    public void setWebPageCallback(WebPageCallback webPageCallback) {
        this.webPageCallback = webPageCallback;
    }

    /**
     * u must start with the base web URL, and only the rest is kept. For example, base +
     * "/order?id=1" leaves "/order?id=1", and a u shorter than the base throws
     * StringIndexOutOfBoundsException. The status bar is made transparent first; isWebShow is
     * already true, so that call applies.
     */
    public void setUrl(String u) {
        isWebShow = true;
        url = u.substring(Constants.urls.getWebUrl().length());
        jsCallback.barcolor("#00000000", 0);
        // Before the page reports loadFinish, the path is queued in waitUrl. After that it is sent
        // at once, and waitUrl is emptied so loadFinish cannot resend an older path.
        if (!isFirstLoadFinish) {
            waitUrl = this.url;
        } else {
            waitUrl = "";
            callJs(this.url);
        }
    }


    public void loadBaseUrl() {
        // Does nothing when the view is not bound.
        if (webView != null) {
            webView.loadUrl(Constants.urls.getWebUrl());
        }
    }


    /**
     * Chooses between going back inside the page and closing the web screen through
     * webPageCallback.webFinish. Without an activity it posts to handler, clears history and
     * closes.
     */
    public void goBack() {
        if (getmActivity() == null) {
            handler.post(() -> {
                webView.clearHistory();
                if (webPageCallback != null) {
                    webPageCallback.webFinish();
                }
            });
            return;
        }
        getmActivity().runOnUiThread(() -> {
            if (webView.canGoBack()) {
                // The screen closes instead of going back when the back-forward list has fewer
                // than 2 entries. It also closes when the current URL ends with the path stored by
                // setUrl. For example, a screen opened at "/order" closes from "/order" even if
                // history exists there.
                if (webView.copyBackForwardList().getSize() < 2) {
                    if (webPageCallback != null) {
                        webPageCallback.webFinish();
                    }
                } else if (webView.getUrl().endsWith(url)) {
                    if (webPageCallback != null) {
                        webPageCallback.webFinish();
                    }
                } else {
                    webView.goBack();
                }
            } else {
                if (webPageCallback != null) {
                    webPageCallback.webFinish();
                }
            }
        });
    }

    /**
     * Handles three cases. If path is "/" and isWebUrlChanged is true, it reloads the base URL on
     * the UI thread, clears the flag and history, and calls itself with "/", which then takes the
     * last branch. A path equal to the full base URL, as initData passes when url still holds the
     * value from onCreate, reloads the base and re-enters the same way. Any other path runs
     * __func_to_run("2", path, token) in the page.
     */
    protected synchronized void callJs(String path) {
        Utils.log(TAG, "callJs: url=====" + path);
        if (path.equals( "/" )&& webView != null && isWebUrlChanged) {
            getmActivity().runOnUiThread(() -> {
                webView.loadUrl(Constants.urls.getWebUrl());
                setWebUrlChanged( false );
                webView.clearHistory();
                callJs( "/" );
            });
            // This is also cleared right away on the calling thread, before the posted reload
            // runs.
            webView.clearHistory();
        } else if (path.equals(Constants.urls.getWebUrl()) && webView != null) {
            getmActivity().runOnUiThread(() -> {
                webView.loadUrl(Constants.urls.getWebUrl());
                webView.clearHistory();
                callJs( "/" );
            });
        } else {
            // The token argument is the cached login token when a user with a non-empty token is
            // stored, and an empty string otherwise. Both arguments go through escapeJsString so
            // they stay inside their quotes.
            if (CacheUtil.getUserInfo() != null && CacheUtil.getUserInfo().getData() != null && !TextUtils.isEmpty(CacheUtil.getUserInfo().getData().getToken())) {
                webView.loadUrl(
                        "javascript:__func_to_run(\"2\",\""
                                + escapeJsString(path) + "\",\""
                                + escapeJsString(CacheUtil.getUserInfo().getData().getToken()) + "\")");
            } else {
                webView.loadUrl(
                        "javascript:__func_to_run(\"2\",\""
                                + escapeJsString(path) + "\",\"\")");
            }
            Utils.log(TAG, "当前打开的连接地址===========" + webView.getUrl());
        }

    }

    private static String escapeJsString(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\') {
                sb.append("\\\\");
            } else if (c == '"') {
                sb.append("\\\"");
            } else if (c == '\'') {
                sb.append("\\'");
            } else if (c < 0x20 || c == '%' || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                // Locale.ROOT keeps the four hex digits in ASCII whatever the default locale is.
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_web;
    }


    /**
     * Clears isWebShow first, so later colour requests from the page no longer apply. It then
     * posts callJs("/") to handler, which reloads the base if the domain changed and otherwise
     * routes the page to "/".
     */
    public void goHome() {
        isWebShow = false;
        handler.post(() -> {
            callJs( "/" );
            webView.clearHistory();
        });
    }


    /**
     * Adds the username, the token and backtrack=1 to url as query parameters. It uses & when url
     * already has a ? and ? otherwise, so "/a" becomes "/a?username=N&_token=T&backtrack=1". It
     * returns without change unless both name and token are non-empty.
     */
    private void setMessage() {
        if (CacheUtil.getUserInfo() == null || CacheUtil.getUserInfo().getData() == null ||
                CacheUtil.getUserInfo().getData().getAccount() == null ||
                TextUtils.isEmpty(CacheUtil.getUserInfo().getData().getAccount().getName()) ||
                TextUtils.isEmpty(CacheUtil.getUserInfo().getData().getToken())) {
            return;
        }
        String s = "username=" + CacheUtil.getUserInfo().getData().getAccount().getName() + "&_token=" + CacheUtil.getUserInfo().getData().getToken() + "&backtrack=1";
        if (url.contains("?")) {
            url = url + "&" + s;
        } else {
            url = url + "?" + s;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before the view exists, so the first callJs in initData receives the full
        // base URL.
        url = Constants.urls.getWebUrl();
    }

    /**
     * The Handler is created on the constructing thread's Looper, so posted work runs on that
     * thread.
     */
    private Handler handler = new Handler();
    /**
     * jsCallback.loadFinish sets this and nothing resets it, so once the page has reported, setUrl
     * sends paths immediately.
     */
    private boolean isFirstLoadFinish = false;

    /**
     * This holds at most one queued path, and a second setUrl before loadFinish overwrites it.
     */
    private String waitUrl = "";

    /**
     * Sends url to the page, then installs a client that checks the notch through the activity.
     * Without an activity it uses 25. It also installs a chrome client that routes page file
     * inputs to showOptions. An empty url instead calls jsCallback.back(), which is goBack.
     */
    @Override
    public void initData() {
        super.initData();
        if (!TextUtils.isEmpty(url)) {
            callJs(url);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    sslErrorHandler.cancel();   //证书错误时中止加载
                }

                @Override
                public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                    super.doUpdateVisitedHistory(view, url, isReload);
                    if (needClearHistory) {
                        view.clearHistory();
                        needClearHistory = false;
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (view.getProgress() == 100) {
                        Activity activity = getmActivity();
                        int titleHeight = activity != null && NotchScreenUtils.hasNotchScreen(activity) ? 45 : 25;
                        final String statusbar_height = "javascript:__func_to_run(" + '"' + "save_title_height" + '"' + "," + '"' + titleHeight + '"' + "," + '"' + "" + '"' + ")";
                        if (view != null) {
                            view.loadUrl(statusbar_height);
                        }
                    }
                }
            });

            webView.setWebChromeClient(new WebChromeClient() {

                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                    clearFilePathCallback(false, false);
                    imagePathCallback = valueCallback;
                    showOptions();
                    return true;
                }

                @Override
                public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    clearFilePathCallback(false, false);
                    filePathCallback = valueCallback;
                    showOptions();
                }

            });
        } else {
            jsCallback.back();
        }
    }


    /**
     * These are handlers for calls from page scripts through JSInterface. Any view work inside
     * them is passed to the UI thread with runOnUiThread.
     */
    public JsCallback jsCallback = new JsCallback() {
        @Override
        public void loadFinish() {
            // Marks the page as ready and sends the path queued by setUrl, if one exists. waitUrl
            // keeps its value until the next setUrl.
            isFirstLoadFinish = true;
            if (!TextUtils.isEmpty(waitUrl)) {
                callJs(waitUrl);
            }
        }

        @Override
        public void barcolor(String color, int type) {
            // getmActivity() must not be null here. The colour and icon theme are applied only
            // while isWebShow is true.
            getmActivity().runOnUiThread(() -> {
                if (isWebShow) {
                    barColor(color);
                    textColorWhite(type);
                }
            });
        }

        // Posts tab selection 0 on EventBus, then closes the web screen. History is cleared before
        // webFinish so a reopened page starts with no back entries. toMine, toQuery, toMsg and
        // to_personal follow the same steps with their own tab index.
        @Override
        public void toIndex() {
            EventBus.getDefault().post(new SelectTabModel(0));
            if (getmActivity() != null) {
                getmActivity().runOnUiThread(() -> {
                    webView.clearHistory();
                    if (webPageCallback != null) {
                        webPageCallback.webFinish();
                    }
                });
            } else {
                webView.clearHistory();
                if (webPageCallback != null) {
                    webPageCallback.webFinish();
                }
            }
        }

        @Override
        public void toMine() {
            // Selects tab index 3.
            EventBus.getDefault().post(new SelectTabModel(3));
            if (getmActivity() != null) {
                getmActivity().runOnUiThread(() -> {
                    webView.clearHistory();
                    if (webPageCallback != null) {
                        webPageCallback.webFinish();
                    }
                });
            } else {
                webView.clearHistory();
                if (webPageCallback != null) {
                    webPageCallback.webFinish();
                }
            }
        }

        // Closes the web screen, every activity tracked by Utils and this activity, then ends the
        // process with System.exit(0).
        @Override
        public void toExist() {
            if (webPageCallback != null) {
                webPageCallback.webFinish();
            }
            Utils.finishAll();
            getmActivity().finish();
            System.exit(0);
        }

        @Override
        public void toQuery(String text) {
            // Selects tab 1 and passes the query text along with the selection.
            EventBus.getDefault().post(new SelectTabModel(1, text));
            if (getmActivity() != null) {
                getmActivity().runOnUiThread(() -> {
                    webView.clearHistory();
                    if (webPageCallback != null) {
                        webPageCallback.webFinish();
                    }
                });
            } else {
                webView.clearHistory();
                if (webPageCallback != null) {
                    webPageCallback.webFinish();
                }
            }
        }

        @Override
        public void toCards(String orderId, String pwd) {
            queryCards(orderId, pwd);
        }

        @Override
        public void toMsg() {
            // Selects tab index 2.
            EventBus.getDefault().post(new SelectTabModel(2));
            if (getmActivity() != null) {
                getmActivity().runOnUiThread(() -> {
                    webView.clearHistory();
                    if (webPageCallback != null) {
                        webPageCallback.webFinish();
                    }
                });
            } else {
                webView.clearHistory();
                if (webPageCallback != null) {
                    webPageCallback.webFinish();
                }
            }
        }

        @Override
        public void toPush() {
            // Requires a non-null activity. The same holds for toPushNotice and toCash.
            getmActivity().startActivity(new Intent(getmActivity(), PushMsgActivity.class));
        }

        @Override
        public void toPushNotice() {
            getmActivity().startActivity(new Intent(getmActivity(), PushSwitchActivity.class));
        }

        // Does nothing without a webPageCallback. An empty kefuId shows a toast instead of opening
        // the chat.
        @Override
        public void openReportService(String kefuId, String link, String orderId, String message) {
            if (webPageCallback != null) {
                if (TextUtils.isEmpty(kefuId)) {
                    ToolToast.showToast("数据异常，请联系平台客服");
                } else {
                    webPageCallback.startChatActivity(kefuId, orderId);
                }
            }

        }

        @Override
        public void copyText(String message, String text) {
            // Empty text does nothing. A non-empty message is shown as a toast only after the clip
            // is set.
            if (!TextUtils.isEmpty(text)) {
                ClipData cd = ClipData.newPlainText("text", text);
                ClipboardManager clipboardManager = (ClipboardManager) getmActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(cd);
                if (!TextUtils.isEmpty(message)) {
                    ToolToast.showToast(message);
                }
            }
        }

        @Override
        public void openWithBrowser(String jsData) {
            log(jsData);
            Utils.openUrlWithBrower(getmActivity(), jsData);
        }

        @Override
        public void to_personal() {
            // Selects tab 0, the same as toIndex.
            EventBus.getDefault().post(new SelectTabModel(0));
            if (getmActivity() != null) {
                getmActivity().runOnUiThread(() -> {
                    webView.clearHistory();
                    if (webPageCallback != null) {
                        webPageCallback.webFinish();
                    }
                });
            } else {
                webView.clearHistory();
                if (webPageCallback != null) {
                    webPageCallback.webFinish();
                }
            }
        }

        @Override
        public void back() {
            goBack();
        }

        @Override
        public void toCash() {
            getmActivity().startActivity(new Intent(getmActivity(), CashActivity.class));
        }

        @Override
        public void logOut() {
            // Both calls run only when a webPageCallback is set, and logOut runs before the screen
            // closes.
            if (webPageCallback != null) {
                webPageCallback.logOut();
                webPageCallback.webFinish();
            }
        }

        @Override
        public void bindWechat() {
            if (webPageCallback != null) {
                webPageCallback.bindWechat();
            }
        }

        @Override
        public void sendMessage(String kfkMsg) {
            ToolToast.showToast(kfkMsg);
        }
    };


    /**
     * The request sends order_num as Utils.getRSAString(orderId), a fixed __rep_url of "1", and
     * pwd only when it is non-empty. Every outcome dismisses the loading dialog, but only a
     * success opens the card list.
     */
    private void queryCards(String orderId, String pwd) {
        showLoadingDialog("请稍候···", false);
        Map<String, String> map = new HashMap<>();
        map.put("order_num", Utils.getRSAString(orderId));
        map.put("__rep_url", "1");
        if (!TextUtils.isEmpty(pwd)) {
            map.put("pwd", pwd);
        }
        ApiManager.queryCard(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                super.onSuccess(baseBean);
                dismissLoadingDialog();
                Activity activity = getmActivity();
                if (activity != null) {
                    // The success result is a CardBean, handed on as a CardsBean. The list opens
                    // only while the fragment still has an activity.
                    activity.runOnUiThread(() -> {
                        CardsBean cardsBean = new CardsBean((CardBean) baseBean);
                        CardListActivity.startCardListActivity(activity, orderId, cardsBean, pwd);
                    });
                }
            }

            @Override
            public void onFail(String mes) {
                super.onFail(mes);
                dismissLoadingDialog();
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
                dismissLoadingDialog();
            }
        });
    }

    /**
     * clearFilePathCallback sets this and nothing else writes it. The dialog's cancel listener
     * passes its current value back.
     */
    boolean isSelectOption = false;

    /**
     * Shows the R.array.options list, where index 0 takes a photo, 1 picks from the gallery and 2
     * picks a file. When the needed permission is missing, it is requested and the pending
     * callback is answered with null at once. The user must then start the upload again after
     * granting.
     */
    public void showOptions() {
        Activity activity = getmActivity();
        if (activity == null) {
            return;
        }
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle("选择");
        alertDialog.setItems(R.array.options, (dialog, which) -> {

            // Before any choice is handled, the temp file is recreated empty. If createNewFile
            // fails, only the stack trace is printed and the chosen action still runs.
            File tempDir = new File(tempPicDir);
            File tempPic = new File(tempPicPath);
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            if (tempPic.exists()) {
                tempPic.delete();
            }
            try {
                tempPic.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (which == 0) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, TYPE_REQUEST_PERMISSION);
                    clearFilePathCallback(false, false);
                } else {
                    openSysCamera(tempPicPath);
                    // The callbacks stay pending until onActivityResult answers them with the
                    // photo.
                    clearFilePathCallback(true, false);
                }
            } else if (which == 1) {
                ImageSelectUtil imageSelectUtil = ImageSelectUtil.getInstence(activity);
                // Only the first selected image is used. It is decoded, compressed into the temp
                // file and handed on as a FileProvider content Uri: one Uri to filePathCallback
                // when set, otherwise an array to imagePathCallback.
                imageSelectUtil.setImagePathCallback(list -> {
                    if (!TextUtils.isEmpty(list.get(0).getPath())) {
                        Bitmap bitmap = BitmapFactory.decodeFile(list.get(0).getPath());
                        if (bitmap == null) {
                            return;
                        }
                        try {
                            Utils.compressAndSaveImage(bitmap, tempPicPath, 1024);
                            File file = new File(tempPicPath);
                            Uri[] uris = new Uri[]{FileProvider.getUriForFile(activity, "com.beltetor.app.fileProvider", file)};//返回单张图片

                            if (filePathCallback != null) {
                                //旧版本 openFileChooser
                                filePathCallback.onReceiveValue(uris[0]);
                            } else {
                                imagePathCallback.onReceiveValue(uris);
                            }
                            clearFilePathCallback(false, true);//已回传结果，重置回调
                        } catch (IOException e) {
                            e.printStackTrace();
                            clearFilePathCallback(false, false);
                        }
                    } else {
                        clearFilePathCallback(false, false);
                    }
                }).getSingleImage(false);
            } else if (which == 2) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_READ_SD);
                    clearFilePathCallback(false, false);
                } else {
                    chooseFile();
                    // The callbacks stay pending until the picker's result arrives in
                    // onActivityResult.
                    clearFilePathCallback(true, false);
                }
            }
        });
        // Cancelling passes isSelectOption through unchanged, so pending callbacks survive only if
        // a camera or file-picker start is still marked.
        alertDialog.setOnCancelListener(dialog -> clearFilePathCallback(isSelectOption, false));
        alertDialog.show();
    }

    public void chooseFile() {
        // Picks one file starting at primary external storage. The result comes back under
        // REQUESTCODE_FROM_ACTIVITY as a string list extra.
        new LFilePicker()
                .withActivity(getmActivity())
                .withRequestCode(Constants.RequestCode.REQUESTCODE_FROM_ACTIVITY)
                .withTitle("文件选择")
                .withIconStyle(1)
                .withMutilyMode(false)
                .withMaxNum(1)
                .withStartPath("/storage/emulated/0")
                .withNotFoundBooks("至少选择一个文件")
                .withChooseMode(true)
                .start();
    }

    /**
     * The camera writes into picPath through a FileProvider content Uri rather than a file Uri.
     * Because the activity starts the request, its result under TYPE_CAMERA reaches this fragment
     * only if the activity passes it on.
     */
    private void openSysCamera(String picPath) {
        Activity activity = getmActivity();
        if (activity == null) {
            return;
        }
        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //用Uri在包之间调用，必须用content://com.example.app/path ，用"file://……"会有问题
        Uri uriForFile = FileProvider.getUriForFile(activity,
                "com.beltetor.app.fileProvider",
                new File(picPath));
        intent_photo.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        activity.startActivityForResult(intent_photo, Constants.RequestCode.TYPE_CAMERA);
    }

    /**
     * Any result other than OK answers the pending callbacks with null. Each OK case hands a
     * FileProvider Uri to whichever callback is pending, then releases it without answering again.
     * Any failure answers null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = getmActivity();
        if (activity == null) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            Uri[] uris;
            if (requestCode == REQUEST_PERMISSION_READ_SD) {
                //选择相册内原图返回
                Uri select_pic_url = data.getData();
                // The picked content Uri is resolved to a file path, and an empty path ends with a
                // toast and a null answer.
                String path = GetPathFromUri4kitkat.getPath(activity, select_pic_url);
                if (TextUtils.isEmpty(path)) {
                    ToolToast.showToast("图片获取失败");
                    clearFilePathCallback(false, false);
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                //图片缓存到本地
                try {
                    Utils.compressAndSaveImage(bitmap, tempPicPath, 1024);
                    File file = new File(tempPicPath);
                    uris = new Uri[]{FileProvider.getUriForFile(activity, "com.beltetor.app.fileProvider", file)};
                    if (filePathCallback != null) {
                        //旧版本 openFileChooser
                        filePathCallback.onReceiveValue(uris[0]);
                        clearFilePathCallback(false, true);
                    } else {
                        //新版本 onShowFileChooser
                        imagePathCallback.onReceiveValue(uris);
                        clearFilePathCallback(false, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    clearFilePathCallback(false, false);
                }
            } else if (requestCode == Constants.RequestCode.TYPE_CAMERA) {
                //拍照返回
                if (TextUtils.isEmpty(tempPicPath)) {
                    ToolToast.showToast("图片获取失败");
                    clearFilePathCallback(false, false);
                    return;
                }
                // The photo is already in the temp file and is compressed in place, with the same
                // path as source and target.
                Bitmap bitmap = BitmapFactory.decodeFile(tempPicPath);
                try {
                    Utils.compressAndSaveImage(bitmap, tempPicPath, 1024);
                    File file = new File(tempPicPath);
                    uris = new Uri[]{FileProvider.getUriForFile(activity, "com.beltetor.app.fileProvider", file)};
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(uris[0]);
                        clearFilePathCallback(false, true);
                    } else {
                        imagePathCallback.onReceiveValue(uris);
                        clearFilePathCallback(false, true);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    clearFilePathCallback(false, false);
                }
            } else if (requestCode == Constants.RequestCode.REQUESTCODE_FROM_ACTIVITY) {
                //选择文件返回

                List<String> list = data.getStringArrayListExtra(Constant.RESULT_INFO);
                // Only the first chosen path is used, and that file is passed on as is without
                // compression.
                log("选择的文件地址：" + list.get(0));
                uris = new Uri[]{FileProvider.getUriForFile(activity, "com.beltetor.app.fileProvider", new File(list.get(0)))};
                if (filePathCallback != null) {
                    //旧版本 openFileChooser
                    filePathCallback.onReceiveValue(uris[0]);
                    clearFilePathCallback(false, true);
                } else {
                    //新版本 onShowFileChooser
                    imagePathCallback.onReceiveValue(uris);
                    clearFilePathCallback(false, true);
                }
            }
        } else {
            clearFilePathCallback(false, false);
        }
    }

    @Override
    public void onDestroyView() {
        // The WebView is cleared and destroyed before the base class tears down the view. unbind
        // then sets the bound fields to null, so nothing that touches webView may run after this.
        webView.clearHistory();
        webView.destroy();
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

}
