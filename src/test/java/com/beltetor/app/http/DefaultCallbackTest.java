/*
 * Feeds DefaultCallback one server reply at a time and records what reaches the wrapped
 * AbsHttpCallback. Each reply is a BaseBean built from JSON whose msg is the state followed by "
 * msg". The tests cover which states toast that message, which ones broadcast "action_relogin",
 * which one ends the login, and which one finishes the open screens. A failed request with no
 * reply reaches onNetWorkError instead of onFail.
 */
package com.beltetor.app.http;

import android.content.Intent;

import com.beltetor.app.AppRun;
import com.beltetor.app.activity.GuideActivity;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.LoginBean;
import com.beltetor.app.util.CacheUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How DefaultCallback answers each state the server sends (S8's rules). */
@RunWith(RobolectricTestRunner.class)
public class DefaultCallbackTest {

    private final List<String> fails = new ArrayList<>();
    /**
     * Counts onNetWorkError calls; fails collects every onFail message in order.
     */
    private int networkErrors;

    /**
     * The wrapped callback only records; any reaction other than onFail and onNetWorkError comes
     * from DefaultCallback itself.
     */
    private final DefaultCallback<BaseBean> callback = new DefaultCallback<>(new AbsHttpCallback() {
        @Override
        public void onFail(String error) {
            fails.add(error);
        }

        @Override
        public void onNetWorkError() {
            networkErrors++;
        }
    });

    private void answer(String state) {
        BaseBean bean = new Gson().fromJson("{\"state\":\"" + state + "\",\"msg\":\"" + state + " msg\"}", BaseBean.class);
        // The Call argument is null; only the response body's state and msg drive the outcome.
        callback.onResponse(null, Response.success(bean));
    }

    private int relogins() {
        // Counts every relogin broadcast the app has sent so far, since the shadow keeps all
        // broadcast intents.
        return (int) shadowOf(AppRun.app()).getBroadcastIntents().stream()
                .filter(i -> "action_relogin".equals(i.getAction())).count();
    }

    @Test
    public void failuresReachOnFailAndOnlyPlainOnesToastTheServersMessage() {
        answer("ok");
        assertTrue(fails.isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());
        answer("no");
        assertEquals("no msg", AppRun.toast());
        answer("limit");
        assertEquals("limit msg", AppRun.toast());
        answer("need_update");
        answer("has_update");
        answer("user_not_exist");
        // need_update, has_update and user_not_exist reach onFail without a toast, so the count
        // stays at 2.
        assertEquals(2, ShadowToast.shownToastCount());
        answer("balck_list");
        answer("account_invalid");
        assertEquals(4, ShadowToast.shownToastCount());
        // All seven non-"ok" states reach onFail, whether they toast or not.
        assertEquals(7, fails.size());
        assertEquals(0, relogins());
    }

    @Test
    public void sessionStatesAskForLoginAndAnExpiredTokenEndsTheSession() {
        // A cached session with a token is needed first, so the test can see which state clears
        // it.
        CacheUtil.saveUserInfo(new Gson().fromJson("{\"state\":\"ok\",\"data\":{\"token\":\"t\",\"account\":{\"account_id\":\"1\"}}}", LoginBean.class));
        answer("token_invalid");
        answer("user_notfound");
        answer("token_notset");
        answer("user_ban");
        assertEquals(4, relogins());
        // These four states each ask for login again but keep the cached session.
        assertTrue(CacheUtil.isLogin());
        answer("token_timeout");
        assertEquals(5, relogins());
        // token_timeout both broadcasts a relogin and clears the login.
        assertFalse(CacheUtil.isLogin());
        assertEquals(5, fails.size());
    }

    @Test
    public void aDisabledVersionClosesEveryScreen() throws Exception {
        GuideActivity screen = AppRun.start(new Intent(AppRun.app(), GuideActivity.class));
        answer("version_is_disable");
        // version_is_disable finishes the screen that is open, here GuideActivity.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noAnswerIsANetworkError() {
        callback.onFailure(null, new IOException("refused"));
        assertEquals(1, networkErrors);
        assertTrue(fails.isEmpty());
    }
}
