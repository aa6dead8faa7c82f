/*
 * Tests the app's services under Robolectric against StubServer. NetWorkService announces a
 * network coming back through a local broadcast. AppUpdateService downloads an APK and opens the
 * installer, or ends as a failed download. InitService sets up JPush and the crash handler.
 * JsDownloadService fetches a zipped web bundle, unzips it and switches MainActivity to it.
 * Results are awaited with AppRun.waitFor instead of being checked at once. Tests that change
 * shared state (the default exception handler, the server's js_version, the web url) put it back
 * in finally blocks.
 */
package com.beltetor.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltetor.app.AppRun;
import com.beltetor.app.activity.MainActivity;
import com.beltetor.app.activity.MainActivityTest;
import com.beltetor.app.bean.AppUpdateBean;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.CrashHandler;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.Utils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.StubServer;

import static com.beltetor.app.activity.MainActivityTest.route;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S7 web bundle service; S9 services: network watch, APK update, start-up initialisation. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void s9_netWorkService_announcesTheNetworkComingBack() throws Exception {
        // One-element array, so the anonymous receiver can increment a count held outside it.
        int[] announced = new int[1];
        LocalBroadcastManager.getInstance(AppRun.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0]++;
            }
        }, new IntentFilter("action_network_changed"));
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Robolectric.buildService(NetWorkService.class).create().startCommand(0, 1);
        // The network is set to disconnected first; losing the network must not produce an
        // announcement.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The condition is never true, so this simply waits the full 1500 ms before the count is
        // checked.
        AppRun.waitFor(() -> false, 1500);
        assertEquals(0, announced[0]);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Reconnecting must announce once. The further 1200 ms wait then makes sure no second
        // announcement follows.
        assertTrue(AppRun.waitFor(() -> announced[0] == 1, 3000));
        AppRun.waitFor(() -> false, 1200);
        assertEquals(1, announced[0]);
    }

    @Test
    public void s9_appUpdateService_downloadsTheApkAndOpensTheInstaller() throws Exception {
        AppRun.logIn();
        String[] url = new String[1];
        // The APK url comes from the server's update check, so the download fetches what the stub
        // publishes.
        ApiManager.checkUpdate(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                url[0] = ((AppUpdateBean) bean).getData().getDown_url_android();
            }
        });
        assertTrue(AppRun.waitFor(() -> url[0] != null));
        AppRun.freshFileProvider();
        File apk = new File(Utils.getLocalBasePath(), "update.apk");
        AppUpdateService.startUpdateService(AppRun.app(), url[0], apk.getPath());
        // startUpdateService only records a start request; building and creating the service with
        // that intent is what runs it.
        Robolectric.buildService(AppUpdateService.class, shadowOf(AppRun.app()).getNextStartedService()).create();
        Intent[] installer = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (installer[0] = AppRun.nextIntent()) != null));
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertEquals("content://com.beltetor.app.fileProvider/external/kfk/update.apk", installer[0].getDataString());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void s9_appUpdateService_aMissingApkEndsTheServiceAsAFailedDownload() throws Exception {
        String apk = new File(Utils.getLocalBasePath(), "update.apk").getPath();
        // The server has no APK for version 0.0, so the download fails.
        AppUpdateService.startUpdateService(AppRun.app(), AppRun.server().baseUrl() + "files/app-0.0.apk", apk);
        AppUpdateService service = Robolectric.buildService(AppUpdateService.class, shadowOf(AppRun.app()).getNextStartedService()).create().get();
        // A failed download stops the service, shows the "下载失败" toast and sends the loading_over
        // broadcast.
        assertTrue(AppRun.waitFor(() -> shadowOf(service).isStoppedBySelf()));
        assertEquals("下载失败", AppRun.toast());
        assertTrue(shadowOf(AppRun.app()).getBroadcastIntents().stream()
                .anyMatch(i -> "android.intent.action.loading_over".equals(i.getAction())));
    }

    @Test
    public void s9_initService_startedByTheApplicationInitialisesPushAndCrashHandler() throws Exception {
        // CrashHandler installs itself as the process-wide default handler, so the previous
        // handler is saved here and restored in finally; otherwise later tests would inherit it.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // offline, so that the X5 SDK it initialises tries no download from its vendor
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device looks offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            // The application starts InitService on start-up, so it is expected as the first
            // started service.
            Intent started = shadowOf(AppRun.app()).getNextStartedService();
            assertEquals(InitService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(InitService.class, started).create().startCommand(0, 1);
            // The registration id stays empty until JPush init runs in the service.
            assertTrue(AppRun.waitFor(() -> !JPushInterface.getRegistrationID(AppRun.app()).isEmpty()));
            assertTrue(AppRun.waitFor(() -> Thread.getDefaultUncaughtExceptionHandler() == CrashHandler.getInstance()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void s7_webBundle_downloadUnzipSwitchAndReload() throws Exception {
        try (InputStream builtIn = AppRun.app().getAssets().open("release/index.html")) {
            // The "\A" delimiter makes next() return the whole asset as one string.
            String page = new Scanner(builtIn, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("__func_to_run") && page.contains("loadFinish()"));
        }
        AppRun.logIn();
        StubServer server = AppRun.server();
        // the server publishes bundle 9.9, with a folder in it
        File published = new File((File) ReflectionHelpers.getField(server, "files"), "web-9.9.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(published))) {
            // The explicit "static/" directory entry checks that unzipping makes a folder for it
            // instead of a file.
            zip.putNextEntry(new ZipEntry("static/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("static/app.js"));
            zip.write("var v = '9.9';".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html><body>9.9</body></html>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        // A js_version newer than the current one makes the app download the 9.9 bundle.
        server.setting("js_version", "9.9");
        String before = Constants.urls.getWebUrl();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)).setup().get();
            Intent started;
            // Skips the other services started by MainActivity until the JsDownloadService start
            // request turns up.
            do {
                started = shadowOf(AppRun.app()).getNextStartedService();
            } while (!JsDownloadService.class.getName().equals(started.getComponent().getClassName()));
            Robolectric.buildService(JsDownloadService.class, started).create().startCommand(0, 1);

            // The target folder is the base path with ".js_9.9" appended directly, without a
            // separator.
            File dir = new File(Utils.getLocalBasePath() + ".js_9.9");
            String local = "file://" + dir.getPath() + "/index.html#";
            assertTrue(AppRun.waitFor(() -> local.equals(route(main))));
            assertEquals(local, Constants.urls.getWebUrl());
            assertTrue(new File(dir, "index.html").isFile());
            assertTrue(new File(dir, "static/app.js").isFile());
            // Checks that the entry "static/" was not joined to the folder path without a
            // separator.
            assertFalse(new File(dir.getPath() + "static").exists());
            // The new version is recorded in preferences after the switch, so it is awaited
            // separately.
            assertTrue(AppRun.waitFor(() -> "9.9".equals(ToolSharedPreference.getString(main, "sp_key_current_js_version", ""))));
        } finally {
            // Puts back the server's 1.0 bundle and the previous web url, so other tests start
            // from the built-in page.
            server.setting("js_version", "1.0");
            Constants.urls.setWebUrl(before);
        }
    }
}
