/*
 * Tests account settings screens: WeChat binding, About, push switches, the notice centre, the
 * push history list and the push row adapter. Before each test the app is fresh, server data is
 * kept, and a user is logged in; putBack restores the data. Switch changes are checked on the
 * server through serverSwitches. Paging on the push list is counted by replies from the request
 * log, and pull fakes the pull gestures that trigger those requests. The last test binds a
 * PushMsgAdapter directly, with no activity.
 */
package com.beltetor.app.activity;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.adapter.PushMsgAdapter;
import com.beltetor.app.bean.PushMsgBean;
import com.beltetor.app.bean.PushSwitchStateBean;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.CacheUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import static com.beltetor.app.activity.LoginTest.tap;
import static com.beltetor.app.AppRun.toast;
import static com.beltetor.app.activity.LoginTest.webPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A6, A10-A13: WeChat binding, About, push switches, the notice centre and the push history. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void fresh() throws Exception {
        AppRun.freshApp();
        AppRun.keepServerData();
        AppRun.logIn();
    }

    @After
    public void putBack() throws Exception {
        AppRun.restoreServerData();
    }

    static String page(String url) {
        // The URL must start with the web base address, because the first base-length characters
        // are cut off. A base of 10 characters leaves everything from index 10 onward, which
        // matches the path webPage reports.
        return url.substring(Constants.urls.getWebUrl().length());
    }

    @Test
    public void a6_bindWechat_authorisesBindsAndOpensNoticePage() throws Exception {
        BindWechatActivity bind = AppRun.start(new Intent(AppRun.app(), BindWechatActivity.class)
                .putExtra("extra_register_username", "示例小店").putExtra("extra_wechat_bind_state", "0"));
        TextView state = bind.findViewById(R.id.bind_state);
        assertEquals("未绑定", state.getText().toString());
        tap(bind.findViewById(R.id.bind_bt));
        // With no WeChat client the tap only shows this toast. wechatAnswers then supplies the
        // authorisation reply that binds the account.
        assertEquals("您还未安装微信客户端", toast());
        LoginTest.wechatAnswers(AppRun.server().wechatCode("u-a6", "o-a6"));
        assertTrue(AppRun.waitFor(() -> "已绑定".equals(state.getText().toString())));
        // Once bound, the bind button no longer takes clicks, and the server reports the bind
        // state as "1".
        assertFalse(bind.findViewById(R.id.bind_bt).isClickable());
        assertEquals("1", LoginTest.call(ApiManager::isBindWechat).getData());
        tap(bind.findViewById(R.id.bind_notice_bt));
        assertEquals(page(Constants.urls.getWx_notice()), webPage(bind));
        bind.onBackPressed();
    }

    @Test
    public void a10_about_showsVersionAndOpensPages() throws Exception {
        AboutActivity about = AppRun.start(new Intent(AppRun.app(), AboutActivity.class));
        assertTrue(AppRun.texts(about).contains("版本号 1.0.0"));
        tap(about.findViewById(R.id.product_service));
        assertEquals(page(Constants.urls.getProduct_description()), webPage(about));
    }

    @Test
    public void a11_pushSwitches_readChangeAllAndSystemOff() throws Exception {
        PushSwitchActivity push = AppRun.start(new Intent(AppRun.app(), PushSwitchActivity.class));
        Switch day = push.findViewById(R.id.day_switch), login = push.findViewById(R.id.login_switch);
        // The initial states come from the server: the day switch is off and the login switch is
        // on.
        assertTrue(AppRun.waitFor(() -> !day.isChecked()));
        assertTrue(login.isChecked());
        tap(login);
        assertTrue(AppRun.waitFor(() -> serverSwitches().getLogin_notice() == 0));
        tap(push.findViewById(R.id.all_switch));
        // Turning the master switch off sets sold_notice to 0 on the server and hides the
        // sub-switches with INVISIBLE, not GONE.
        assertTrue(AppRun.waitFor(() -> serverSwitches().getSold_notice() == 0));
        assertEquals(View.INVISIBLE, push.findViewById(R.id.sub_switch_layout).getVisibility());
        tap(push.findViewById(R.id.all_switch));
        // Turning the master switch back on sets each sub-switch to 1. That includes login,
        // switched off above, and day, which started off.
        assertTrue(AppRun.waitFor(() -> serverSwitches().getAnalysis_notice() == 1 && serverSwitches().getLogin_notice() == 1));
        assertTrue(day.isChecked());

        // With system notifications disabled, a newly started screen shows the master switch off
        // and not clickable, and shows a hint to turn on notifications.
        shadowOf((NotificationManager) AppRun.app().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        push = AppRun.start(new Intent(AppRun.app(), PushSwitchActivity.class));
        Switch all = push.findViewById(R.id.all_switch);
        assertFalse(all.isChecked());
        assertFalse(all.isClickable());
        assertEquals(View.INVISIBLE, push.findViewById(R.id.sub_switch_layout).getVisibility());
        assertTrue(AppRun.texts(push).contains("请在系统设置中，打开快发卡的”通知”权限"));
    }

    static int replies() {
        // This counts successful reply markers in the push_list log. Text with two "<-- 200"
        // markers followed by more text splits into three pieces, which gives 2. Callers clear
        // ShadowLog first so only the current screen's requests count.
        return LoginTest.logged("/app/push_list").split("<-- 200").length - 1;
    }

    static PushSwitchStateBean.Data serverSwitches() {
        // The state is read from the server, not from the switches, so a change only counts once
        // the server holds it.
        return ((PushSwitchStateBean) LoginTest.call(ApiManager::getPushSwitch)).getData();
    }

    @Test
    public void a12_noticeCentre_badgesPagesAndPushList() throws Exception {
        NoticeActivity notice = AppRun.start(new Intent(AppRun.app(), NoticeActivity.class));
        assertTrue(AppRun.waitFor(() -> notice.findViewById(R.id.sys_msg_num_layout).getVisibility() == View.VISIBLE));
        assertEquals("2", ((TextView) notice.findViewById(R.id.sys_msg_num_tv)).getText().toString());
        assertEquals("1", ((TextView) notice.findViewById(R.id.money_msg_num_tv)).getText().toString());
        AppRun.pass(0);
        // pass(0) lets layout run so widths are real. The badge must then be narrower than a
        // quarter of its row, so it does not stretch across the row.
        assertTrue(notice.findViewById(R.id.sys_msg_num_layout).getWidth() < notice.findViewById(R.id.sys_msg).getWidth() / 4);
        tap(notice.findViewById(R.id.sys_msg));
        assertEquals(page(Constants.urls.getMine_msg_list()), webPage(notice));
        notice.onBackPressed();
        tap(notice.findViewById(R.id.push_msg));
        assertEquals(PushMsgActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
    }

    /** A finger pulling the list down (dy > 0) or up. */
    static void pull(View frame, float dy) {
        long t = SystemClock.uptimeMillis();
        // Down pulls start high, at y 100, and up pulls start low, at y 500, so the finger moves
        // within the view. dy 400 goes 100, 130, 500, and dy -400 goes 500, 470, 100.
        float y = dy > 0 ? 100 : 500;
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        // A first 30-pixel step in the pull's direction comes before the full move, 10 ms apart,
        // and the finger lifts at the end point.
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, y + Math.signum(dy) * 30, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y + dy, 0));
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y + dy, 0));
    }

    @Test
    public void a13_pushHistory_rowsPagingAndFailures() throws Exception {
        // The log is cleared so replies() counts only this screen's push_list requests.
        ShadowLog.clear();
        PushMsgActivity push = AppRun.start(new Intent(AppRun.app(), PushMsgActivity.class));
        RecyclerView list = push.findViewById(R.id.recyclerView);
        View frame = push.findViewById(R.id.rotate_header_frame);
        assertTrue(AppRun.waitFor(() -> AppRun.texts(push).contains("订单通知")));
        assertTrue(AppRun.texts(push).containsAll(Arrays.asList("请留意发货情况", "订单号 ： T2401050001", "系统通知")));
        list.scrollToPosition(0);
        AppRun.pass(100);
        // Scrolling to position 0 brings the settlement row into view.
        assertTrue(AppRun.texts(push).contains("结算通知"));
        pull(frame, 400); // older than the oldest: none left
        assertTrue(AppRun.waitFor(() -> replies() == 2));
        list.scrollToPosition(2);
        AppRun.pass(1000);
        pull(frame, -400); // up: the newest again
        // The up pull at position 2 makes a third request, and the list still holds three rows
        // after it.
        assertTrue(AppRun.waitFor(() -> replies() == 3));
        // The reply is logged before the app's callback runs; the callback ends the pull 1 s later.
        assertTrue(AppRun.frames(() -> list.getTranslationY() == 0));
        assertEquals(3, list.getAdapter().getItemCount());

        // With the token expired the request fails, and the pull must still end with the list back
        // at rest.
        AppRun.server().expireToken(CacheUtil.getUserInfo().getData().getToken());
        pull(frame, 400);
        assertTrue(AppRun.waitFor(() -> list.getTranslationY() == 0));

        // nothing pushed yet: an empty first page, then a pull on it that ends
        AppRun.serverData().add("push", new JsonArray());
        AppRun.logIn();
        ShadowLog.clear();
        PushMsgActivity empty = AppRun.start(new Intent(AppRun.app(), PushMsgActivity.class));
        RecyclerView emptyList = empty.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> replies() == 1));
        pull(empty.findViewById(R.id.rotate_header_frame), 400);
        // Right after the pull the list is still moved down, before the second reply ends the
        // pull.
        assertTrue(emptyList.getTranslationY() > 0);
        assertTrue(AppRun.waitFor(() -> replies() == 2));
        assertTrue(AppRun.frames(() -> emptyList.getTranslationY() == 0));
        // The empty reply leaves the adapter with no rows.
        assertEquals(0, emptyList.getAdapter().getItemCount());
    }

    /** A13: a row bound again for another message shows no profit line or rows of the one before. */
    @Test
    public void pushRowsBoundAgainShowOnlyTheirOwnProfitAndRows() {
        // Message 0 carries a profit of 98 in its extra, and the other two have "[]". Message 1
        // has list_type 3, and message 2 shares list_type 2 with message 0.
        List<PushMsgBean.Data> messages = new Gson().fromJson("{\"data\":["
                + "{\"list_type\":2,\"title\":\"结算通知\",\"tips\":\"\",\"extra\":\"{\\\"actual_profit\\\":98}\"},"
                + "{\"list_type\":3,\"title\":\"活动通知\",\"tips\":\"\",\"extra\":\"[]\"},"
                + "{\"list_type\":2,\"title\":\"结算通知\",\"tips\":\"\",\"extra\":\"[]\"}]}", PushMsgBean.class).getData();
        PushMsgAdapter adapter = new PushMsgAdapter(AppRun.app());
        adapter.setData(messages);
        // One holder is reused for every bind, the way a RecyclerView recycles a row.
        PushMsgAdapter.PushMsgHolder row = adapter.onCreateViewHolder(new FrameLayout(AppRun.app()), 0);
        TextView profit = row.itemView.findViewById(R.id.tips_right);
        // The row is bound to message 0 and then to another message. Message 1 has a different
        // type and message 2 the same type without a profit, and neither may keep the profit line
        // or key_value_layout rows.
        for (int other : new int[]{1, 2}) {
            adapter.onBindViewHolder(row, 0);
            assertEquals("实际所得：98元", profit.getText().toString());
            assertEquals(View.VISIBLE, profit.getVisibility());
            adapter.onBindViewHolder(row, other);
            assertEquals(View.GONE, profit.getVisibility());
            assertEquals(View.GONE, row.itemView.findViewById(R.id.key_value_layout).getVisibility());
        }
    }
}
