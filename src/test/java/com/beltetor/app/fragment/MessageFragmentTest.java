/*
 * Runs the IM parts of MainActivity over a websocket to the server from AppRun. It covers the
 * connection status line, reconnecting, being logged out by a login elsewhere, a late close of an
 * old socket, and the live conversation list with its unread badge. It also covers the
 * notifications a new message raises, their channel and vibration. openMain logs in through
 * ImJoin, starts MainActivity, opens the Messages tab when asked and waits until ImManager reports
 * a connection. ImJoin.end runs after every test, and server messages are sent with buyerSays and
 * complainantSays.
 */
package com.beltetor.app.fragment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltetor.app.AppRun;
import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;
import com.beltetor.app.activity.ChatMsgActivity;
import com.beltetor.app.activity.ChatSearchActivity;
import com.beltetor.app.activity.LoginActivity;
import com.beltetor.app.activity.MainActivity;
import com.beltetor.app.activity.MessageSettingActivity;
import com.beltetor.app.adapter.MessageAdapter;
import com.beltetor.app.im.ImJoin;
import com.beltetor.app.im.WebSocketManager;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.ToolSharedPreference;
import com.gg.im.ImManager;
import com.gg.im.bean.MessageListBean;
import com.gg.im.bean.MessageRecBean;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** M1-M3: the IM connection and its status texts, the Messages tab, the notification of a new message. */
@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @After
    public void end() {
        ImJoin.end();
    }

    private MainActivity openMain(boolean messagesTab) throws Exception {
        ImJoin.logIn();
        MainActivity main = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        if (messagesTab) main.findViewById(R.id.main_tab_msg_layout).performClick();
        // Every test needs a live IM connection first, so this waits for it.
        assertTrue(AppRun.waitFor(() -> ImManager.getInstance().isImConnected()));
        return main;
    }

    private static View tab(MainActivity main) {
        // The fragment exists only once its tab has been opened, so callers pass true to openMain
        // first.
        return main.getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName()).getView();
    }

    @Test
    public void m1_connectsWithImTokenShowsStatusReconnectsAndStopsWhenLoggedInElsewhere() throws Exception {
        MainActivity main = openMain(true);
        TextView status = main.findViewById(R.id.connect_status);
        // The status line is hidden while connected.
        assertEquals(View.GONE, status.getVisibility());

        List<String> shown = new ArrayList<>();
        status.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) {
                // A text is added only when it differs from the last one recorded, so repeated
                // sets of the same text count once.
                if (shown.isEmpty() || !shown.get(shown.size() - 1).equals(s.toString())) shown.add(s.toString());
            }
            public void afterTextChanged(Editable s) { }
        });
        EventBus.getDefault().post("msg_unlogin");
        AppRun.waitFor(() -> false, 500);
        EventBus.getDefault().post("msg_im_service_reconnect");
        assertTrue(AppRun.waitFor(() -> ImManager.getInstance().isImConnected()));
        // Trace: logging out shows 已断开, the reconnect shows 连接中... and then an empty text, after
        // which the line is hidden again.
        assertEquals(Arrays.asList("已断开", "连接中...", ""), shown);
        assertEquals(View.GONE, status.getVisibility());

        // The IM address is read from the manager's field so the second client joins the same
        // server.
        String url = ReflectionHelpers.getField(WebSocketManager.getInstance(), "DEF_RELEASE_URL");
        WebSocketClient otherDevice = new WebSocketClient(new URI(url)) {
            public void onOpen(ServerHandshake h) {
                // It logs in with the same IM token, as a second device on the same account would.
                send("{\"cmd\":\"login\",\"msg_key\":\"1\",\"token\":\"" + CacheUtil.getRongImToken() + "\"}");
            }
            public void onMessage(String s) { }
            public void onClose(int c, String r, boolean remote) { }
            public void onError(Exception e) { }
        };
        // connectBlocking returns once the socket is open.
        otherDevice.connectBlocking();
        assertTrue(AppRun.waitFor(() -> !ImManager.getInstance().isImConnected()));
        assertEquals("您的账号已在别处登录", AppRun.toast());
        assertEquals(LoginActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
        // After a 1.5 s wait the connection must still be down: a login elsewhere leads to the
        // login screen, not to a reconnect.
        AppRun.waitFor(() -> false, 1500);
        assertTrue(!ImManager.getInstance().isImConnected());
        otherDevice.closeBlocking();
    }

    @Test
    public void aLateCloseOfTheOldSocketAfterLoggingStraightBackInLeavesTheNewConnectionWorking() throws Exception {
        MainActivity main = openMain(true);
        // The socket in use before logging out, read from the manager's client field.
        WebSocketClient old = ReflectionHelpers.getField(WebSocketManager.getInstance(), "client");
        EventBus.getDefault().post("msg_unlogin");
        // pass(0) lets the work queued by the logout run before the reconnect event is posted.
        AppRun.pass(0);
        EventBus.getDefault().post("msg_im_service_reconnect");
        // The old socket's close, seen before the new socket replaces it and handled after, then seen after.
        old.onClose(1000, "", false);
        assertTrue(AppRun.waitFor(() -> ReflectionHelpers.getField(WebSocketManager.getInstance(), "client") != old));
        old.onClose(1000, "", false);
        assertTrue(AppRun.waitFor(() -> ImManager.getInstance().isImConnected()));
        // After both late closes the new connection must stay up and still deliver a buyer's
        // message to the tab.
        AppRun.server().buyerSays("U2002", "重新登录后还在吗");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(tab(main)).contains("重新登录后还在吗")));
        assertTrue(ImManager.getInstance().isImConnected());
    }

    @Test
    public void m2_listsConversationsWithUnreadUpdatesLiveAndOpensChatSearchAndSettings() throws Exception {
        MainActivity main = openMain(true);
        View tab = tab(main);
        RecyclerView list = tab.findViewById(R.id.recyclerView);
        TextView badge = ReflectionHelpers.getField(main, "msgNum");
        // Waits for at least three conversations and for the unread badge, which is read from
        // MainActivity by reflection.
        assertTrue(AppRun.waitFor(() -> list.getAdapter().getItemCount() >= 3 && badge.getVisibility() == View.VISIBLE));
        assertTrue(AppRun.texts(tab).containsAll(Arrays.asList("买家张三", "T2401050001", "买家李四")));
        int unread = Integer.parseInt(badge.getText().toString());

        AppRun.server().buyerSays("U2002", "还有货吗");
        assertTrue(AppRun.waitFor(() -> AppRun.texts(tab).contains("还有货吗")));
        // One new message raises the badge by exactly one from its earlier count.
        assertTrue(AppRun.waitFor(() -> String.valueOf(unread + 1).equals(badge.getText().toString())));
        // On the Messages tab a buyer's message raises no notification.
        assertEquals(0, shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        for (int i = 0; i < list.getChildCount(); i++) {
            // Clicking the row of U2002's conversation must start ChatMsgActivity with that
            // conversation's bean in the extra.
            if (AppRun.texts(list.getChildAt(i)).contains("买家李四")) list.getChildAt(i).findViewById(R.id.msg_root).performClick();
        }
        Intent chat = AppRun.nextIntent();
        assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("U2002", ((MessageListBean) chat.getSerializableExtra("extra_user_message_bean")).getUser_id());
        tab.findViewById(R.id.search_layout).performClick();
        assertEquals(ChatSearchActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
        AppRun.pass(0);
        tab.findViewById(R.id.setting).performClick();
        assertEquals(MessageSettingActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
    }

    @Test
    public void m3_notifiesAMessageOnAnotherTabWithVibrateAndSoundAndTheTapOpensTheChat() throws Exception {
        MainActivity main = openMain(false);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.server().buyerSays("U2001", "请问发货了吗");
        // A message that arrives while another tab is shown raises a notification, looked up here
        // by id 2001.
        assertTrue(AppRun.waitFor(() -> shadowOf(manager).size() == 1));
        Notification n = shadowOf(manager).getNotification(2001);
        assertEquals("买家张三", shadowOf(n).getContentTitle().toString());
        assertEquals("请问发货了吗", shadowOf(n).getContentText().toString());
        // With the default settings the sound channel is used and the phone vibrates for 300 ms.
        assertEquals("kfk_im_notice_id_with_sound", n.getChannelId());
        assertEquals(300, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        AppRun.server().buyerSays("U2002", "有货吗");
        // A message from a second buyer adds a second notification instead of replacing the first.
        assertTrue(AppRun.waitFor(() -> shadowOf(manager).size() == 2));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        ChatMsgActivity chat = AppRun.start(open);
        // Opening the first notification's intent starts the chat with U2001 and marks it as the
        // current chat.
        assertEquals("U2001", KfkApplication.getApp().getCurChatUid());
        manager.cancelAll();
        AppRun.server().buyerSays("U2001", "在吗");
        AppRun.waitFor(() -> false, 500);
        // A message in the chat that is now open raises no notification.
        assertEquals(0, shadowOf(manager).size());
        chat.finish();
    }

    @Test
    public void onTheMessagesTabOnlyAfterSaleMessagesNotifyAndTheSettingsSilenceThem() throws Exception {
        MainActivity main = openMain(true);
        // Vibration and sound are turned off before any message arrives.
        ToolSharedPreference.setBoolean(main, "sp_key_vibrate", false);
        ToolSharedPreference.setBoolean(main, "sp_key_sound", false);
        NotificationManager manager = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        AppRun.server().buyerSays("U2002", "有优惠吗");
        AppRun.server().complainantSays("T2401050001", "还没处理吗");
        // Of the two messages on the Messages tab, only the after-sale complaint raises a
        // notification.
        assertTrue(AppRun.waitFor(() -> shadowOf(manager).size() == 1));
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("售后协商", shadowOf(n).getContentTitle().toString());
        assertEquals("还没处理吗", shadowOf(n).getContentText().toString());
        // With both settings off the silent channel is used and no vibration happens.
        assertEquals("kfk_im_notice_id_without_sound", n.getChannelId());
        assertEquals(0, shadowOf((Vibrator) main.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        // The notification's intent carries the complaint's order number.
        assertEquals("T2401050001", open.getStringExtra("extra_order_num"));
    }

    @Test
    public void aMessageForAConversationWithoutALastMessageBecomesItsLastMessage() {
        MessageListBean conversation = new MessageListBean();
        conversation.setUser_id("U2001");
        // The adapter is built directly, with no screen or connection.
        MessageAdapter adapter = new MessageAdapter(AppRun.app(), 0);
        adapter.setData(Arrays.asList(conversation), true);
        MessageRecBean message = new MessageRecBean();
        MessageRecBean.Data data = new MessageRecBean.Data();
        data.setContent_type(1);
        data.setContent("在吗");
        message.setData(data);
        message.setFrom_uid("U2001");
        message.setFrom_user_type("1");
        // The conversation has no last message yet; updateMsg matches it by sender id, returns
        // true and sets the incoming text as its last message.
        assertTrue(adapter.updateMsg(message));
        assertEquals("在吗", adapter.getItem(0).getMessage().getContent());
    }

    @Test
    public void theConversationListsRefreshLoopEndsWithTheScreen() throws Exception {
        ImJoin.logIn();
        // The controller is kept so the activity's pause, stop and destroy can be driven by hand.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)).setup();
        controller.get().findViewById(R.id.main_tab_msg_layout).performClick();
        Fragment tab = controller.get().getSupportFragmentManager().findFragmentByTag(MessageFragment.class.getName());
        // The adapter's handler runs the refresh loop, with message 0 as its pending step.
        Handler loop = ReflectionHelpers.getField(ReflectionHelpers.getField(tab, "adapter"), "handler");
        AppRun.pass(3000);
        assertTrue(loop.hasMessages(0));
        controller.pause().stop().destroy();
        // Destroying the screen must remove the pending step.
        assertFalse(loop.hasMessages(0));
    }
}
