/*
 * Hosts the home fragment and the notice page, each in a bare AppCompatActivity, and checks which
 * pages their taps open. Taps reach a callback that appends each opened URL to opened, so indices
 * 0, 1 and 2 follow the order of the taps in the home test. That test also checks the banner and
 * that notices shown online stay visible with the network off. The last test checks that the
 * notice page keeps no activity in a static field and still works when built by its plain
 * constructor.
 */
package com.beltetor.app.fragment;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.activity.LoginTest;
import com.beltetor.app.bean.MainListBean;
import com.beltetor.app.callback.HomeAdapterClickCallback;
import com.beltetor.app.util.Constants;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.beltetor.app.activity.LoginTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

/** A17: the home fragment's notices (cached) and banner, and the notice pages' list. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * A new list for each test, since JUnit makes a new instance per test method.
     */
    final List<String> opened = new ArrayList<>();

    @Before
    public void fresh() throws Exception {
        AppRun.freshApp();
    }

    AppCompatActivity host(BaseFragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The callback is set before the fragment is added so taps during its first load are
        // recorded; commitNow means its views exist once host returns.
        fragment.setCallback(opened::add);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    static View rowWith(RecyclerView list, String text) {
        // Only rows the list has laid out are children, so a row outside the shown area is not
        // found and null comes back.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void a17_home_noticesBothTabsMoreBannerAndCacheOffline() throws Exception {
        AppRun.logIn();
        MainFragment home = MainFragment.newInstance();
        AppCompatActivity host = host(home);
        RecyclerView list = host.findViewById(R.id.recyclerView);
        assertTrue(AppRun.waitFor(() -> rowWith(list, "系统升级公告") != null));
        tap(rowWith(list, "系统升级公告").findViewById(R.id.item_normal));
        // The detail URL ends with the notice's id, 1 here and 2 for the settlement notice below.
        assertEquals(Constants.urls.getNoticeOfficialDetialUrl() + "1", opened.get(0));
        // The last child is the more row, which opens the list page for the notice_info kind.
        View more = list.getChildAt(list.getChildCount() - 1).findViewById(R.id.more_msg);
        assertEquals(View.VISIBLE, more.getVisibility());
        tap(more);
        assertEquals(Constants.urls.getNoticeListUrl() + "notice_info", opened.get(1));
        // After the settlement tab is tapped, the same list shows the settlement notices.
        tap(host.findViewById(R.id.settlement_msg));
        tap(rowWith(list, "结算时间调整").findViewById(R.id.item_normal));
        assertEquals(Constants.urls.getNoticeSettleDetialUrl() + "2", opened.get(2));

        // The banner's first child is its ViewPager; the test waits until the adapter holds the
        // two pages from the server.
        ViewPager pager = (ViewPager) ((ViewGroup) host.findViewById(R.id.banner)).getChildAt(0);
        assertTrue(AppRun.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2));
        pager.getChildAt(0).performClick();
        Intent browser = AppRun.nextIntent();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // A banner page opens its link in a browser through ACTION_VIEW, not in the app's web
        // layer.
        assertEquals(AppRun.server().baseUrl() + "files/notice.html", browser.getDataString());

        LoginTest.network(false);
        try {
            // With the network off, a new fragment must still show the notice from the cache; the
            // network is turned back on in finally.
            RecyclerView offline = host(MainFragment.newInstance()).findViewById(R.id.recyclerView);
            AppRun.pass(100);
            assertTrue(rowWith(offline, "系统升级公告") != null);
        } finally {
            LoginTest.network(true);
        }
    }

    @Test
    public void a17_noticePage_listEndsWithMoreRow() throws Exception {
        List<String> more = new ArrayList<>();
        NoticeFragment notices = NoticeFragment.newInstance(AppRun.app(), false, null);
        AppCompatActivity host = host(notices);
        notices.setClickCallback(new HomeAdapterClickCallback() {
            public void onOfficialTabClick() { }
            public void onSettleTabClick() { }
            public void onMoreClick(boolean official) { more.add("more " + official); }
            public void onItemClick(MainListBean.Msg msg, boolean official) { }
        });
        MainListBean.Msg msg = new Gson().fromJson("{\"id\":\"1\",\"title\":\"系统升级公告\",\"date\":\"2024-01-05\"}", MainListBean.Msg.class);
        notices.setData(Collections.singletonList(msg));
        AppRun.pass(100);
        RecyclerView list = host.findViewById(R.id.recyclerView);
        // One notice gives two rows: the notice and the trailing more row.
        assertEquals(2, list.getChildCount());
        View moreRow = list.getChildAt(1).findViewById(R.id.more_msg);
        assertEquals(View.VISIBLE, moreRow.getVisibility());
        tap(moreRow);
        // The more row reports true to onMoreClick.
        assertEquals("[more true]", more.toString());
    }

    /** The notice page keeps no screen in a static field, and one the system restores (no newInstance) shows its rows. */
    @Test
    public void a17_noticePage_holdsNoScreenAndIsRestoredAfterProcessDeath() throws Exception {
        AppCompatActivity first = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        NoticeFragment.newInstance(first, false, null);
        for (Field field : NoticeFragment.class.getDeclaredFields()) {
            // Only non-primitive static fields can hold an activity, so the rest are skipped.
            if (!Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) continue;
            field.setAccessible(true);
            // The field name is the failure message, naming the field that kept the activity.
            assertNotSame(field.getName(), first, field.get(null));
            // A new process starts with every static field at its default.
            if (!Modifier.isFinal(field.getModifiers())) field.set(null, null);
        }
        // Built with the plain constructor, as the system does when it restores a fragment, with
        // no newInstance setup.
        NoticeFragment restored = new NoticeFragment();
        AppCompatActivity host = host(restored);
        MainListBean.Msg msg = new Gson().fromJson("{\"id\":\"1\",\"title\":\"系统升级公告\",\"date\":\"2024-01-05\"}", MainListBean.Msg.class);
        restored.setData(Collections.singletonList(msg));
        AppRun.pass(100);
        assertTrue(rowWith(host.findViewById(R.id.recyclerView), "系统升级公告") != null);
    }
}
