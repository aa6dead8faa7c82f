package com.beltetor.app.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltetor.app.AppRun;
import com.beltetor.app.activity.MainActivityTest;
import com.beltetor.app.bean.AppUpdateBean;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.util.CrashHandler;
import com.beltetor.app.util.Utils;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** S9 services: network watch, APK update, start-up initialisation. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @Test
    public void s9_netWorkService_announcesTheNetworkComingBack() throws Exception {
        int[] announced = new int[1];
        LocalBroadcastManager.getInstance(AppRun.app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                announced[0]++;
            }
        }, new IntentFilter("action_network_changed"));
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        Robolectric.buildService(NetWorkService.class).create().startCommand(0, 1);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        AppRun.waitFor(() -> false, 1500);
        assertEquals(0, announced[0]);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(AppRun.waitFor(() -> announced[0] == 1, 3000));
        AppRun.waitFor(() -> false, 1200);
        assertEquals(1, announced[0]);
    }

    @Test
    public void s9_appUpdateService_downloadsTheApkAndOpensTheInstaller() throws Exception {
        AppRun.logIn();
        String[] url = new String[1];
        ApiManager.checkUpdate(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean bean) {
                url[0] = ((AppUpdateBean) bean).getData().getDown_url_android();
            }
        });
        assertTrue(AppRun.waitFor(() -> url[0] != null));
        MainActivityTest.freshFileProvider();
        File apk = new File(Utils.getLocalBasePath(), "update.apk");
        AppUpdateService.startUpdateService(AppRun.app(), url[0], apk.getPath());
        Robolectric.buildService(AppUpdateService.class, shadowOf(AppRun.app()).getNextStartedService()).create();
        Intent[] installer = new Intent[1];
        assertTrue(AppRun.waitFor(() -> (installer[0] = AppRun.nextIntent()) != null));
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        assertEquals("content://com.beltetor.app.fileProvider/external/kfk/update.apk", installer[0].getDataString());
        assertTrue(apk.length() > 0);
    }

    @Test
    public void s9_initService_startedByTheApplicationInitialisesPushAndCrashHandler() throws Exception {
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        // offline, so that the X5 SDK it initialises tries no download from its vendor
        ConnectivityManager cm = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            Intent started = shadowOf(AppRun.app()).getNextStartedService();
            assertEquals(InitService.class.getName(), started.getComponent().getClassName());
            Robolectric.buildService(InitService.class, started).create().startCommand(0, 1);
            assertTrue(AppRun.waitFor(() -> !JPushInterface.getRegistrationID(AppRun.app()).isEmpty()));
            assertTrue(AppRun.waitFor(() -> Thread.getDefaultUncaughtExceptionHandler() == CrashHandler.getInstance()));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertSame(before, Thread.getDefaultUncaughtExceptionHandler());
    }
}
