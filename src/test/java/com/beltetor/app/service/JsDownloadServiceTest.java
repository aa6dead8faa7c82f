package com.beltetor.app.service;

import android.content.Intent;

import com.beltetor.app.AppRun;
import com.beltetor.app.activity.MainActivity;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

/** S7: the main screen's web bundle service fetches a newer bundle, unzips it and switches the web layer to it. */
@RunWith(RobolectricTestRunner.class)
public class JsDownloadServiceTest {

    @Test
    public void s7_webBundle_downloadUnzipSwitchAndReload() throws Exception {
        try (InputStream builtIn = AppRun.app().getAssets().open("release/index.html")) {
            String page = new Scanner(builtIn, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("__func_to_run") && page.contains("loadFinish()"));
        }
        AppRun.logIn();
        StubServer server = AppRun.server();
        // the server publishes bundle 9.9, with a folder in it
        File published = new File((File) ReflectionHelpers.getField(server, "files"), "web-9.9.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(published))) {
            zip.putNextEntry(new ZipEntry("static/"));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("static/app.js"));
            zip.write("var v = '9.9';".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("index.html"));
            zip.write("<html><body>9.9</body></html>".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        server.setting("js_version", "9.9");
        String before = Constants.urls.getWebUrl();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(AppRun.app(), MainActivity.class)).setup().get();
            Intent started;
            do {
                started = shadowOf(AppRun.app()).getNextStartedService();
            } while (!JsDownloadService.class.getName().equals(started.getComponent().getClassName()));
            Robolectric.buildService(JsDownloadService.class, started).create().startCommand(0, 1);

            File dir = new File(Utils.getLocalBasePath() + ".js_9.9");
            String local = "file://" + dir.getPath() + "/index.html#";
            assertTrue(AppRun.waitFor(() -> local.equals(route(main))));
            assertEquals(local, Constants.urls.getWebUrl());
            assertTrue(new File(dir, "index.html").isFile());
            assertTrue(new File(dir, "static/app.js").isFile());
            assertFalse(new File(dir.getPath() + "static").exists());
            assertTrue(AppRun.waitFor(() -> "9.9".equals(ToolSharedPreference.getString(main, "sp_key_current_js_version", ""))));
        } finally {
            server.setting("js_version", "1.0");
            Constants.urls.setWebUrl(before);
        }
    }
}
