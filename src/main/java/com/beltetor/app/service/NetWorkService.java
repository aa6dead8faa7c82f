/*
 * Polls connectivity once per second on a background thread and sends the local broadcast
 * "action_network_changed" whenever the network returns after being down. onStartCommand starts
 * the polling thread only if none is alive. isNetWorkAvailable holds the last observed state and
 * starts as true, so a first check that finds the network connected sends nothing.
 */
package com.beltetor.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.beltetor.app.util.Utils;

/**
 * 网络监听服务
 */

public class NetWorkService extends Service {

    private Thread thread;
    private boolean isNetWorkAvailable = true;

    public NetWorkService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Repeated start requests reuse the running poller instead of adding another.
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(runnable);
            thread.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    Runnable runnable = () -> {
        while (true) {
            if (Utils.isNetWorkConnected(NetWorkService.this)) {
                // Fires only on a down-to-up change. For example, checks that read up, down, down,
                // up send a single broadcast, at the fourth check.
                if (!isNetWorkAvailable) {
                    Intent updateIntent = new Intent("action_network_changed");
                    LocalBroadcastManager.getInstance(NetWorkService.this).sendBroadcast(updateIntent);
                }
                isNetWorkAvailable = true;
            } else {
                isNetWorkAvailable = false;
            }

            try {
                // An interrupt is caught and polling continues, because the loop has no exit.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    };
}
