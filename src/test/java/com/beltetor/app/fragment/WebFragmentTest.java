/*
 * Tests the web layer that slides in over MainActivity, the JavaScript bridge methods a page
 * calls, the WebView file chooser, saving an image on long press, and MainWebActivity. Most tests
 * log in, start MainActivity and wait until its page has loaded, which yields the bridge object.
 * openPage then shows the layer through the "+" popup. Bridge calls go through fromPage, which
 * waits out the bridge's 300 ms drop window and runs each call on a separate looper thread, as a
 * real page would. The file-chooser tests share the chosen and answered arrays that the chooser
 * callback writes to.
 */
package com.beltetor.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.activity.BindWechatActivity;
import com.beltetor.app.activity.CardListActivity;
import com.beltetor.app.activity.CashActivity;
import com.beltetor.app.activity.ChatMsgActivity;
import com.beltetor.app.activity.LoginActivity;
import com.beltetor.app.activity.MainActivity;
import com.beltetor.app.activity.MainWebActivity;
import com.beltetor.app.activity.PushMsgActivity;
import com.beltetor.app.activity.PushSwitchActivity;
import com.beltetor.app.bean.CardsBean;
import com.beltetor.app.bean.LoginBean;
import com.beltetor.app.callback.JSInterface;
import com.beltetor.app.callback.WebPageCallback;
import com.beltetor.app.im.ImJoin;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.Utils;
import com.beltetor.app.view.WebLayout;
import com.leon.lfilepickerlibrary.utils.Constant;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import static com.beltetor.app.AppRun.freshFileProvider;
import static com.beltetor.app.activity.MainActivityTest.pageLoaded;
import static com.beltetor.app.activity.MainActivityTest.route;
import static com.beltetor.app.AppRun.toasted;
import static com.beltetor.app.activity.MainActivityTest.web;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S6: the slide-in web layer over the main screen, the page's bridge calls, the file chooser, saving images; MainWebActivity. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {

    private MainActivity main;
    /**
     * The bridge object the loaded page talks to, as returned by pageLoaded.
     */
    private JSInterface page;

    private LoginBean open() throws Exception {
        LoginBean session = AppRun.logIn();
        // setup() takes the activity through create, start, resume and visible, so its WebView and
        // fragments exist before the page load is awaited.
        main = Robolectric.buildActivity(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)).setup().get();
        page = pageLoaded(main);
        return session;
    }

    private WebFragment layer() {
        // The web layer is whatever fragment sits in the web_container frame.
        return (WebFragment) main.getSupportFragmentManager().findFragmentById(R.id.web_container);
    }

    /**
     * Whether the layer is shown is read from the container's visibility, not from the fragment's
     * own state.
     */
    private boolean layerShown() {
        return main.findViewById(R.id.web_container).getVisibility() == View.VISIBLE;
    }

    /** Opens a page of the web layer as the app does (the "+" menu's add cards). */
    private void openPage() {
        // Posting this string on the default EventBus makes MainActivity show its "+" popup, which
        // is then found as the app's latest popup window.
        EventBus.getDefault().post("msg_show_plus");
        View menu = shadowOf(AppRun.app()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.more_window_cards).performClick();
        // Runs the main-looper work queued by the click, so the layer is open when this returns.
        AppRun.pass(0);
    }

    /** The page calls the bridge on the WebView's own "JavaBridge" looper thread; the bridge drops calls within 300 ms of the last. */
    private void fromPage(Runnable call) throws Exception {
        // Real time must pass here because the bridge's 300 ms window is measured by the clock.
        // Without it, back-to-back calls in a test would be dropped silently.
        Thread.sleep(310);
        HandlerThread bridge = new HandlerThread("JavaBridge");
        bridge.start();
        CountDownLatch done = new CountDownLatch(1);
        new Handler(bridge.getLooper()).post(() -> {
            call.run();
            done.countDown();
        });
        // Blocks until the call has run on the bridge thread. pass(0) afterwards runs whatever the
        // call posted to the main thread.
        done.await();
        bridge.quitSafely();
        AppRun.pass(0);
    }

    private String startedClass() {
        Intent next = AppRun.nextIntent();
        // Returns null when no further activity was started, so a missing start shows up as a
        // failed equality check.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void s6_webLayer_openRouteBarColourBackAndClose() throws Exception {
        LoginBean session = open();
        openPage();
        assertTrue(layerShown());
        // Opening the cards page routes the page with mode "2", the path and the session token.
        assertEquals("javascript:__func_to_run(\"2\",\"/adding/add_card\",\"" + session.getData().getToken() + "\")", route(main));
        fromPage(() -> page.barcolor("#FF2A62FF", 0));
        // The "#AARRGGBB" string given to barcolor becomes the status bar's background colour,
        // here 0xFF2A62FF.
        assertEquals(0xFF2A62FF, ((ColorDrawable) layer().statusBar.getBackground()).getColor());
        main.onBackPressed();
        // A full second lets the layer's close animation and the route back to "/" finish.
        AppRun.pass(1000);
        assertFalse(layerShown());
        assertEquals("javascript:__func_to_run(\"2\",\"/\",\"" + session.getData().getToken() + "\")", route(main));

        openPage();
        fromPage(page::back);
        AppRun.pass(1000);
        assertFalse(layerShown());
    }

    /** Tab switches called from the page's thread close the page on the UI thread. */
    @Test
    public void s6_jsBridge_tabSwitchesCloseThePageOnTheUiThread() throws Exception {
        open();
        Thread[] finishedOn = new Thread[1];
        // A dynamic proxy stands in as the layer's callback. It records the thread of each
        // webFinish call and forwards every call to main by reflection, which works only because
        // MainActivity implements WebPageCallback.
        layer().setWebPageCallback((WebPageCallback) Proxy.newProxyInstance(WebPageCallback.class.getClassLoader(),
                new Class[]{WebPageCallback.class}, (p, m, a) -> {
                    if ("webFinish".equals(m.getName())) finishedOn[0] = Thread.currentThread();
                    return m.invoke(main, a);
                }));
        // The two arrays run in parallel: call i should leave the fragment shown[i] visible.
        // toIndex and to_personal both lead to DataFragment.
        Runnable[] calls = {() -> page.toQuery("T2401050001"), page::toMsg, page::toMine, page::toIndex, page::to_personal};
        Class<?>[] shown = {OrderListFragment.class, MessageFragment.class, MineFragment.class, DataFragment.class, DataFragment.class};
        for (int i = 0; i < calls.length; i++) {
            openPage();
            finishedOn[0] = null;
            fromPage(calls[i]);
            AppRun.pass(1000);
            // The finish has to happen on the main looper's thread, even though the call came in
            // on the bridge thread.
            assertSame(Looper.getMainLooper().getThread(), finishedOn[0]);
            assertFalse(layerShown());
            // The main screen's fragments are looked up by class name, which serves as their tag.
            assertFalse(main.getSupportFragmentManager().findFragmentByTag(shown[i].getName()).isHidden());
        }
    }

    @Test
    public void s6_jsBridge_callsReachTheirScreens() throws Exception {
        LoginBean session = open();
        assertEquals(session.getData().getToken(), page.getToken());
        while (AppRun.nextIntent() != null) ;
        fromPage(page::toCash);
        assertEquals(CashActivity.class.getName(), startedClass());
        fromPage(page::toPush);
        assertEquals(PushMsgActivity.class.getName(), startedClass());
        fromPage(page::toPushNotice);
        assertEquals(PushSwitchActivity.class.getName(), startedClass());
        fromPage(() -> page.openWithBrowser("http://example.invalid/x"));
        // openWithBrowser hands the URL to an intent as its data.
        assertEquals("http://example.invalid/x", AppRun.nextIntent().getDataString());

        fromPage(() -> page.copyText("K-123", "已复制"));
        ClipboardManager clip = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("K-123", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(toasted("已复制"));
        fromPage(() -> page.sendMessage("来自页面"));
        assertTrue(toasted("来自页面"));

        fromPage(() -> page.openReportService("U2001", "", "kfk2401020006", "投诉"));
        Intent chat = AppRun.nextIntent();
        assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("U2001", chat.getStringExtra("extra_report_group_id"));
        assertEquals("kfk2401020006", chat.getStringExtra("extra_order_num"));

        // With the stored bind state set to "0", bindWechat is expected to open the binding
        // screen.
        ToolSharedPreference.setString(main, "sp_key_wechat_bind_state", "0");
        fromPage(page::bindWechat);
        assertEquals(BindWechatActivity.class.getName(), startedClass());

        fromPage(() -> page.toCards("T2401020006", "8888"));
        // toCards loads the order's cards before starting the list. The asserts inside the lambda
        // fail the test at once if the first intent that shows up is the wrong one.
        assertTrue(AppRun.waitFor(() -> {
            Intent next = AppRun.nextIntent();
            if (next == null) return false;
            assertEquals(CardListActivity.class.getName(), next.getComponent().getClassName());
            CardsBean cards = (CardsBean) next.getSerializableExtra("extra_order_card_data");
            assertEquals(3, cards.getData().size());
            return true;
        }));

        openPage();
        fromPage(page::logOut);
        // Logging out clears the cached login and sends the user to LoginActivity.
        assertFalse(CacheUtil.isLogin());
        assertEquals(LoginActivity.class.getName(), startedClass());
    }

    // ---- file chooser ----

    private final Uri[][] chosen = new Uri[1][];
    private final boolean[] answered = new boolean[1];

    private AlertDialog choose() {
        return choose(web(main));
    }

    private AlertDialog choose(WebView web) {
        answered[0] = false;
        // The chooser is driven through the WebView's chrome client, with null file-chooser
        // params. The dialog it shows is taken as the latest dialog.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> {
            answered[0] = true;
            chosen[0] = uris;
        }, null);
        AppRun.pass(0);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void pick(AlertDialog options, int which) {
        ListView list = options.getListView();
        // The row view is built from the list's own adapter, so the click goes through the
        // dialog's item listener as a real tap would.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        AppRun.pass(0);
    }

    @Test
    public void s6_fileChooser_cameraFileAndCancel() throws Exception {
        freshFileProvider();
        open();
        AlertDialog options = choose();
        // Item 2 of the options is the file chooser, labelled "选择文件".
        assertEquals("选择文件", options.getListView().getAdapter().getItem(2));
        pick(options, 0);
        assertTrue(answered[0]);
        // Before any permission is granted, picking the camera answers the page at once with null.
        assertNull(chosen[0]);

        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        pick(choose(), 0);
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.intent.getAction());
        // With permissions granted, the camera is started for a result and the page stays
        // unanswered until that result comes back.
        assertFalse(answered[0]);
        // The camera result is read from image/temp.jpg under the app's base path, so a JPEG is
        // written there before the result is delivered.
        try (FileOutputStream out = new FileOutputStream(Utils.getLocalBasePath() + "image/temp.jpg")) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The file is handed to the page as a FileProvider content Uri, not a file path.
        assertEquals("content://com.beltetor.app.fileProvider/external/kfk/image/temp.jpg", chosen[0][0].toString());

        pick(choose(), 2);
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        File doc = new File(Environment.getExternalStorageDirectory(), "doc.txt");
        doc.createNewFile();
        // The file picker returns its choice as a list of paths under Constant.RESULT_INFO; the
        // first path becomes the answer.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(Constant.RESULT_INFO, new ArrayList<>(Arrays.asList(doc.getPath()))));
        assertEquals("content://com.beltetor.app.fileProvider/external/doc.txt", chosen[0][0].toString());

        // Cancelling the options dialog also answers the page, with null, so the page is never
        // left waiting.
        choose().cancel();
        AppRun.pass(0);
        assertTrue(answered[0]);
        assertNull(chosen[0]);
    }

    /** A chooser opened through the older openFileChooser path gets the picked image as its one Uri. */
    @Test
    public void s6_fileChooser_olderPathGetsTheImagePickersPicture() throws Exception {
        freshFileProvider();
        open();
        Uri[] got = new Uri[1];
        android.webkit.ValueCallback<Uri> single = uri -> got[0] = uri;
        // openFileChooser is not part of the public WebChromeClient API, so it is called by
        // reflection with its three parameters.
        ReflectionHelpers.callInstanceMethod(shadowOf(web(main)).getWebChromeClient(), "openFileChooser",
                ClassParameter.from(android.webkit.ValueCallback.class, single),
                ClassParameter.from(String.class, "image/*"), ClassParameter.from(String.class, ""));
        AppRun.pass(0);
        // Puts one 640x480 picture into the gallery the image picker reads. Option 1 of the dialog
        // opens that picker.
        ImJoin.galleryPicture("chosen");
        pick((AlertDialog) ShadowDialog.getLatestDialog(), 1);
        Activity picker = AppRun.next();
        AppRun.answerPermission(picker, true);
        AppRun.pass(0);
        RecyclerView grid = picker.findViewById(R.id.picker_recycler);
        assertTrue(AppRun.frames(() -> grid.getAdapter().getItemCount() == 1 && grid.findViewHolderForAdapterPosition(0) != null));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppRun.frames(() -> got[0] != null));
        // The older path receives one Uri pointing at image/temp.jpg under the app's base path,
        // not at the gallery file itself.
        assertEquals("content://com.beltetor.app.fileProvider/external/kfk/image/temp.jpg", got[0].toString());
    }

    /** WebLayout's chooser: a camera that must ask for its permission first, and a cancelled camera, answer the page. */
    @Test
    public void s6_webLayoutAnswersTheChooserWhenTheCameraMustAskOrIsCancelled() throws Exception {
        freshFileProvider();
        // WebLayout is tested on its own, in a plain activity that hosts nothing else.
        AppCompatActivity host = Robolectric.setupActivity(AppCompatActivity.class);
        WebLayout layout = new WebLayout(host);
        host.setContentView(layout);
        pick(choose(web(host)), 0);
        assertTrue(answered[0]);
        // Without the camera permission, the camera choice answers the page with null right away.
        assertNull(chosen[0]);

        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA);
        pick(choose(web(host)), 0);
        assertEquals("android.media.action.IMAGE_CAPTURE", shadowOf(host).getNextStartedActivityForResult().intent.getAction());
        assertFalse(answered[0]);
        // A cancelled result for request 400 is enough for the layout to answer the pending
        // chooser with null.
        layout.onActivityResult(400, Activity.RESULT_CANCELED, null);
        assertTrue(answered[0]);
        assertNull(chosen[0]);
    }

    @Test
    public void s6_saveImage_longPressOnAPictureSavesItToTheAlbum() throws Exception {
        open();
        // The hit test result is what the long-press handler reads to decide that an image under
        // the finger should be offered for saving.
        shadowOf(web(main)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                AppRun.server().baseUrl() + "files/banner1.png"));
        // A long press (Robolectric's WebView does not dispatch one itself)
        View.OnLongClickListener press = ReflectionHelpers.getField(ReflectionHelpers.callInstanceMethod(web(main), "getListenerInfo"), "mOnLongClickListener");
        // The listener is taken from View's private listener info and invoked directly; a true
        // return means the press was consumed.
        assertTrue(press.onLongClick(web(main)));
        AppRun.pass(0);
        // Option 0 of the dialog saves the image, which is downloaded asynchronously before the
        // success toast.
        pick((AlertDialog) ShadowDialog.getLatestDialog(), 0);
        assertTrue(AppRun.waitFor(() -> toasted("保存成功")));
        String[] saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).list();
        // Saved images go to the public Pictures directory, named KFK_ followed by 14 digits and
        // .jpg.
        assertTrue(Arrays.stream(saved).anyMatch(name -> name.matches("KFK_\\d{14}\\.jpg")));
    }

    @Test
    public void s6_mainWebActivity_opensItsPageAndClosesBackToMain() throws Exception {
        AppRun.logIn();
        // The notice URL comes from the app's Constants; the activity is started from the
        // application context.
        MainWebActivity.startWebActivity(AppRun.app(), Constants.urls.getWx_notice());
        MainWebActivity screen = AppRun.next();
        JSInterface bridge = pageLoaded(screen);
        AppRun.pass(500);
        // Half a second lets the route call reach the page; the route carries the notice path.
        assertTrue(route(screen).contains("\"/notice/wx_notice\""));
        fromPage(bridge::back);
        // A back call from the page finishes this stand-alone activity.
        assertTrue(screen.isFinishing());
    }
}
