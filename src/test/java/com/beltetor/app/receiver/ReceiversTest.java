/*
 * Tests the app's broadcast receivers under Robolectric. Each case sends a broadcast to the app's
 * own package, lets AppRun.pass(0) run, and checks the next intent that AppRun.nextIntent reports,
 * which is null when nothing was started. JPush notification-opened payloads go to the complaint,
 * chat, start, main or push-list screen. The boot, user_start and alarm broadcasts open the main
 * screen only while it is not already open. The static activity list in Utils is emptied before
 * each case and refilled afterwards, so the receivers see no open screen until a test builds
 * MainActivity itself.
 */
package com.beltetor.app.receiver;

import android.app.Activity;
import android.content.Intent;

import com.beltetor.app.AppRun;
import com.beltetor.app.activity.ChatMsgActivity;
import com.beltetor.app.activity.ChatReportActivity;
import com.beltetor.app.activity.MainActivity;
import com.beltetor.app.activity.PushMsgActivity;
import com.beltetor.app.activity.StartActivity;
import com.beltetor.app.service.JsDownloadService;
import com.beltetor.app.util.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** S9 receivers: a push notification opened, the device booting, the alarm. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {

    /**
     * Copy of the screens found in Utils' list at setup, put back by restore().
     */
    private List<Activity> open;

    /** Screens other tests left in the app's list are set aside: each case starts with none open. */
    @Before
    public void noScreens() {
        // The private static list is read by reflection and emptied in place, so the list the app
        // itself checks is the one that ends up empty.
        List<Activity> list = ReflectionHelpers.getStaticField(Utils.class, "activities");
        // The copy must be taken before clear(), because the reference is the app's own list and
        // would be emptied too.
        open = new ArrayList<>(list);
        list.clear();
    }

    /**
     * Clears what the case added, such as the MainActivity it built, before the saved screens go
     * back.
     */
    @After
    public void restore() {
        List<Activity> list = ReflectionHelpers.getStaticField(Utils.class, "activities");
        list.clear();
        list.addAll(open);
    }

    /**
     * Broadcasts an action with an optional JPush extras payload and returns the first intent
     * started afterwards, or null when the receiver started none.
     */
    private static Intent send(String action, String extra) {
        // The package makes the broadcast explicit, so it reaches this app's receivers.
        Intent intent = new Intent(action).setPackage(AppRun.app().getPackageName());
        if (extra != null) intent.putExtra("cn.jpush.android.EXTRA", extra);
        AppRun.app().sendBroadcast(intent);
        AppRun.pass(0);
        return AppRun.nextIntent();
    }

    @Test
    public void s9_jPushReceiver_openedNotificationRoutes() throws Exception {
        String opened = "cn.jpush.android.intent.NOTIFICATION_OPENED";
        // A payload with order_num and user_type opens ChatReportActivity, with the two values
        // copied into the room id and user type extras.
        Intent complaint = send(opened, "{\"order_num\":\"kfk2401020006\",\"user_type\":\"2\"}");
        assertEquals(ChatReportActivity.class.getName(), complaint.getComponent().getClassName());
        assertEquals("kfk2401020006", complaint.getStringExtra("extra_chat_room_id"));
        assertEquals("2", complaint.getStringExtra("extra_chat_room_usertype"));

        Intent chat = send(opened, "{\"from_uid\":\"U2001\"}");
        assertEquals(ChatMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("U2001", chat.getStringExtra("extra_user_id"));

        // With no one logged in and no main screen, a notice opens StartActivity. The type is
        // passed on as one less: 1 gives 0 here, and 2 gives 1 below.
        Intent cold = send(opened, "{\"notice_id\":\"5\",\"type\":1}");
        assertEquals(StartActivity.class.getName(), cold.getComponent().getClassName());
        assertEquals("5", cold.getStringExtra("extra_jpush_notice_id"));
        assertEquals(0, cold.getIntExtra("extra_jpush_notice_id_type", -1));

        AppRun.logIn();
        Robolectric.buildActivity(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)).setup();
        while (AppRun.nextIntent() != null) ;
        Intent warm = send(opened, "{\"notice_id\":\"6\",\"type\":2}");
        assertEquals(MainActivity.class.getName(), warm.getComponent().getClassName());
        assertEquals(1, warm.getIntExtra("extra_jpush_notice_id_type", -1));

        // A payload with none of the known keys opens the push list, which gets the raw JSON
        // unchanged.
        Intent list = send(opened, "{\"title\":\"x\"}");
        assertEquals(PushMsgActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("{\"title\":\"x\"}", list.getStringExtra("cn.jpush.android.EXTRA"));
        // Text that is not JSON, and the NOTIFICATION_RECEIVED action, both start nothing.
        assertNull(send(opened, "not json"));
        assertNull(send("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"from_uid\":\"U2001\"}"));
    }

    @Test
    public void s9_autoStartAndAlarm_openMainWhenItIsNotOpen() throws Exception {
        assertEquals(MainActivity.class.getName(), send(Intent.ACTION_BOOT_COMPLETED, null).getComponent().getClassName());
        List<String> services = new ArrayList<>();
        // Takes every service started so far; the last one has to be JsDownloadService.
        for (Intent s; (s = shadowOf(AppRun.app()).getNextStartedService()) != null; ) services.add(s.getComponent().getClassName());
        assertEquals(JsDownloadService.class.getName(), services.get(services.size() - 1));
        assertEquals(MainActivity.class.getName(), send("user_start", null).getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), send("arui.alarm.action", null).getComponent().getClassName());

        AppRun.logIn();
        Robolectric.buildActivity(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)).setup();
        while (AppRun.nextIntent() != null) ;
        // Once a user is logged in and MainActivity exists, the alarm and boot broadcasts start
        // nothing.
        assertNull(send("arui.alarm.action", null));
        assertNull(send(Intent.ACTION_BOOT_COMPLETED, null));
    }
}
