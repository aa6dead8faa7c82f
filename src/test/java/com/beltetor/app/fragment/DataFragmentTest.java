/*
 * Drives the Data tab inside MainActivity against the server from AppRun. It covers the header
 * figures and links, the server-sent menu grid and its cache, the complaint dot and assistant
 * banner, the 30 s refresh timer, pull to refresh and the draggable button. Each test first calls
 * openDataTab, which logs in, starts MainActivity, finds the fragment under its class-name tag and
 * waits until balance and menu have loaded. Private state such as the web path, the pull flag and
 * the popup is read by reflection, and time is moved on with AppRun.pass.
 */
package com.beltetor.app.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.activity.MainActivity;
import com.beltetor.app.activity.WalletActivity;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.eventmodel.RefreshDataHeaderModel;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.UiUtil;
import com.beltetor.app.util.Utils;
import com.beltetor.app.view.DragView;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.net.InetSocketAddress;

import static com.beltetor.app.AppRun.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** D1-D4: the Data tab of MainActivity, logged in as the seeded merchant. */
@RunWith(RobolectricTestRunner.class)
public class DataFragmentTest {

    /**
     * Set by openDataTab; a second call replaces both with a new activity and fragment.
     */
    private MainActivity main;
    private DataFragment data;

    private void openDataTab() throws Exception {
        AppRun.logIn();
        main = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        data = (DataFragment) main.getSupportFragmentManager().findFragmentByTag(DataFragment.class.getName());
        // Waiting for both the header balance and a menu label means both server replies have been
        // shown before any check runs.
        assertTrue(AppRun.waitFor(() -> "1288.60".equals(text(R.id.yue_tv)) && find(data.getView(), "分类管理") != null));
    }

    private String text(int id) {
        TextView view = data.getView().findViewById(id);
        // Returns null instead of failing when the id is not in the fragment's view, so it can sit
        // inside a waitFor condition.
        return view == null ? null : view.getText().toString();
    }

    /** The path the web layer was last sent to (WebFragment.setUrl keeps it without the base). */
    static String webPath(MainActivity main) {
        Object web = ReflectionHelpers.getField(main, "webFragment");
        return ReflectionHelpers.getField(web, "url");
    }

    /** Taps the shown text where a finger would: the nearest view that takes clicks. */
    static void tap(View root, String text) {
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        // The pause lets work posted by the click run before the caller checks its result.
        AppRun.pass(600);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same moment and meta state is 0; the event comes from a
        // pool, so it is recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** The seeded merchant's record in the stand-in server's state. */
    @Test
    public void d1_headerShowsFiguresLinksOpenWebAndWithdrawOpensWallet() throws Exception {
        openDataTab();
        assertEquals("今日收益: + 30.00", text(R.id.today_sale_money));
        assertEquals("36", text(R.id.today_visit_tv));
        assertEquals("30.00", text(R.id.report_money));
        // Each header link hands a path to the web layer of the same activity instead of starting
        // a screen; only the withdraw entry starts WalletActivity.
        data.getView().findViewById(R.id.settlement_layout).performClick();
        assertEquals("/settlement_record", webPath(main));
        data.getView().findViewById(R.id.top_store_link).performClick();
        assertEquals("/pay_url?type_lik=1&type=1", webPath(main));
        data.getView().findViewById(R.id.tixian).performClick();
        assertEquals(WalletActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
    }

    @Test
    public void d2_menuGridComesFromServerIsCachedAndTapsOpenWebPages() throws Exception {
        openDataTab();
        // The menu reply is stored in the cache; the seeded server sends two entries.
        assertEquals(2, CacheUtil.getDataMenuJson().getData().size());
        tap(data.getView(), "库存卡密");
        assertEquals("/in_stock/stock", webPath(main));
        // A second start shows the cached grid before any reply has come back.
        MainActivity again = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        // The fragment is taken from the new activity's own manager, and the cached label is
        // checked at once, with no wait.
        View view = again.getSupportFragmentManager().findFragmentByTag(DataFragment.class.getName()).getView();
        assertNotNull(find(view, "投诉管理"));
    }

    @Test
    public void d2_aMenuReplyWithAnHttpErrorKeepsAndServesTheCachedMenu() throws Exception {
        openDataTab();
        // A one-element array lets the anonymous callback hand its result out.
        BaseBean[] served = new BaseBean[1];
        // Port 0 lets the system pick a free port; every path is answered with status 500 and no
        // body (length −1).
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", x -> {
            x.sendResponseHeaders(500, -1);
            x.close();
        });
        failing.start();
        // Pointing the base URL at it makes the next menu request fail at the HTTP level.
        Constants.urls.baseUrl = "http://127.0.0.1:" + failing.getAddress().getPort() + "/";
        try {
            ApiManager.getDataMenu(new AbsHttpCallback() {
                @Override
                public void onSuccess(BaseBean bean) {
                    served[0] = bean;
                }
            });
            // Waiting for onSuccess shows that a failed request still reaches the caller with a
            // bean, the cached menu.
            assertTrue(AppRun.waitFor(() -> served[0] != null));
        } finally {
            // Stopping sits in finally so the server ends even when the wait fails.
            failing.stop(0);
            AppRun.server();
        }
        assertEquals(2, CacheUtil.getDataMenuJson().getData().size());
    }

