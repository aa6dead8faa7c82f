/*
 * Builds MainActivity with Robolectric controllers and checks it against the app's test server.
 * The tests cover the login gate and first-use agreement, tab switching and the unread badge, and
 * the startup chain of notices, update dialog and app alerts. They also cover the audit chain run
 * on coming back to the Data tab, session end and the "+" menu. Every controller goes into started
 * so close can tear it down; settledMain walks the startup dialogs so a test begins with the page
 * loaded. demo edits the seeded merchant under the server's lock, and tests that change it put the
 * values back in finally blocks.
 */
package com.beltetor.app.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.bean.AppAlertBean;
import com.beltetor.app.bean.LoginBean;
import com.beltetor.app.bean.eventmodel.TotalMsgModel;
import com.beltetor.app.callback.JSInterface;
import com.beltetor.app.fragment.DataFragment;
import com.beltetor.app.fragment.MessageFragment;
import com.beltetor.app.fragment.MineFragment;
import com.beltetor.app.fragment.OrderListFragment;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.websocket.WebSocketReportManager;
import com.gg.im.ImManager;
import com.gg.im.bean.MessageListBean;
import com.gg.im.bean.MessageRecBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S3 main tabs, S4 startup chain, S5 audit chain, S8 session end and the "+" menu, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Each MainActivity this class builds, in build order; close tears them all down, and a test
     * that destroys one itself removes it first.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    /** Destroyed, so that they leave EventBus (a static) to the next test. */
    @After
    public void close() {
        // A failure on one controller is swallowed so the loop still reaches the rest.
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private MainActivity main() {
        // setup() takes the activity through create, start and resume, so the startup chain begins
        // here.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)).setup();
        started.add(c);
        return c.get();
    }

    /** The main screen once its startup chain is over (notices already seen, today's alert closed), page loaded. */
    private MainActivity settledMain() throws Exception {
        // Marking every notice seen leaves the daily alert as the first dialog; left_btn closes it
        // and pageLoaded reports the page ready.
        seenNotices(true);
        MainActivity main = main();
        assertTrue(AppRun.waitFor(() -> shownText("防骗提醒")));
        tap(R.id.left_btn);
        pageLoaded(main);
        return main;
    }

    // ---- helpers the web, service and receiver tests share ----

    public static WebView web(Activity activity) {
        // The view under webView is the smtt WebView wrapper; getView gives the platform WebView
        // that Robolectric shadows.
        return (WebView) ((com.tencent.smtt.sdk.WebView) activity.findViewById(R.id.webView)).getView();
    }

    /** The built-in page reports it has loaded (as index.html does through android.loadFinish()). */
    public static JSInterface pageLoaded(Activity activity) {
        // Fetches the object the activity registered under the name android and calls loadFinish
        // on it, as the page script would.
        JSInterface page = (JSInterface) shadowOf(web(activity)).getJavascriptInterface("android");
        page.loadFinish();
        AppRun.pass(0);
        return page;
    }

    /** What the web layer last handed the page (a route through __func_to_run, or a URL). */
    public static String route(Activity activity) {
        return shadowOf(web(activity)).getLastLoadedUrl();
    }

    /** Sets a field of the seeded merchant on the stand-in server (states no endpoint sets). */
    private static void demo(String key, JsonElement value) throws Exception {
        StubServer server = AppRun.server();
        // Takes the same lock the notice test takes when it edits server data, so the edit does
        // not interleave with another locked change.
        synchronized (server) {
            AppRun.merchant().add(key, value);
        }
    }

    private static void demo(String key, String value) throws Exception {
        demo(key, new com.google.gson.JsonPrimitive(value));
    }

    private static void seenNotices(boolean seen) throws Exception {
        JsonArray ids = new JsonArray();
        // seen marks ids 1 to 3; unseen writes an empty array, so no notice is marked seen.
        if (seen) for (int id = 1; id <= 3; id++) ids.add(id);
        demo("seen_notices", ids);
    }

    static boolean shownText(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // No dialog, or one no longer showing, counts as not shown.
        return d != null && d.isShowing() && AppRun.texts(d.getWindow().getDecorView()).contains(text);
    }

    private static void tap(int id) {
        // Clicks in the newest dialog only; with no dialog this throws.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        AppRun.pass(0);
    }

    private static boolean shown(MainActivity main, Class<?> tab) {
        // Tabs are found by their class name as tag; a tab never added gives null and this throws.
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(tab.getName());
        return f.isAdded() && !f.isHidden();
    }

    /** Leaves the Data tab and comes back: this runs the audit chain. */
    private static void backToData(MainActivity main) {
        // Switching away and back is what makes the Data tab run the audit chain again.
        main.mainTabSearch.performClick();
        main.mainTabData.performClick();
    }

    // ---- S3 ----

    @Test
    public void s3_mainTabs_loginGateAgreementOverlayAndLoginToTheAskedTab() throws Exception {
        AppRun.server();
        AppRun.grantStartPermissions();
        MainActivity refused = main();
        // With no login the screen starts LoginActivity at once and falls back to the Mine tab.
        assertEquals(LoginActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
        assertTrue(shown(refused, MineFragment.class));
        assertTrue(AppRun.waitFor(() -> AppRun.texts(refused).contains("关于我们")));
        // No second start may follow the first.
        assertNull(AppRun.nextIntent());
        assertEquals(View.VISIBLE, refused.first_alert_layout.getVisibility());
        pageLoaded(refused);
        Spanned text = (Spanned) refused.msg_tv.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first clickable span opens protocol type 1 and the second type 2, both in the web
        // layer.
        links[0].onClick(refused.msg_tv);
        assertTrue(route(refused).contains("/user/protocol?type=1"));
        links[1].onClick(refused.msg_tv);
        assertTrue(route(refused).contains("/user/protocol?type=2"));
        // Declining the first-use agreement closes the screen.
        refused.cancel.performClick();
        assertTrue(refused.isFinishing());

        MainActivity main = main();
        main.agree.performClick();
        assertEquals(View.GONE, main.first_alert_layout.getVisibility());
        // Agreeing stores false under sp_key_first_use_alert, so the overlay is not offered again.
        assertFalse(ToolSharedPreference.getBoolean(main, "sp_key_first_use_alert", true));
        while (AppRun.nextIntent() != null) ;
        main.mainTabSearch.performClick();
        LoginActivity login = AppRun.next();
        // The asked tab stays hidden until login succeeds; afterwards the screen switches to it
        // without another tap.
        assertFalse(shown(main, OrderListFragment.class));
        ((EditText) login.findViewById(R.id.account_et)).setText("demo");
        ((EditText) login.findViewById(R.id.pwd_et)).setText("demo123");
        // Waits out the double-tap guard before the login click.
        Thread.sleep(510);
        login.findViewById(R.id.login_bt).performClick();
        assertTrue(AppRun.waitFor(() -> shown(main, OrderListFragment.class)));
        assertFalse(shown(main, MineFragment.class));
    }

    @Test
    public void s3_mainTabs_switchAndUnreadBadgeCappedAt99() throws Exception {
        AppRun.logIn();
        MainActivity main = main();
        assertTrue(shown(main, DataFragment.class));
        main.mainTabMsgLayout.performClick();
        AppRun.pass(0);
        assertTrue(shown(main, MessageFragment.class));
        main.mainTabMine.performClick();
        AppRun.pass(0);
        assertTrue(shown(main, MineFragment.class));
        assertFalse(AppRun.toasted("测试toast\ntoast内容"));
        assertEquals(View.VISIBLE, main.first_alert_layout.getVisibility());
        // Each row is a posted unread count and the expected badge visibility: 150 shows "99", 7
        // shows "7", and 0 hides the badge with empty text.
        int[][] counts = {{150, View.VISIBLE}, {7, View.VISIBLE}, {0, View.GONE}};
        String[] badge = {"99", "7", ""};
        for (int i = 0; i < counts.length; i++) {
            EventBus.getDefault().post(new TotalMsgModel(counts[i][0]));
            AppRun.pass(0);
            assertEquals(counts[i][1], main.msgNum.getVisibility());
            assertEquals(badge[i], main.msgNum.getText().toString());
        }
    }

    /** Records the activity result it gets. */
    public static class ResultFragment extends Fragment {
        int requestCode;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
        }
    }

    /** A fragment of the screen that starts an activity for a result gets that result. */
    @Test
    public void aFragmentOfTheMainScreenGetsItsActivityResult() throws Exception {
        AppRun.logIn();
        MainActivity main = main();
        ResultFragment fragment = new ResultFragment();
        main.getSupportFragmentManager().beginTransaction().add(fragment, "result").commitNow();
        fragment.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT), 7);
        // Feeds the result back to the activity with the very intent the fragment started. The
        // fragment only sees 7 if the activity hands the code back to its fragments.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        assertEquals(7, fragment.requestCode);
    }

    /** A main screen that was destroyed (as on a restart) no longer turns chat messages into notifications. */
    @Test
    public void aDestroyedMainScreenNoLongerNotifiesMessages() throws Exception {
        AppRun.logIn();
        main();
        // Removed from started so close does not tear it down a second time.
        started.remove(0).pause().stop().destroy();
        // Gson accepts the single-quoted JSON used here.
        MessageRecBean message = new Gson().fromJson("{'target_id':'U2001','from_name':'买家张三','data':{'content_type':1,'content':'在吗'}}", MessageRecBean.class);
        // sendBroadcastSync delivers before it returns, so the notification count can be checked
        // right after.
        LocalBroadcastManager.getInstance(AppRun.app()).sendBroadcastSync(new Intent("action_im_message_receive")
                .putExtra("extra_im_message", message).putExtra("extra_im_message_conversion", new MessageListBean()));
        assertEquals(0, shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    // ---- S4 ----

    @Test
    public void s4_startupChain_noticesThenAlertThenConfigAndPathOverrides() throws Exception {
        AppRun.logIn();
        seenNotices(false);
        // Drops the IM connection so the later check sees the screen connect it again.
        ImManager.getInstance().disconnect(false);
        AppRun.pass(0);
        // Old values that the config request must overwrite; the assertions below show both were
        // replaced.
        Constants.urls.setMine_msg_list("/old");
        Constants.account_refund_report = "";
        MainActivity main = main();

        // Unseen notices come first, one dialog each, and only then the alert.
        assertTrue(AppRun.waitFor(() -> shownText("系统升级公告")));
        tap(R.id.next);
        assertTrue(shownText("结算时间调整"));
        tap(R.id.next);
        assertTrue(AppRun.waitFor(() -> shownText("防骗提醒")));
        tap(R.id.left_btn);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertEquals("让每一笔交易更简单", ToolSharedPreference.getString(main, "sp_key_slogan", ""));
        assertEquals("您确认要给买家办理退款吗?（此操作不可撤销）", Constants.account_refund_report);
        assertEquals("stub-im-app-key", CacheUtil.getRongImKey());
        assertTrue(Constants.urls.getMine_msg_list().endsWith("#/message"));
        // im_wss: the IM connection the screen starts reaches the server's socket
        assertTrue(AppRun.waitFor(() -> ImManager.getInstance().isImConnected(), 15_000));
        // report_wss: the complaint socket has its address
        boolean[] open = new boolean[1];
        // A proxy stands in for the callback; every call runs the handler, but open is set only by
        // connectedCallback.
        WebSocketReportManager.getInstance().setCallback((WebSocketReportManager.WsCallback) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[]{WebSocketReportManager.WsCallback.class},
                (p, m, a) -> open[0] |= "connectedCallback".equals(m.getName())));
        WebSocketReportManager.getInstance().connect();
        assertTrue(AppRun.waitFor(() -> open[0]));
        // Clears the callback so no later test reaches this proxy.
        WebSocketReportManager.getInstance().setCallback(null);
    }

    /** More than three notices offer "skip the rest", counting those after the one shown; skipping goes on to the alerts. */
    @Test
    public void noticeDialogs_skipTheRest() throws Exception {
        AppRun.logIn();
        seenNotices(false);
        JsonArray notices = AppRun.serverData().getAsJsonArray("notices");
        // Two extra notices with ids 90 and 91 are appended under the server lock and removed in
        // finally, whatever happens in between.
        JsonObject[] extra = new JsonObject[2];
        try {
            synchronized (AppRun.server()) {
                for (int i = 0; i < 2; i++) {
                    extra[i] = new Gson().fromJson("{'id':" + (90 + i) + ",'title':'N" + i + "','content':'n','alert':true,'time':0}", JsonObject.class);
                    notices.add(extra[i]);
                }
            }
            main();
            // The skip button's count drops from 3 to 2 after next, so it counts the notices after
            // the one shown.
            assertTrue(AppRun.waitFor(() -> shownText("系统升级公告") && shownText("我不看了(3)")));
            tap(R.id.next);
            assertTrue(shownText("我不看了(2)"));
            // Skipping the rest must still lead on to the alerts.
            tap(R.id.cancel);
            assertTrue(AppRun.waitFor(() -> shownText("防骗提醒")));
        } finally {
            synchronized (AppRun.server()) {
                for (JsonObject n : extra) notices.remove(n);
            }
        }
    }

    /** Update states reach onSuccess only: the update dialog alone, then cancel goes on (has_update) or closes (need_update). */
    @Test
    public void updateStates_showTheUpdateDialogAloneAndCancelGoesOnOrCloses() throws Exception {
        AppRun.logIn();
        seenNotices(true);
        StubServer server = AppRun.server();
        try {
            // A version above the app's makes the update optional; min_version set below makes it
            // forced.
            server.setting("version", "2.0.0");
            MainActivity main = main();
            assertTrue(AppRun.waitFor(() -> main.updateDialog != null && main.updateDialog.isShowing()));
            // Waits a second so that any other startup dialog would have appeared; only the update
            // dialog may be shown.
            AppRun.waitFor(() -> false, 1000);
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            assertTrue(AppRun.texts(main.updateDialog.getWindow().getDecorView()).contains("发现新版本 2.0.0，请安装新版本"));
            main.updateDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.pass(0);
            // The positive button opens the apk download URL for the new version.
            assertTrue(AppRun.nextIntent().getDataString().endsWith("/files/app-2.0.0.apk"));
            main.updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Cancelling an optional update goes on to the alerts and keeps the screen.
            assertTrue(AppRun.waitFor(() -> shownText("防骗提醒")));
            assertFalse(main.isFinishing());

            server.setting("min_version", "2.0.0");
            MainActivity forced = main();
            assertTrue(AppRun.waitFor(() -> forced.updateDialog != null && forced.updateDialog.isShowing()));
            forced.updateDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            AppRun.pass(0);
            // Cancelling a forced update closes the screen.
            assertTrue(forced.isFinishing());
        } finally {
            // Puts both versions back to 1.0.0 so later tests see no update.
            server.setting("version", "1.0.0");
            server.setting("min_version", "1.0.0");
        }
    }

    /** Alert show limits: a count of 1 shows once a day (then the next alert shows), "0" every time; buttons url / close / exit, then the next alert. */
    @Test
    public void appAlerts_dailyLimitAndButtons() throws Exception {
        AppRun.logIn();
        MainActivity main = settledMain();
        MainActivity again = main();
        // A second screen the same day must not show the count-1 alert again.
        AppRun.waitFor(() -> false, 1500);
        assertFalse(shownText("防骗提醒"));

        // Alert 1 has count 1 and was already shown by settledMain; alerts 91 and 92 have count 0,
        // so they show every time.
        List<AppAlertBean.Data> alerts = new Gson().fromJson("{'data':["
                + "{'alert_id':'1','title':'防骗提醒','content':'','options':{'count':'1'},'bt':[]},"
                + "{'alert_id':'91','title':'A','content':'a','options':{'count':'0'},'bt':[{'name':'看看','event':'url','value':'http://example.invalid/a','option':{'style':0}}]},"
                + "{'alert_id':'92','title':'B','content':'b','options':{'count':'0'},'bt':[{'name':'关','event':'close','option':{'style':1}},{'name':'退出','event':'exit','option':{'style':0}}]}]}",
                AppAlertBean.class).getData();
        // Two rounds prove the count-0 alerts show again. Each round passes a fresh copy of the
        // list whatever appDialog does with it.
        for (int round = 0; round < 2; round++) {
            again.appDialog(new ArrayList<>(alerts));
            AppRun.pass(0);
            assertTrue(shownText("A"));
            tap(R.id.center_btn);
            // The url button opens its value and then leads to the next alert.
            assertEquals("http://example.invalid/a", AppRun.nextIntent().getDataString());
            assertTrue(shownText("B"));
            assertFalse(again.isFinishing());
            // Round 0 taps left_btn, which leaves the screen open (round 1 asserts that before its
            // tap); round 1 taps right_btn, which finishes it.
            tap(round == 0 ? R.id.left_btn : R.id.right_btn);
        }
        assertTrue(again.isFinishing());
        // Only the screen that showed the exit button finishes; the earlier one stays.
        assertFalse(main.isFinishing());
    }

    // ---- S5 ----

    @Test
    public void s5_auditChain_unverifiedMerchantIsAskedThenSentToPaymentSettings() throws Exception {
        AppRun.logIn();
        try {
            // An unverified merchant with no payment info set up.
            demo("examine", "0");
            demo("gathering", "");
            MainActivity main = settledMain();
            backToData(main);
            assertTrue(AppRun.waitFor(() -> shownText("商家认证")));
            // Declining verification leads to the payment-info prompt, whose confirm opens billing
            // settings.
            tap(R.id.cancel);
            assertTrue(AppRun.waitFor(() -> shownText("您还没有设置收款信息，设置后才能提现")));
            tap(R.id.question_commit);
            assertTrue(route(main).contains("\"/withdraw/billing_settings\""));
        } finally {
            demo("examine", "1");
            demo("gathering", "支付宝 138****0001");
        }
    }

    /** The other branches: "verify now" opens the review page; verified mid-guide opens the guide; all done, nothing. */
    @Test
    public void auditChain_branches() throws Exception {
        AppRun.logIn();
        try {
            demo("examine", "0");
            MainActivity main = settledMain();
            backToData(main);
            assertTrue(AppRun.waitFor(() -> shownText("商家认证")));
            tap(R.id.question_commit);
            // The route holds the review page path relative to webUrl, in quotes.
            assertTrue(route(main).contains("\"" + Constants.urls.getPersonalReview().substring(Constants.urls.getWebUrl().length()) + "\""));

            demo("examine", "1");
            // A verified merchant partway through the guide is sent to the guide at its step.
            demo("guide_step", "2");
            backToData(main);
            assertTrue(AppRun.waitFor(() -> route(main).contains("/beginner_guide?step_index=2")));

            // At step 5 with verification done, nothing opens: the latest dialog is the same
            // object as before.
            demo("guide_step", "5");
            Dialog before = ShadowDialog.getLatestDialog();
            backToData(main);
            AppRun.waitFor(() -> false, 1500);
            assertSame(before, ShadowDialog.getLatestDialog());
        } finally {
            demo("examine", "1");
            demo("guide_step", "5");
        }
    }

    // ---- S8 ----

    @Test
    public void s8_sessionEnd_expiredTokenOrBanOpensLogin() throws Exception {
        LoginBean session = AppRun.logIn();
        MainActivity main = settledMain();
        // Expires the current token on the server, so the next request made when the Data tab
        // comes back fails.
        AppRun.server().expireToken(session.getData().getToken());
        while (AppRun.nextIntent() != null) ;
        backToData(main);
        assertTrue(AppRun.waitFor(() -> !CacheUtil.isLogin()));
        AppRun.pass(0);
        assertTrue(AppRun.toasted("登录已过期，请重新登录"));
        assertEquals(LoginActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
        // Ending the session opens login but keeps the main screen.
        assertFalse(main.isFinishing());

        AppRun.logIn();
        try {
            // A banned account gets its own toast and also lands on login; finally lifts the ban
            // for later tests.
            AppRun.server().ban("demo", true);
            while (AppRun.nextIntent() != null) ;
            backToData(main);
            assertTrue(AppRun.waitFor(() -> AppRun.toasted("账号异常，请联系客服")));
            AppRun.pass(0);
            assertEquals(LoginActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
        } finally {
            AppRun.server().ban("demo", false);
        }
    }

    // ---- S9 "+" menu ----

    @Test
    public void s9_plusMenu_addCardsAndCategoryOpenTheirPages() throws Exception {
        AppRun.logIn();
        MainActivity main = settledMain();
        // The "+" menu opens on this string event.
        EventBus.getDefault().post("msg_show_plus");
        assertTrue(main.mMoreWindow.isShowing());
        main.mMoreWindow.getContentView().findViewById(R.id.more_window_cards).performClick();
        // Choosing an item closes the menu before routing the web layer.
        assertFalse(main.mMoreWindow.isShowing());
        assertTrue(route(main).contains("\"/adding/add_card\""));
        EventBus.getDefault().post("msg_show_plus");
        main.mMoreWindow.getContentView().findViewById(R.id.more_window_cate).performClick();
        assertTrue(route(main).contains("/bulletin/commodity/commodity_addimg?type=addgoodstype"));
    }
}
