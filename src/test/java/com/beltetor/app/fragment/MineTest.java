/*
 * Robolectric tests drive the logged-in main screen's Mine tab through its menu rows, avatar sheet
 * and feedback dialog, checking both the screens opened and the requests the app logs. Each test
 * starts from the state fresh() resets, reaches the tab through mineTab(), and finds menu rows by
 * their visible text with row() and rowClick(). Server traffic is checked by searching the log
 * through LoginTest.logged for a request path and a reply field, so the log is cleared before any
 * step whose requests are examined.
 */
package com.beltetor.app.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beltetor.app.AppRun;
import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;
import com.beltetor.app.activity.AboutActivity;
import com.beltetor.app.activity.BindWechatActivity;
import com.beltetor.app.activity.LoginActivity;
import com.beltetor.app.activity.LoginTest;
import com.beltetor.app.activity.MainActivity;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import cn.jpush.android.api.JPushInterface;

import static com.beltetor.app.activity.LoginTest.tap;
import static com.beltetor.app.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A7-A9: the Mine tab, its avatar and its feedback dialog. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    /**
     * Runs before each test so login, cache and log state from an earlier test cannot leak into
     * the next; clearing ShadowLog matters because assertions search it for request paths.
     */
    @Before
    public void fresh() throws Exception {
        AppRun.freshApp();
        ShadowLog.clear();
    }

    /** The logged-in main screen on its Mine tab, the first-use agreement accepted, the menu loaded. */
    static MainActivity mineTab() throws Exception {
        AppRun.logIn();
        MainActivity main = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
        tap(main.findViewById(R.id.main_tab_mine));
        // The first-use agreement overlay is accepted only when it is visible, so the helper works
        // whether or not an earlier step already dismissed it.
        if (main.findViewById(R.id.first_alert_layout).getVisibility() == View.VISIBLE) tap(main.findViewById(R.id.agree));
        // The menu arrives asynchronously, so the helper waits until the "关于我们" row is laid out
        // before returning; callers can then look up rows directly.
        assertTrue(AppRun.waitFor(() -> row(main, "关于我们") != null));
        return main;
    }

    /** The Mine menu row showing this name. */
    static View row(Activity main, String name) {
        // Only rows currently attached as children of the RecyclerView are searched, so a row
        // scrolled out of view gives null just as a missing one does.
        ViewGroup list = main.findViewById(R.id.mine_recyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppRun.texts(list.getChildAt(i)).contains(name)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * The click goes to the row's root_layout child rather than to the row view; a name with no
     * matching row throws NullPointerException here.
     */
    static View rowClick(Activity main, String name) {
        return row(main, name).findViewById(R.id.root_layout);
    }

    @Test
    public void a7_mineTab_nameMenuItemsPromoAliasCachedMenuAndLogoutBackToThisTab() throws Exception {
        // JPush is initialised and the stored registration id blanked before the tab opens, so the
        // bind_alias request checked below starts from an empty id.
        JPushInterface.init(AppRun.app());
        KfkApplication.jPushRegistId = "";
        MainActivity main = mineTab();
        // With no head image the placeholder shows one character of the shop name: "示例小店" gives
        // its first character "示".
        assertEquals("示", ((TextView) main.findViewById(R.id.name)).getText().toString());
        assertTrue(AppRun.texts(main).containsAll(Arrays.asList("示例小店", "点此配置您的个人信息", "店铺设置", "问题反馈", "微信绑定", "关于我们", "退出登录")));
        // Each menu row must span the full list width; a row narrower than the RecyclerView fails
        // here.
        assertEquals(main.findViewById(R.id.mine_recyclerView).getWidth(), row(main, "关于我们").getWidth());
        assertTrue(AppRun.waitFor(() -> LoginTest.logged("/app/bind_alias").contains("\"state\":\"ok\"")));
        assertTrue(AppRun.waitFor(() -> LoginTest.logged("/app/spread").contains("\"open\":\"1\"")));

        tap(rowClick(main, "店铺设置"));
        assertEquals("/user_info", LoginTest.webPage(main));
        // Going back from the web page returns to the Mine tab so the next rows can be tapped.
        main.onBackPressed();

        tap(rowClick(main, "关于我们"));
        assertEquals(AboutActivity.class.getName(), AppRun.nextIntent().getComponent().getClassName());
        tap(rowClick(main, "微信绑定"));
        Intent bind = AppRun.nextIntent();
        assertEquals(BindWechatActivity.class.getName(), bind.getComponent().getClassName());
        // The bind screen receives the account's bind state as a string extra, "0" for the seeded
        // user.
        assertEquals("0", bind.getStringExtra("extra_wechat_bind_state"));

        // offline, a new Mine tab shows the menu it cached
        ShadowLog.clear();
        // With the network off the new activity must show the menu from its cache; an empty log
        // for /pc/ucenter shows no reply for it was logged. The finally restores the network so a
        // failed assertion does not leave later steps offline.
        LoginTest.network(false);
        try {
            MainActivity offline = AppRun.start(new Intent(AppRun.app(), MainActivity.class));
            tap(offline.findViewById(R.id.main_tab_mine));
            assertTrue(AppRun.waitFor(() -> row(offline, "关于我们") != null, 2000));
            assertEquals("", LoginTest.logged("/pc/ucenter"));
        } finally {
            LoginTest.network(true);
        }

        // The log is cleared so the unbind_alias check sees only the request made by this logout.
        ShadowLog.clear();
        tap(main.findViewById(R.id.logout));
        assertFalse(CacheUtil.isLogin());
        LoginActivity login = AppRun.next();
        assertTrue(AppRun.waitFor(() -> LoginTest.logged("/app/unbind_alias").contains("\"state\":\"ok\"")));
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.user_nick)).getText().toString());
        LoginTest.type(login, R.id.account_et, "demo");
        LoginTest.type(login, R.id.pwd_et, "demo123");
        tap(login.findViewById(R.id.login_bt));
        assertTrue(AppRun.waitFor(login::isFinishing));
        // After the login screen finishes, a short pause lets the main screen update; the Mine tab
        // must be selected again (accent colour) and show the shop name, proving re-login returns
        // to this tab.
        AppRun.pass(100);
        assertEquals(main.getResources().getColor(R.color.colorAccent), ((TextView) main.findViewById(R.id.main_tab_mine)).getCurrentTextColor());
        assertEquals("示例小店", ((TextView) main.findViewById(R.id.user_nick)).getText().toString());
    }

    /**
     * Writes a solid-colour w×h JPEG at quality 100, creating parent directories first; the test
     * uses it to write the files the camera and crop apps would produce.
     */
    static void writeImage(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 80, 40));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    @Test
    public void a8_avatar_cameraCropCompressUploadThenDefault() throws Exception {
        MainActivity main = mineTab();
        tap(main.findViewById(R.id.head_iv));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // Before any avatar is set the sheet hides tv_default; it appears only after an upload, as
        // checked further down.
        assertEquals(View.GONE, sheet.findViewById(R.id.tv_default).getVisibility());
        tap(sheet.findViewById(R.id.tv_take_photo));
        // The first take-photo tap asks for permission instead of opening the camera, so once it
        // is granted the sheet is opened and tapped again.
        assertTrue(AppRun.answerPermission(main, true));
        tap(main.findViewById(R.id.head_iv));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo));

        // the camera app writes its photo where it was told, then the crop app its square
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera result carries no data, so the app must read its photo from
        // kfk_head_local.jpg; writing that file before delivering the result makes it exist when
        // the app looks.
        writeImage(new File(Utils.getLocalBasePath() + "kfk_head_local.jpg"), 1600, 1200);
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // The crop app writes to whatever Uri the app passed as "output", so the 300×300 square is
        // written at that path.
        Uri output = crop.intent.getParcelableExtra("output");
        writeImage(new File(output.getPath()), 300, 300);
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);

        // Upload is asynchronous; success shows as a non-empty head URL under the test server's
        // files/ path, and the local camera photo must be deleted afterwards.
        assertTrue(AppRun.waitFor(() -> !CacheUtil.getHeadUrl().isEmpty()));
        assertTrue(CacheUtil.getHeadUrl().startsWith(AppRun.server().baseUrl() + "files/"));
        assertFalse(new File(Utils.getLocalBasePath() + "kfk_head_local.jpg").exists());

        tap(main.findViewById(R.id.head_iv));
        sheet = ShadowDialog.getLatestDialog();
        // Once an avatar is set the sheet offers tv_default; choosing it clears the cached URL and
        // the text placeholder (R.id.name) becomes visible again.
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.tv_default).getVisibility());
        tap(sheet.findViewById(R.id.tv_default));
        assertTrue(AppRun.waitFor(() -> CacheUtil.getHeadUrl().isEmpty()));
        assertEquals(View.VISIBLE, main.findViewById(R.id.name).getVisibility());
    }

    @Test
    public void a9_feedback_emptyRefusedTextSent() throws Exception {
        MainActivity main = mineTab();
        tap(rowClick(main, "问题反馈"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_et)).setText("   ");
        tap(dialog.findViewById(R.id.question_commit));
        assertEquals("请输入反馈内容", toast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.input_et)).setText("希望增加批量导出");
        tap(dialog.findViewById(R.id.question_commit));
        // Valid feedback closes the dialog once the reply arrives, after which the success toast
        // is shown.
        assertTrue(AppRun.waitFor(() -> !dialog.isShowing()));
        assertEquals("反馈成功", toast());
    }
}