    @Test
    public void d3_complaintDotShowsAndAssistantBannerCloses() throws Exception {
        openDataTab();
        // The dot appears only once the complaint data has arrived, hence the wait.
        assertTrue(AppRun.waitFor(() -> data.getView().findViewById(R.id.red_point_view).getVisibility() == View.VISIBLE));
        assertEquals("小助手：今日有新的投诉待处理，请及时回复买家", text(R.id.assistant_content));
        data.getView().findViewById(R.id.close_ass_iv).performClick();
        assertEquals(View.GONE, data.getView().findViewById(R.id.assistant_layout).getVisibility());
        EventBus.getDefault().post("msg_login_success");
        // waitFor with a condition that is never true just waits out the given time, letting any
        // reload after the login event run; the banner must stay closed.
        AppRun.waitFor(() -> false, 1000);
        assertEquals(View.GONE, data.getView().findViewById(R.id.assistant_layout).getVisibility());
    }

    @Test
    public void d4_periodicRefreshStopsAndRestartsPullRefreshesAndDragButtonOpensMenu() throws Exception {
        openDataTab();
        // refreshTime is the period in seconds and message 1 is the pending tick.
        assertTrue(AppRun.waitFor(() -> data.refreshTime == 30 && data.handler.hasMessages(1)));
        AppRun.waitFor(() -> false, 500);
        // A false model cancels the tick and a true one schedules it again.
        EventBus.getDefault().post(new RefreshDataHeaderModel(false));
        assertFalse(data.handler.hasMessages(1));
        EventBus.getDefault().post(new RefreshDataHeaderModel(true));
        assertTrue(AppRun.waitFor(() -> data.handler.hasMessages(1)));
        JsonObject me = AppRun.merchant();
        // The merchant record is changed under the server object's lock, and each change is put
        // back to 36 in finally so later tests see the seeded figure.
        synchronized (AppRun.server()) {
            me.addProperty("today_visit", "37");
        }
        try {
            // Trace: after 29 s the header still shows 36; one more second reaches the 30 s period
            // and the tick reloads 37.
            AppRun.pass(29_000);
            AppRun.waitFor(() -> false, 500);
            assertEquals("36", text(R.id.today_visit_tv));
            AppRun.pass(1_000);
            assertTrue("the 30 s tick reloads the header", AppRun.waitFor(() -> "37".equals(text(R.id.today_visit_tv))));
        } finally {
            synchronized (AppRun.server()) {
                me.addProperty("today_visit", "36");
            }
        }
        // After the tick is removed by hand, a network-change broadcast and then the cash-change
        // event must each schedule it again.
        data.handler.removeMessages(1);
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("action_network_changed"));
        assertTrue("network back restarts the timer", AppRun.waitFor(() -> data.handler.hasMessages(1)));
        data.handler.removeMessages(1);
        EventBus.getDefault().post("msg_cash_change");
        assertTrue(AppRun.waitFor(() -> data.handler.hasMessages(1)));

