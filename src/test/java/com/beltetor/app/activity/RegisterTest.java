/*
 * Tests registration, WeChat registration and password recovery, each through its SMS code step.
 * Each test starts from a fresh app with start permissions granted and server data kept, and
 * putBack restores that data. The shared helpers follow a chain: a form screen asks for
 * AuthCodeActivity for a result. awaitNext catches that intent, and enterCode starts the code
 * screen and types the code the server recorded. answer then passes the code screen's result code
 * back to the asker. RegisterTest's helpers are static so other tests in the package can reuse
 * them.
 */
package com.beltetor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.util.CacheUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.beltetor.app.activity.LoginTest.tap;
import static com.beltetor.app.AppRun.toast;
import static com.beltetor.app.activity.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A3, A4, A5: registration, WeChat registration and a forgotten password, each with its SMS code. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Before
    public void fresh() throws Exception {
        AppRun.freshApp();
        AppRun.grantStartPermissions();
        AppRun.keepServerData();
    }

    @After
    public void putBack() throws Exception {
        AppRun.restoreServerData();
    }

    /** The screen the app opened for a result, started; the run answers it later with {@link #answer}. */
    static Intent awaitNext(Class<?> cls) {
        // A lambda can only capture effectively final locals, so the one-element array lets the
        // condition store the intent it found.
        Intent[] next = new Intent[1];
        // The condition stays false until AppRun.nextIntent returns a started intent. The
        // component check then makes sure it is the expected screen and not some other one.
        assertTrue(AppRun.waitFor(() -> (next[0] = AppRun.nextIntent()) != null));
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Types the SMS code the gateway sent into AuthCodeActivity's boxes and confirms. */
    static AuthCodeActivity enterCode(Intent intent, String contact) throws Exception {
        AuthCodeActivity auth = AppRun.start(intent);
        // The code is read from the server for this phone number or email, so the test never needs
        // to know it in advance.
        String code = AppRun.server().lastSmsCode(contact);
        LinearLayout boxes = auth.findViewById(R.id.verificationcodeview);
        // Each box gets one character. A code "4821" puts "4" in child 0, "8" in child 1, "2" in
        // child 2 and "1" in child 3, so the layout needs at least as many EditText children as
        // the code is long.
        for (int i = 0; i < code.length(); i++) ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        tap(auth.findViewById(R.id.confirm_bt));
        return auth;
    }

    /** Hands the finished screen's result back to the one that asked for it. */
    static void answer(Activity asker, Intent asked, Activity answered) {
        assertTrue(AppRun.waitFor(answered::isFinishing));
        // Only the result code is handed over. The data is null, so the asker gets no extras back
        // from the code screen.
        shadowOf(asker).receiveResult(asked, shadowOf(answered).getResultCode(), null);
    }

    @Test
    public void a3_register_checksFormSendsCodeRegistersAndPrefillsLogin() throws Exception {
        RegisterActivity reg = AppRun.start(new Intent(AppRun.app(), RegisterActivity.class));
        // The register_alert overlay covers the form when the screen opens, and the ok button
        // hides it.
        View overlay = reg.findViewById(R.id.register_alert);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        tap(reg.findViewById(R.id.ok));
        assertEquals(View.GONE, overlay.getVisibility());

        // Each row holds account, password, repeat, phone or email, and the expected toast. Each
        // row breaks a single rule, such as abc123 against abc124, a 7-digit number, or a name or
        // number the server already holds.
        String[][] wrong = {
                {"", "abc123", "abc123", "13900001234", "用户名不能为空"},
                {"shop2", "", "abc123", "13900001234", "密码不能为空"},
                {"shop2", "abc123", "", "13900001234", "请再次输入密码"},
                {"shop2", "abc123", "abc123", "", "请输入手机号码"},
                {"shop2", "abc123", "abc124", "13900001234", "两次输入的密码不一致"},
                {"shop2", "abc123", "abc123", "1390000", "请输入正确的手机号码"},
                {"demo", "abc123", "abc123", "13900001234", "用户名已存在"},
                {"shop2", "abc", "abc", "13900001234", "密码长度不能少于6位"},
                {"shop2", "abc123", "abc123", "13800000001", "该手机号或邮箱已注册"}};
        for (String[] w : wrong) {
            fill(reg, w);
            tap(reg.findViewById(R.id.register_bt));
            // The wait is needed because some of these checks are answered by the server, not the
            // form. The message is passed as the assert text so a failure names the row.
            assertTrue(w[4], AppRun.waitFor(() -> w[4].equals(toast())));
        }
        // No bad row may have started the code screen.
        assertEquals(null, AppRun.nextIntent());

        // fill reads only indices 0 to 3, so the expected-message column can be left out here.
        fill(reg, new String[]{"shop2", "abc123", "abc123", "13900001234"});
        tap(reg.findViewById(R.id.register_bt));
        Intent asked = awaitNext(AuthCodeActivity.class);
        answer(reg, asked, enterCode(asked, "13900001234"));
        assertEquals("注册成功", toast());
        // A successful code step closes the registration screen and leaves the "注册成功" toast.
        assertTrue(reg.isFinishing());

        // no login screen was open (registration from the Mine tab): the one started is prefilled
        LoginActivity login = AppRun.start(awaitNext(LoginActivity.class));
        // The new account and password arrive already typed into the login form.
        assertEquals("shop2", ((EditText) login.findViewById(R.id.account_et)).getText().toString());
        assertEquals("abc123", ((EditText) login.findViewById(R.id.pwd_et)).getText().toString());
        tap(login.findViewById(R.id.login_bt));
        assertTrue(AppRun.waitFor(login::isFinishing));
        assertEquals("shop2", CacheUtil.getUserInfo().getData().getAccount().getName());
    }

    static void fill(Activity a, String[] w) {
        type(a, R.id.account_et, w[0]);
        type(a, R.id.pwd_et, w[1]);
        type(a, R.id.pwd_again_et, w[2]);
        type(a, R.id.email_or_mobile_et, w[3]);
    }

    @Test
    public void a4_wechatRegister_withoutPasswordThenWechatLoginWorks() throws Exception {
        // With a login screen already open, this run checks that the registration result lands in
        // that same screen.
        LoginActivity login = LoginTest.openLogin(-1);
        tap(login.findViewById(R.id.wechat));
        // The WeChat identity has no account yet, and the test expects it to open RegisterActivity
        // in WeChat mode.
        LoginTest.wechatAnswers(AppRun.server().wechatCode("u-wx3", "o-wx3"));
        RegisterActivity reg = AppRun.start(awaitNext(RegisterActivity.class));
        // The password field is hidden in this mode, and the heading reads "微信注册".
        assertEquals(View.GONE, reg.findViewById(R.id.pwd_et).getVisibility());
        assertEquals("微信注册", ((TextView) reg.findViewById(R.id.account_login)).getText().toString());
        tap(reg.findViewById(R.id.ok));
        // The empty password fields pass, so only the server's duplicate-name check answers.
        fill(reg, new String[]{"demo", "", "", "13900005555"});
        tap(reg.findViewById(R.id.register_bt));
        assertTrue(AppRun.waitFor(() -> "用户名已存在".equals(toast())));

        fill(reg, new String[]{"wxshop", "", "", "13900005555"});
        tap(reg.findViewById(R.id.register_bt));
        Intent asked = awaitNext(AuthCodeActivity.class);
        answer(reg, asked, enterCode(asked, "13900005555"));
        assertTrue(reg.isFinishing());
        // Unlike a3, no new login screen is started: the open one gets the new account name.
        assertEquals("wxshop", ((EditText) login.findViewById(R.id.account_et)).getText().toString());

        // The same WeChat identity that opened registration now logs straight in.
        LoginTest.wechatAnswers(AppRun.server().wechatCode("u-wx3", "o-wx3"));
        assertTrue(AppRun.waitFor(login::isFinishing));
        assertEquals("wxshop", CacheUtil.getUserInfo().getData().getAccount().getName());
    }

    @Test
    public void a5_forgottenPassword_codeThenResetThenLoginWithNewPassword() throws Exception {
        ForgetPwdActivity forget = AppRun.start(new Intent(AppRun.app(), ForgetPwdActivity.class));
        // Both the empty and the 5-digit input are refused without a server call, so the toast is
        // checked at once with no wait.
        for (String bad : new String[]{"", "12345"}) {
            type(forget, R.id.account_et, bad);
            tap(forget.findViewById(R.id.find_bt));
            assertEquals(AppRun.app().getString(R.string.please_enter_right_email_or_mobile), toast());
        }
        type(forget, R.id.account_et, "13911112222");
        tap(forget.findViewById(R.id.find_bt));
        // The unknown number is refused by the server, so this check waits.
        assertTrue(AppRun.waitFor(() -> "该手机号或邮箱未注册".equals(toast())));

        type(forget, R.id.account_et, "13800000001");
        tap(forget.findViewById(R.id.find_bt));
        Intent asked = awaitNext(AuthCodeActivity.class);
        answer(forget, asked, enterCode(asked, "13800000001"));
        assertTrue(forget.isFinishing());

        ResetPwdActivity reset = AppRun.start(awaitNext(ResetPwdActivity.class));
        // Each row is password, repeat and expected toast. "new45" has five characters, one short
        // of the 6-20 range.
        String[][] wrong = {{"", "x", "密码不能为空"}, {"new456", "", "请再次输入密码"},
                {"new456", "new457", "两次输入的密码不一致"}, {"new45", "new45", "密码长度应为6-20位"}};
        for (String[] w : wrong) {
            type(reset, R.id.pwd_et, w[0]);
            type(reset, R.id.pwd_again_et, w[1]);
            tap(reset.findViewById(R.id.confirm_bt));
            assertEquals(w[2], toast());
        }
        // The number reset above belongs to the account demo, which is then logged in with the new
        // password.
        type(reset, R.id.pwd_et, "new456");
        type(reset, R.id.pwd_again_et, "new456");
        tap(reset.findViewById(R.id.confirm_bt));
        assertTrue(AppRun.waitFor(reset::isFinishing));
        assertEquals(AppRun.app().getString(R.string.reset_pwd_success), toast());

        LoginActivity login = LoginTest.openLogin(-1);
        type(login, R.id.account_et, "demo");
        type(login, R.id.pwd_et, "new456");
        tap(login.findViewById(R.id.login_bt));
        assertTrue(AppRun.waitFor(login::isFinishing));
    }
}
