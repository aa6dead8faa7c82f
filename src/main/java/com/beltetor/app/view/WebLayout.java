/*
 * Wraps a Tencent smtt WebView and a status-bar placeholder in a layout that runs the app's web
 * front end and answers its JavaScript calls. Construction inflates and binds the views,
 * configures the WebView, connects the JSInterface bridge to jsCallback and sends the first route
 * to the page. Later routes go through setUrl, goHome and callJs, which invoke the page's
 * __func_to_run with the route and the cached login token. The page calls back through jsCallback
 * to switch tabs via EventBus, open activities, color the status bar or close the page through
 * WebPageCallback. File chooser requests share one imagePathCallback and one temp image file. They
 * are answered either directly from the album picker or later from onActivityResult, which the
 * host activity has to pass in.
 */
package com.beltetor.app.view;

import android.Manifest;
import android.annotation.TargetApi;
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
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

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
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WebLayout extends RelativeLayout {
    private static final String TAG = "WebLayout";
    /**
     * Route handed to the page by callJs and matched against the current URL in goBack; init
     * starts it as the full base URL, and setUrl replaces it with the part after the base URL.
     */
    private String url;
    private Context context;
    @Bind(R.id.view_status_bar_place)
    View statusBar;
    @Bind(R.id.webView)
    KWebView webView;
    private WebPageCallback webPageCallback;
    /**
     * When true, the next history update clears the WebView history and sets this back to false.
     */
    private boolean needClearHistory = false;//清除历史
    /**
     * Camera and album picks share one temp file under this directory, and showOptions deletes and
     * recreates it for every chooser request, so each pick overwrites the last.
     */
    private String tempPicDir = Utils.getLocalBasePath() + "image";
    private String tempPicPath = tempPicDir + File.separator + "temp.jpg";
    private static final int TYPE_REQUEST_PERMISSION = 1000;
    private JSInterface jsInterface;
    /**
     * Gates jsCallback.barcolor: status-bar colors from the page are applied only while this is
     * true.
     */
    private boolean isWebShow = false;//页面是否显示
    /**
     * Consumed by callJs("/"): when true, the base URL is reloaded once and the flag is reset.
     */
    private boolean isWebUrlChanged = false;//前端域名改变

    public WebLayout(Context context) {
        super(context);
        init(context);
    }

    public WebLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WebLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters here: views must be bound before setWebView touches webView, and jsInterface
     * is null until setWebView creates it, so setCallback has to come after that call.
     */
    private void init(Context context) {
        this.context = context;
        View v = LayoutInflater.from(context).inflate(R.layout.view_web_layout, null, false);
        ButterKnife.bind(this, v);
        addView(v);
        url = Constants.urls.getWebUrl();

        setWebView();

        jsInterface.setCallback(jsCallback);
        webView.clearHistory();
        initData();
    }

    /**
     * With no route, jsCallback.back runs instead, which closes the page through goBack. Otherwise
     * the route is sent and the clients set in setWebView are replaced by ones that read the notch
     * state from the host activity.
     */
    private void initData() {
        if (!TextUtils.isEmpty(url)) {
            Utils.log(TAG, "webview打开url: URL===" + url);
            callJs(url);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                    //证书校验失败时取消加载
                    sslErrorHandler.cancel();
                }

                @Override
                public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                    super.doUpdateVisitedHistory(webView, s, b);
                    if (needClearHistory) {
                        webView.clearHistory();
                        needClearHistory = false;
                    }
                }

                @Override
                public void onPageFinished(WebView webView, String s) {
                    super.onPageFinished(webView, s);
                    // Only a full load (progress 100) pushes the title height to the page: 25, or
                    // 45 when the activity has a notch screen, passed as a string argument to
                    // __func_to_run.
                    if (webView.getProgress() == 100) {//加载完毕
                        Activity activity = (Activity) context;
                        int statusBarheight = 25;
                        if (activity != null){
                            if (NotchScreenUtils.hasNotchScreen(activity)){
                                //刘海屏使用更大的标题高度
                                statusBarheight = 45;
                            }
                        }
                        String jsUrl = "javascript:__func_to_run(\"save_title_height\",\"" + statusBarheight + "\",\"\")";
                        if (webView != null) {
                            webView.loadUrl(jsUrl);
                        }
                    }
                }
            });
            webView.setWebChromeClient(new WebChromeClient() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
                    imagePathCallback = valueCallback;
                    showOptions();
                    return true;
                }
            });
        } else {
            jsCallback.back();
        }
    }

    /**
     * @param show 页面显示或关闭回调
     */
    public void setWebShow(boolean show) {
        isWebShow = show;
    }

    /**
     * 设置前端地址
     */
    public void setUrl(String target) {
        // Marks the page shown and drops as many leading characters as the base web URL has. For a
        // 20-character base URL, a 27-character target leaves a 7-character route, and a target
        // shorter than the base makes substring throw. The bar is reset to transparent with text
        // color 0 before the route goes to the page.
        isWebShow = true;
        int len = Constants.urls.getWebUrl().length();
        url = target.substring(len);
        jsCallback.barcolor("#00000000", 0);
        callJs(url);
    }

    /**
     * 设置前端地址是否变化
     */
    public void setWebUrlChanged(boolean webUrlChanged) {
        this.isWebUrlChanged = webUrlChanged;
    }


    /**
     * 重新加载根地址
     */
    public void loadBaseUrl() {
        // Loads the base page itself rather than a route through __func_to_run, so the front end
        // starts again from its root.
        if (webView != null) {
            webView.loadUrl(Constants.urls.getWebUrl());
        }
    }

    private void setWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        webSettings.setDisplayZoomControls(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDefaultTextEncodingName("utf-8");
        String userAgent = webSettings.getUserAgentString();
        // Appends two markers to the default user agent, the first with no separator, so the
        // page's user agent string contains both.
        String ua = userAgent + "beltetor_webview" + ",beltetor_android_webview";
        webSettings.setUserAgentString(ua);

        jsInterface = new JSInterface();
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        //添加js 交互对象
        webView.addJavascriptInterface(jsInterface, "android");

        // This client holds only until initData runs with a non-empty route; its notch check uses
        // the application context.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                //证书校验失败时取消加载
                sslErrorHandler.cancel();
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String s, boolean b) {
                super.doUpdateVisitedHistory(webView, s, b);
                if (needClearHistory) {
                    webView.clearHistory();
                    needClearHistory = false;
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                if (webView.getProgress() == 100) {//加载完毕
                    String jsUrl = "javascript:__func_to_run(\"save_title_height\",\"" + (NotchScreenUtils.hasNotchScreen(KfkApplication.getApp()) ? 45 : 25) + "\",\"\")";
                    if (webView != null) {
                        webView.loadUrl(jsUrl);
                    }
                }
            }
        });

        // A long press on an image whose URL starts with "http" offers a one-item dialog to save
        // it, and returning true consumes the press. Any other hit returns false and falls back to
        // the WebView's own handling.
        webView.setOnLongClickListener(view -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                String url = result.getExtra();
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    final AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    dialog.setItems(new String[]{"保存图片到本地"}, (dialog1, which) -> {
                        if (which == 0) {
                            ((Activity) context).runOnUiThread(() -> saveImage(url));
                        }
                    });
                    dialog.show();
                    return true;
                }
            }
            return false;
        });
        // Loads the base page; routes sent later by callJs run inside it.
        webView.loadUrl(Constants.urls.getWebUrl());
    }

    /**
     * 背景颜色设置
     *
     * @param colorStr 颜色字符串
     */
    public void barColor(String colorStr) {
        try {
            Utils.log(TAG, colorStr);
            // The exact string "#6666" returns at once and leaves the bar color unchanged; any
            // other string is parsed with Color.parseColor on the UI thread.
            if ("#6666".equals(colorStr)) {
                return;
            }
            ((Activity) context).runOnUiThread(() -> statusBar.setBackgroundColor(Color.parseColor(colorStr)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 状态栏字体颜色 白色或黑色
     */
    public void textColorWhite(int textColor) {
        ((Activity) context).runOnUiThread(() -> {
            // 0 passes false to setStatusBarDarkTheme; any other value passes true.
            if (textColor == 0) {
                StatusBarUtil.setStatusBarDarkTheme((Activity) context, false);
            } else {
                StatusBarUtil.setStatusBarDarkTheme((Activity) context, true);
            }
        });
    }

    public void setWebPageCallback(WebPageCallback webPageCallback) {
        this.webPageCallback = webPageCallback;
    }

    public void goBack() {
        ((Activity) context).runOnUiThread(() -> {
            // The page closes through webPageCallback in three cases: there is no back history,
            // the back-forward list has fewer than 2 entries, or the current URL ends with the
            // route in url. Only in other cases does the WebView step back one page. With no
            // callback set, the closing cases do nothing.
            if (webView.canGoBack()) {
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
     * Sends a route to the page as __func_to_run("2", route, token), with the token left empty
     * when no cached user has one. Both values go through jsString so they stay inside the
     * double-quoted JavaScript literals.
     */
    protected synchronized void callJs(String url) {
        Utils.log(TAG, "callJs: url=====" + url);
        // The root route also clears history. If the front-end URL changed, the base URL is
        // reloaded first, the flag is reset and callJs("/") runs again, this time without the
        // reload, while this call returns without sending anything.
        if (url.equals("/")) {
            if (webView != null) {
                //改变域名才刷新页面
                if (isWebUrlChanged) {
                    ((Activity)context).runOnUiThread(()->{
                        webView.loadUrl(Constants.urls.getWebUrl());
                        setWebUrlChanged(false);
                        webView.clearHistory();
                        callJs("/");
                    });

                    return;
                }
            }
            webView.clearHistory();
        }
        if (CacheUtil.getUserInfo() != null && CacheUtil.getUserInfo().getData() != null && !TextUtils.isEmpty(CacheUtil.getUserInfo().getData().getToken())) {
            webView.loadUrl("javascript:__func_to_run(\"2\",\"" + jsString(url) + "\",\"" + jsString(CacheUtil.getUserInfo().getData().getToken()) + "\")");
        } else
            webView.loadUrl("javascript:__func_to_run(\"2\",\"" + jsString(url) + "\",\"" + "\")");
        Utils.log(TAG, "当前打开的连接地址===========" + webView.getUrl());
    }

    private static String jsString(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (char c : s.toCharArray()) {
            if (c < 0x20 || c == '"' || c == '\'' || c == '\\' || c == '%' || c == '<' || c == '>'
                    || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Marks the page hidden before sending the root route, so status-bar colors from the page are
     * ignored until setUrl marks it shown again.
     */
    public void goHome() {
        isWebShow = false;
        callJs("/");
        webView.clearHistory();
    }

    /**
     * Receives the page's calls through jsInterface. Each tab switch posts a SelectTabModel with
     * the tab index to EventBus, clears history and closes the page through webPageCallback.
     */
    public JsCallback jsCallback = new JsCallback() {
        @Override
        public void toIndex() {
            //切换到首页
            EventBus.getDefault().post(new SelectTabModel(0));
            webView.clearHistory();
            if (webPageCallback != null) {
                webPageCallback.webFinish();
            }
        }

        public void toMine() {
            //切换到我的
            EventBus.getDefault().post(new SelectTabModel(3));
            webView.clearHistory();
            if (webPageCallback != null) {
                webPageCallback.webFinish();
            }
        }

        @Override
        public void barcolor(String barcolor, int textColor) {
            ((Activity) context).runOnUiThread(() -> {
                if (isWebShow) {
                    barColor(barcolor);
                    textColorWhite(textColor);
                }
            });
        }

        @Override
        public void toExist() {
            //退出App
            if (webPageCallback != null) {
                webPageCallback.webFinish();
            }
            // Finishes every activity Utils.finishAll tracks and then the host activity;
            // System.exit(0) then ends the process.
            Utils.finishAll();
            ((Activity) context).finish();
            System.exit(0);
        }

        @Override
        public void toQuery(String orderNumber) {
            //查询订单
            EventBus.getDefault().post(new SelectTabModel(1, orderNumber));
            webView.clearHistory();
            if (webPageCallback != null) {
                webPageCallback.webFinish();
            }
        }

        @Override
        public void toCards(String order, String password) {
            //打开卡密
            queryCards(order, password);
        }

        public void copyText(String toastMsg, String copyContent) {
            //复制内容
            if (TextUtils.isEmpty(copyContent))
                return;
            ClipData textData = ClipData.newPlainText("text", copyContent);
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setPrimaryClip(textData);
            if (!TextUtils.isEmpty(toastMsg)) {
                ToolToast.showToast(toastMsg);
            }
        }

        public void toMsg() {
            //到消息
            EventBus.getDefault().post(new SelectTabModel(2));
            webView.clearHistory();
            if (webPageCallback != null) {
                webPageCallback.webFinish();
            }
        }

        public void toPush() {
            //到消息推送
            context.startActivity(new Intent(context, PushMsgActivity.class));
        }

        public void toPushNotice() {
            context.startActivity(new Intent(context, PushSwitchActivity.class));
        }

        @Override
        public void openReportService(String kefuId, String link, String orderId, String message) {
            if (webPageCallback != null) {
                webPageCallback.startChatActivity(kefuId, orderId);
            }
        }

        @Override
        public void openWithBrowser(String openUrl) {
            //浏览器打开
            Utils.openUrlWithBrower(context, openUrl);
        }

        public void to_personal() {
            EventBus.getDefault().post(new SelectTabModel(0));
            webView.clearHistory();
            if (webPageCallback != null) {
                webPageCallback.webFinish();
            }
        }

        public void back() {
            goBack();
        }

        public void toCash() {
            context.startActivity(new Intent(context, CashActivity.class));
        }

        @Override
        public void logOut() {
            // webFinish runs only after logOut, and neither runs when no callback is set.
            if (webPageCallback != null) {
                webPageCallback.logOut();
                if (webPageCallback != null) {
                    webPageCallback.webFinish();
                }
            }
        }

        @Override
        public void bindWechat() {
            if (webPageCallback != null) {
                webPageCallback.bindWechat();
            }
        }

        @Override
        public void sendMessage(String ps) {
            ToolToast.showToast(ps);
        }

        @Override
        public void loadFinish() {
        }
    };

    /**
     * 保存图片
     */
    private void saveImage(String urlStr) {
        // Glide loads the image asynchronously into a SimpleTarget, so the result arrives later in
        // onResourceReady; the catch covers only failures while starting the request.
        Activity activity = (Activity) context;
        if (activity == null)
            return;
        try {
            Glide.with(activity).load(urlStr).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    if (resource != null) {
                        // The name is the literal KFK_ followed by a 14-digit local timestamp
                        // (year to second) and .jpg.
                        SimpleDateFormat sdf = new SimpleDateFormat("'KFK_'yyyyMMddHHmmss", Locale.getDefault());
                        String fileName = sdf.format(new Date()) + ".jpg";
                        // Each outcome posts its toast to the UI thread: success when the album
                        // save reports true, failure for a false result or a null bitmap.
                        boolean success = Utils.save2Album(resource, fileName, activity);
                        if (success) {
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
            activity.runOnUiThread(() -> ToolToast.showToast("保存失败"));
            e.printStackTrace();
        }

    }

    /**
     * The order number is passed through Utils.getRSAString before sending, __rep_url is always
     * "1", and pwd is added only when non-empty. A successful reply opens CardListActivity on the
     * UI thread with the same order and password, while failure and network-error callbacks only
     * run the base handling.
     */
    private void queryCards(String order, String pwd) {
        Map<String, String> map = new HashMap<>();
        map.put("order_num", Utils.getRSAString(order));
        map.put("__rep_url", "1");
        if (!TextUtils.isEmpty(pwd)) {
            map.put("pwd", pwd);
        }
        ApiManager.queryCard(map, new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                super.onSuccess(bean);
                Activity activity = (Activity) context;
                if (activity != null) {
                    activity.runOnUiThread(() -> {
                        // A successful reply for this request is a CardBean, handed on as a CardsBean.
                        CardsBean cardsBean = new CardsBean((CardBean) bean);
                        CardListActivity.startCardListActivity(activity, order, cardsBean, pwd);
                    });
                }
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

    /**
     * Set by onShowFileChooser and answered by the album picker in showOptions, by the permission
     * branch or by onActivityResult; a null value tells the page nothing was picked.
     */
    ValueCallback<Uri[]> imagePathCallback;

    public void showOptions() {
        Activity activity = (Activity) context;
        if (activity == null)
            return;
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("选择");
        dialog.setItems(R.array.options, (dialog1, which) -> {
            // Every choice first resets the shared temp file: the directory is created if missing
            // and any old temp.jpg is replaced by an empty new file, which the camera then writes
            // into.
            File tempPicDirPh = new File(tempPicDir);
            File tempPicFilePh = new File(tempPicPath);
            if (!tempPicDirPh.exists()) {
                tempPicDirPh.mkdirs();
            }
            if (tempPicFilePh.exists()) {
                tempPicFilePh.delete();
            }
            try {
                tempPicFilePh.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Item 0 is the camera; any other item opens the single-image album picker.
            if (which == 0) { //相机
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // Without CAMERA permission only the request is made, and the camera is not
                    // opened in this pass. The chooser is answered with null, so the page can ask
                    // again after the grant.
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, TYPE_REQUEST_PERMISSION);
                    imagePathCallback.onReceiveValue(null);
                } else {
                    openSysCamera(tempPicPath);
                }
            } else { //相册
                // Only the first entry of the picker's result is used. It is decoded, compressed
                // into the temp file with the argument 1024 and handed to the page as a
                // FileProvider URI; a file that can't be decoded answers null.
                ImageSelectUtil.getInstence(activity).setImagePathCallback(result -> {
                    if (!TextUtils.isEmpty(result.get(0).getPath())) {
                        Bitmap bitmap = BitmapFactory.decodeFile(result.get(0).getPath());
                        if (bitmap == null) {
                            imagePathCallback.onReceiveValue(null);
                            return;
                        }
                        try {
                            Utils.compressAndSaveImage(bitmap, tempPicPath, 1024);
                            Uri uri = FileProvider.getUriForFile(activity, "com.beltetor.app.fileProvider", tempPicFilePh);
                            imagePathCallback.onReceiveValue(new Uri[]{uri});
                        } catch (IOException e) {
                            e.printStackTrace();
                            imagePathCallback.onReceiveValue(null);
                        }
                    }
                }).getSingleImage(false);
            }

        });
        dialog.show();
    }

    private void openSysCamera(String path) {
        Activity activity = (Activity) context;
        if (activity == null)
            return;
        // With EXTRA_OUTPUT set, the camera app writes the full picture to the FileProvider URI
        // for path, and onActivityResult then reads it back from tempPicPath.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri = FileProvider.getUriForFile(activity, "com.beltetor.app.fileProvider", new File(path));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // TYPE_CAMERA is matched in onActivityResult.
        activity.startActivityForResult(intent, Constants.RequestCode.TYPE_CAMERA);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity activity = (Activity) context;
        if (activity == null)
            return;
        // Only successful results carry a file to the page's file chooser; a cancelled album or
        // camera answers it with null.
        if (resultCode == Activity.RESULT_OK) {
            // A TYPE_GALLERY result carries the picked image as a Uri in data, which is resolved to
            // a file path first.
            if (requestCode == Constants.RequestCode.TYPE_GALLERY) {
                String filePath = GetPathFromUri4kitkat.getPath(activity, data.getData());
                if (!TextUtils.isEmpty(filePath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    try {
                        Utils.compressAndSaveImage(bitmap, tempPicPath, 1024);
                        Uri uri = FileProvider.getUriForFile(activity, "com.beltetor.app.fileProvider", new File(tempPicPath));
                        imagePathCallback.onReceiveValue(new Uri[]{uri});
                    } catch (IOException e) {
                        e.printStackTrace();
                        imagePathCallback.onReceiveValue(null);
                    }
                } else {
                    ToolToast.showToast("图片获取失败");
                }
            } else if (requestCode == Constants.RequestCode.TYPE_CAMERA) {
                // The camera wrote to tempPicPath, so the picture is decoded from there and
                // compressed back over the same file before its URI goes to the page.
                if (!TextUtils.isEmpty(tempPicPath)) {
                    Bitmap bitmap = BitmapFactory.decodeFile(tempPicPath);
                    try {
                        Utils.compressAndSaveImage(bitmap, tempPicPath, 1024);
                        Uri uri = FileProvider.getUriForFile(activity, "com.beltetor.app.fileProvider", new File(tempPicPath));
                        imagePathCallback.onReceiveValue(new Uri[]{uri});
                    } catch (IOException e) {
                        e.printStackTrace();
                        imagePathCallback.onReceiveValue(null);
                    }

                } else {
                    ToolToast.showToast("图片获取失败");
                }
            }
        } else if (requestCode == Constants.RequestCode.TYPE_GALLERY || requestCode == Constants.RequestCode.TYPE_CAMERA) {
            imagePathCallback.onReceiveValue(null);
        }
    }

    public void setFocus(boolean show){

    }
}