        AppRun.waitFor(() -> false, 500);
        AppRun.pass(1_500);
        View refresh = data.getView().findViewById(R.id.refresh);
        synchronized (AppRun.server()) {
            me.addProperty("today_visit", "38");
        }
        try {
            // The finger goes down at y 50 and is lifted at y 1000, a 950 px pull, which must
            // leave the refresh view's refreshing flag set.
            touch(refresh, MotionEvent.ACTION_DOWN, 100, 50);
            touch(refresh, MotionEvent.ACTION_MOVE, 100, 300);
            touch(refresh, MotionEvent.ACTION_MOVE, 100, 1000);
            touch(refresh, MotionEvent.ACTION_UP, 100, 1000);
            assertTrue((Boolean) ReflectionHelpers.getField(refresh, "refreshing"));
            AppRun.pass(300);
            assertTrue("a pull reloads the header", AppRun.waitFor(() -> "38".equals(text(R.id.today_visit_tv))));
        } finally {
            synchronized (AppRun.server()) {
                me.addProperty("today_visit", "36");
            }
        }
        AppRun.waitFor(() -> false, 500);
        AppRun.pass(1500);
        // Once the header replies are back the pull ends and the flag clears.
        assertFalse("the replies end the pull", (Boolean) ReflectionHelpers.getField(refresh, "refreshing"));

        DragView drag = data.getView().findViewById(R.id.dragView);
        touch(drag, MotionEvent.ACTION_DOWN, 10, 10);
        // Dragging to x 5000, far past the edge, must clamp the button to screen width minus its
        // own width, and that x is saved.
        touch(drag, MotionEvent.ACTION_MOVE, 5000, 10);
        touch(drag, MotionEvent.ACTION_UP, 5000, 10);
        assertEquals(UiUtil.getScreenWidth(main) - drag.getWidth(), ToolSharedPreference.getInt(main, "last_view_position_x", -1));
        Object more = ReflectionHelpers.getField(main, "mMoreWindow");
        AppRun.pass(400);
        // A down and up at one point with no move counts as a tap and must open the + popup held
        // by MainActivity.
        touch(drag, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drag, MotionEvent.ACTION_UP, 10, 10);
        assertTrue("a tap opens the + menu", ((android.widget.PopupWindow) more).isShowing());
    }

    /** Leaving the tab drops its tick; a menu reply and a spinner stop that come later find no view. */
    @Test
    public void leavingTheTabEndsTheTicksAndLateRepliesDoNothing() throws Exception {
        openDataTab();
        assertTrue(AppRun.waitFor(() -> data.handler.hasMessages(1)));
        // getData starts requests whose replies arrive only after the fragment has been removed.
        ReflectionHelpers.callInstanceMethod(data, "getData");
        main.getSupportFragmentManager().beginTransaction().remove(data).commitNow();
        assertFalse("no tick outlives the view", data.handler.hasMessages(1));
        // The test passes if handling those late replies and the later spinner stop throws
        // nothing.
        AppRun.repliesHandled();
        // The header replies shown before leaving stop the spinner a second later.
        AppRun.pass(1_000);
    }

    @Test
    public void dragButtonStaysAboveTheBottomByItsHeight() throws Exception {
        openDataTab();
        DragView drag = data.getView().findViewById(R.id.dragView);
        // Laying the button out at 40 by 120 fixes the height the lower limit is measured from.
        drag.layout(0, 0, 40, 120);
        touch(drag, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drag, MotionEvent.ACTION_MOVE, 10, 50_000);
        touch(drag, MotionEvent.ACTION_UP, 10, 50_000);
        // A drag to y 50 000 is clamped to screen height minus the button's 120 px minus 60 dp,
        // and that value is also saved as the y.
        assertEquals(UiUtil.getScreenHeight(main) - 120 - Utils.dp2px(60), (int) drag.getTranslationY());
        assertEquals(UiUtil.getScreenHeight(main) - 120 - Utils.dp2px(60), ToolSharedPreference.getInt(main, "last_view_position_y", -1));
    }
    @Test
    public void aTapOnTheDragButtonBackOnTheScreenKeepsItsSavedPlace() throws Exception {
        openDataTab();
        DragView drag = data.getView().findViewById(R.id.dragView);
        touch(drag, MotionEvent.ACTION_DOWN, 10, 10);
        touch(drag, MotionEvent.ACTION_MOVE, 5000, 10);
        touch(drag, MotionEvent.ACTION_UP, 5000, 10);
        int saved = ToolSharedPreference.getInt(main, "last_view_position_x", -1);
        // Opening the tab again builds a new fragment, which must place the button at the saved x.
        openDataTab();
        DragView again = data.getView().findViewById(R.id.dragView);
        assertEquals(saved, (int) again.getTranslationX());
        AppRun.pass(400);
        // A plain tap after the pause must not overwrite the saved place.
        touch(again, MotionEvent.ACTION_DOWN, 10, 10);
        touch(again, MotionEvent.ACTION_UP, 10, 10);
        assertEquals(saved, ToolSharedPreference.getInt(main, "last_view_position_x", -1));
    }
}
