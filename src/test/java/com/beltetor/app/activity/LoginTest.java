package com.beltetor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetor.app.AppRun;
import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;
import com.beltetor.app.bean.eventmodel.SelectTabModel;
import com.beltetor.app.util.CacheUtil;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A1, A2: password and WeChat login from LoginActivity against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    final List<Object> events = new ArrayList<>();

    @Subscribe
    public void on(SelectTabModel m) {
        events.add(m.getIndex());
    }

    @Subscribe
    public void on(String s) {
        events.add(s);
    }

    private com.google.gson.JsonObject saved;

    @Before
    public void fresh() throws Exception {
        freshApp();
        saved = serverData();
    }

    @After
    public void putBack() throws Exception {
        restoreServer(saved);
    }

    static com.google.gson.JsonObject db() throws Exception {
        java.lang.reflect.Field db = backend.StubServer.class.getDeclaredField("db");
        db.setAccessible(true);
        return (com.google.gson.JsonObject) db.get(AppRun.server());
    }

    /** A copy of the stand-in server's data, so a test that changes accounts can put them back for the others. */
    public static com.google.gson.JsonObject serverData() throws Exception {
        return db().deepCopy();
    }

    public static void restoreServer(com.google.gson.JsonObject copy) throws Exception {
        com.google.gson.JsonObject db = db();
        for (String key : new ArrayList<>(db.keySet())) db.remove(key);
        for (String key : copy.keySet()) db.add(key, copy.get(key).deepCopy());
    }

    /**
     * Robolectric finishes activities without destroying them and keeps statics between tests: this
     * drops the screens earlier tests left subscribed to the bus and listed as open.
     */
    public static void freshApp() throws Exception {
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        java.lang.reflect.Field open = com.beltetor.app.util.Utils.class.getDeclaredField("activities");
        open.setAccessible(true);
        ((List<?>) open.get(null)).clear();
        KfkApplication.api = null;
        // ButterKnife's click guard, re-enabled by a post that a test's end may have dropped
        java.lang.reflect.Field guard = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        guard.setAccessible(true);
        guard.set(null, true);
    }

    /** The text of the app's latest toast (its own view carries the message). */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        return t == null ? null : ((TextView) t.getView().findViewById(R.id.msg_tv)).getText().toString();
    }

    /** The page the slide-in web layer shows (relative to webUrl), or null while it is closed. */
    public static String webPage(Activity activity) throws Exception {
        BaseActivity base = (BaseActivity) activity;
        if (!base.isWebShow) return null;
        java.lang.reflect.Field url = com.beltetor.app.fragment.WebFragment.class.getDeclaredField("url");
        url.setAccessible(true);
        return (String) url.get(base.webFragment);
    }

    /** A click as a user makes it, after the app's double-tap guard. */
    public static void tap(View v) throws InterruptedException {
        Thread.sleep(510);
        AppRun.pass(510);
        v.performClick();
        AppRun.pass(0);
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static LoginActivity openLogin(int tab) throws Exception {
        AppRun.server();
        AppRun.grantStartPermissions();
        LoginActivity.startLoginActivity(org.robolectric.Robolectric.buildActivity(Activity.class).setup().get(), tab);
        return AppRun.next();
    }

    @Test
    public void a1_passwordLogin_checksFieldsThenLogsInAndSelectsTab() throws Exception {
        LoginActivity login = openLogin(2);
        EventBus.getDefault().register(this);
        type(login, R.id.account_et, "");
        tap(login.findViewById(R.id.login_bt));
        assertEquals("账号不能为空", toast());
        type(login, R.id.account_et, "demo");
        tap(login.findViewById(R.id.login_bt));
        assertEquals("密码不能为空", toast());
        type(login, R.id.pwd_et, "demo1");
        tap(login.findViewById(R.id.login_bt));
        assertEquals("密码长度应为6-20位", toast());
        type(login, R.id.pwd_et, "wrong123");
        tap(login.findViewById(R.id.login_bt));
        assertTrue(AppRun.waitFor(() -> "账号或密码错误".equals(toast())));
        assertFalse(login.isFinishing());
        assertFalse(CacheUtil.isLogin());

        type(login, R.id.pwd_et, "demo123");
        tap(login.findViewById(R.id.login_bt));
        assertTrue(AppRun.waitFor(login::isFinishing));
        assertTrue(CacheUtil.isLogin());
        assertEquals("示例小店", CacheUtil.getUserInfo().getData().getAccount().getName());
        assertTrue(events.contains("msg_login_success"));
        assertTrue(events.contains(2));
    }

    /** What the WeChat app does after the user agrees: it starts the app's WXEntryActivity with the reply. */
    public static void wechatAnswers(String code) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "none";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = AppRun.app().getPackageName();
        args.targetClassName = "com.beltetor.app.wxapi.WXEntryActivity";
        args.bundle = bundle;
        args.token = "com.tencent.mm.openapi.token";
        MMessageActV2.send(AppRun.app(), args);
        Activity entry = AppRun.next();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void a2_wechatLogin_unknownUserGoesToWechatRegistration_boundOneLogsIn() throws Exception {
        LoginActivity login = openLogin(1);
        tap(login.findViewById(R.id.wechat));
        assertEquals("您还未安装微信客户端", toast());
        EventBus.getDefault().register(this);

        wechatAnswers(AppRun.server().wechatCode("u-new", "o-new"));
        Intent[] next = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (next[0] = AppRun.nextIntent()) != null));
        assertEquals(RegisterActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, next[0].getIntExtra("extra_regist_type", 0));
        assertEquals("u-new", next[0].getStringExtra("extra_regist_uninid"));
        assertEquals("o-new", next[0].getStringExtra("extra_regist_openid"));
        assertFalse(login.isFinishing());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertFalse(CacheUtil.isLogin());
        assertFalse(events.contains("msg_login_success"));
        // "user_not_exist" is the one answer a caller gets, as a success
        List<String> answers = new ArrayList<>();
        com.beltetor.app.http.ApiManager.weChatLogin(AppRun.server().wechatCode("u-new", "o-new"), "test", new com.beltetor.app.http.AbsHttpCallback() {
            @Override
            public void onSuccess(com.beltetor.app.bean.BaseBean bean) {
                answers.add(bean.getState());
            }

            @Override
            public void onFail(String msg) {
                answers.add("fail");
            }
        });
        assertTrue(AppRun.waitFor(() -> !answers.isEmpty()));
        AppRun.pass(100);
        assertEquals(java.util.Arrays.asList("user_not_exist"), answers);

        // the seeded merchant binds a WeChat user (the server's /m/app_bind_wechat), then signs in with it
        AppRun.logIn();
        boolean[] bound = new boolean[1];
        java.util.Map<String, String> p = new java.util.HashMap<>();
        p.put("code", AppRun.server().wechatCode("u-demo", "o-demo"));
        com.beltetor.app.http.ApiManager.weChatBind(p, new com.beltetor.app.http.AbsHttpCallback() {
            @Override
            public void onSuccess(com.beltetor.app.bean.BaseBean bean) {
                bound[0] = true;
            }
        });
        assertTrue(AppRun.waitFor(() -> bound[0]));
        CacheUtil.saveUserInfo(null);
        wechatAnswers(AppRun.server().wechatCode("u-demo", "o-demo"));
        assertTrue(AppRun.waitFor(login::isFinishing));
        assertEquals("示例小店", CacheUtil.getUserInfo().getData().getAccount().getName());
        assertTrue(events.contains(1));
    }
}
