/*
 * Tests password and WeChat login through LoginActivity and holds static helpers that other
 * account tests call. field reads private fields, tap clicks after the double-tap guard, call
 * turns a callback request into a return value, logged filters the HTTP log and network switches
 * connectivity on or off. Inside a test the instance registers itself on EventBus and records tab
 * indexes and string events into events. @Before resets the app and saves server data, which
 * @After puts back.
 */
package com.beltetor.app.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.eventmodel.SelectTabModel;
import com.beltetor.app.fragment.WebFragment;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1, A2: password and WeChat login from LoginActivity; the helpers the account tests share. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Tab indexes (Integer) and string events share one list, so contains(2) checks a tab and
     * contains("msg_login_success") a string event.
     */
    final List<Object> events = new ArrayList<>();

    /**
     * No thread mode is given, so EventBus delivers on the posting thread.
     */
    @Subscribe
    public void on(SelectTabModel m) {
        events.add(m.getIndex());
    }

    @Subscribe
    public void on(String s) {
        events.add(s);
    }

    @Before
    public void fresh() {
        AppRun.freshApp();
        AppRun.keepServerData();
    }

    @After
    public void putBack() {
        AppRun.restoreServerData();
    }

    /**
     * getDeclaredField looks only at cls itself, so a field inherited from a superclass needs its
     * declaring class passed in; otherwise NoSuchFieldException is thrown.
     */
    static Object field(Class<?> cls, String name, Object of) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(of);
    }

    /** The page the slide-in web layer shows (relative to webUrl), or null while it is closed. */
    public static String webPage(Activity activity) throws Exception {
        BaseActivity base = (BaseActivity) activity;
        // webFragment is read only while isWebShow is true; a closed layer gives null without
        // touching it.
        return base.isWebShow ? (String) field(WebFragment.class, "url", base.webFragment) : null;
    }

    /** A click as a user makes it, after the app's double-tap guard. */
    public static void tap(View v) throws InterruptedException {
        // Waits 510 ms both in real time and on the Robolectric clock, so a guard timed on either
        // clock has passed.
        Thread.sleep(510);
        AppRun.pass(510);
        v.performClick();
        // Runs whatever the click posted before the caller checks the result.
        AppRun.pass(0);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** One app request, answered: the success it got. */
    public static BaseBean call(Consumer<AbsHttpCallback> request) {
        // A one-slot array lets the anonymous callback store the result. Only onSuccess is
        // overridden, so a failure leaves null and the waitFor assertion fails.
        BaseBean[] got = new BaseBean[1];
        request.accept(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                got[0] = bean;
            }
        });
        assertTrue(AppRun.waitFor(() -> got[0] != null));
        return got[0];
    }

    /** What the app logged for this path's requests and replies. */
    public static String logged(String path) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LoggingInterceptor")) {
            // Matches by substring, so every request or reply line that mentions the path is kept
            // in log order, one per line; no match gives an empty string.
            if (item.msg.contains(path)) sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    /** The device's network on or off. */
    public static void network(boolean on) {
        // Off sets no active network at all; on sets a connected Wi-Fi network.
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(!on ? null
                : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    public static LoginActivity openLogin(int tab) throws Exception {
        AppRun.server();
        AppRun.grantStartPermissions();
        // A plain Activity, built and set up, serves as the context that starts the login screen;
        // AppRun.next hands back the LoginActivity it started.
        LoginActivity.startLoginActivity(Robolectric.buildActivity(Activity.class).setup().get(), tab);
        return AppRun.next();
    }

    @Test
    public void a1_passwordLogin_checksFieldsThenLogsInAndSelectsTab() throws Exception {
        LoginActivity login = openLogin(2);
        EventBus.getDefault().register(this);
        // Each row holds account, password and the expected toast. Empty account, empty password
        // and the 5-character "demo1" are refused before any request; "wrong123" has a valid
        // length and is turned down by the server.
        String[][] wrong = {{"", "", "账号不能为空"}, {"demo", "", "密码不能为空"}, {"demo", "demo1", "密码长度应为6-20位"},
                {"demo", "wrong123", "账号或密码错误"}};
        for (String[] w : wrong) {
            type(login, R.id.account_et, w[0]);
            type(login, R.id.pwd_et, w[1]);
            tap(login.findViewById(R.id.login_bt));
            // The expected toast doubles as the assertion message, so a failure names the row.
            assertTrue(w[2], AppRun.waitFor(() -> w[2].equals(AppRun.toast())));
        }
        assertFalse(login.isFinishing() || CacheUtil.isLogin());

        // The account field still holds "demo" from the last row, so only the password changes.
        type(login, R.id.pwd_et, "demo123");
        tap(login.findViewById(R.id.login_bt));
        assertTrue(AppRun.waitFor(login::isFinishing));
        assertEquals("示例小店", CacheUtil.getUserInfo().getData().getAccount().getName());
        // openLogin was given tab 2, and a successful login posts that index as a SelectTabModel.
        assertTrue(events.contains("msg_login_success") && events.contains(2));
    }

    /** What the WeChat app does after the user agrees: it starts the app's WXEntryActivity with the reply. */
    public static void wechatAnswers(String code) throws Exception {
        // Builds the reply the WeChat SDK sends: the auth response with its code and state goes
        // into a bundle, with the token key and the WXEntryActivity class as target. The entry
        // activity must hand the reply on and finish.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "none";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        args.targetPkgName = AppRun.app().getPackageName();
        args.targetClassName = "com.beltetor.app.wxapi.WXEntryActivity";
        MMessageActV2.send(AppRun.app(), args);
        assertTrue(AppRun.next().isFinishing());
    }

    @Test
    public void a2_wechatLogin_unknownUserGoesToWechatRegistration_boundOneLogsIn() throws Exception {
        LoginActivity login = openLogin(1);
        tap(login.findViewById(R.id.wechat));
        // No WeChat client is installed on the test device, so the button only toasts; the reply
        // is then delivered by wechatAnswers.
        assertEquals("您还未安装微信客户端", AppRun.toast());
        EventBus.getDefault().register(this);

        // The server hands out a code for this unionid and openid pair. The pair is not bound to
        // an account, so the app opens RegisterActivity with registration type 1 and both ids.
        wechatAnswers(AppRun.server().wechatCode("u-new", "o-new"));
        Intent[] next = new Intent[1];
        // The assignment inside the lambda keeps the intent that satisfied the wait.
        assertTrue(AppRun.waitFor(() -> (next[0] = AppRun.nextIntent()) != null));
        assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("extra_regist_type", 0));
        assertEquals("u-new", next[0].getStringExtra("extra_regist_uninid"));
        assertEquals("o-new", next[0].getStringExtra("extra_regist_openid"));
        assertFalse(login.isFinishing() || ShadowDialog.getLatestDialog().isShowing() || CacheUtil.isLogin());
        // "user_not_exist" is the one answer a caller gets, as a success
        List<String> answers = new ArrayList<>();
        ApiManager.weChatLogin(AppRun.server().wechatCode("u-new", "o-new"), "test", new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                answers.add(bean.getState());
            }

            @Override
            public void onFail(String msg) {
                answers.add("fail");
            }
        });
        assertTrue(AppRun.waitFor(() -> !answers.isEmpty()));
        // Waits a little longer so that a second, late callback would also land in answers;
        // singletonList then proves there is exactly one.
        AppRun.pass(100);
        assertEquals(Collections.singletonList("user_not_exist"), answers);

        // the seeded merchant binds a WeChat user (the server's /m/app_bind_wechat), then signs in with it
        AppRun.logIn();
        call(cb -> ApiManager.weChatBind(Collections.singletonMap("code", AppRun.server().wechatCode("u-demo", "o-demo")), cb));
        // Clears the stored user, so the check below can only pass if the WeChat sign-in saves it
        // again.
        CacheUtil.saveUserInfo(null);
        wechatAnswers(AppRun.server().wechatCode("u-demo", "o-demo"));
        assertTrue(AppRun.waitFor(login::isFinishing));
        assertEquals("示例小店", CacheUtil.getUserInfo().getData().getAccount().getName());
        // 1 is the tab openLogin was given for this test.
        assertTrue(events.contains(1));
    }
}
