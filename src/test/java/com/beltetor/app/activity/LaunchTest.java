/*
 * Drives StartActivity, the splash, through AppRun. It answers the two permission prompts, checks
 * that the splash leaves no earlier than 1.2 s, and checks where it goes. A stored first-open flag
 * and a stored version equal to the current one send it to the main screen with the notice extras;
 * a fresh app goes to the guide. Denying a prompt ends the splash and starts nothing.
 */
package com.beltetor.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.beltetor.app.AppRun;
import com.beltetor.app.R;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** S1: the splash asks for phone state, then storage, and after 1.2 s opens the guide or the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunShowsVersionAsksBothPermissionsThenOpensGuide() throws Exception {
        Activity splash = AppRun.launch();
        assertEquals("版本号：" + Utils.getVersionName(splash), ((TextView) splash.findViewById(R.id.version)).getText().toString());
        assertTrue(AppRun.answerPermission(splash, true));
        assertTrue(AppRun.answerPermission(splash, true));
        // 1100 ms and then 100 ms more: still up just before 1.2 s and finishing at 1.2 s, which
        // pins the delay from both sides.
        AppRun.pass(1100);
        assertFalse(splash.isFinishing());
        AppRun.pass(100);
        assertTrue(splash.isFinishing());
        assertEquals(GuideActivity.class, AppRun.next().getClass());
    }

    @Test
    public void knownVersionOpensMainWithNoticeExtras() throws Exception {
        AppRun.grantStartPermissions();
        // These two preferences make the app look already opened at this same version, which is
        // what routes to MainActivity.
        ToolSharedPreference.setBoolean(AppRun.app(), "sp_key_is_first_open_app", false);
        ToolSharedPreference.setString(AppRun.app(), "sp_key_is_new_version_app", Utils.getVersionName(AppRun.app()));
        // Permissions are granted beforehand, so no prompt stands between start and the timed
        // hand-off.
        AppRun.start(new Intent(AppRun.app(), StartActivity.class).putExtra("extra_jpush_notice_id", "7"));
        AppRun.pass(1200);
        Intent main = AppRun.nextIntent();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("7", main.getStringExtra("extra_jpush_notice_id"));
        // The -1 default tells a missing extra apart from the 1 the splash adds alongside the
        // notice id.
        assertEquals(1, main.getIntExtra("extra_jpush_notice_id_type", -1));
    }

    @Test
    public void aDenialClosesTheSplash() throws Exception {
        Activity splash = AppRun.launch();
        AppRun.answerPermission(splash, true);
        // The second prompt is denied, and the splash must be finishing at once.
        AppRun.answerPermission(splash, false);
        assertTrue(splash.isFinishing());
        // Waits past the 1.2 s mark to show that no delayed start still fires after the denial.
        AppRun.pass(1200);
        assertNull(AppRun.nextIntent());
    }
}
