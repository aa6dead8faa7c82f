/*
 * On boot completion or the app's own "user_start" action, starts JsDownloadService if it is not
 * already running. It then opens MainActivity in a new task if it is not present.
 */
package com.beltetor.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltetor.app.activity.MainActivity;
import com.beltetor.app.service.JsDownloadService;
import com.beltetor.app.util.Utils;

public class AutoStartBroadcastReceiver extends BroadcastReceiver {
    private final String action_boot = "android.intent.action.BOOT_COMPLETED";
    /**
     * Public so other code can send this action to trigger the same start-up as boot.
     */
    public static final String action_start = "user_start";

    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.log("自启动广播", "收到广播action==" + intent.getAction());
        if (intent.getAction().equals(action_boot) || intent.getAction().equals(action_start)) {
            //是否有Jsdownload服务在运行
            String jsService = "com.beltetor.app.service.JsDownloadService";
            boolean isJsRunning = Utils.isServiceRunning(context, jsService);
            if (!isJsRunning)
                try {
                    context.startService(new Intent(context, JsDownloadService.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            //MainActivity是否已存在
            String mainAct = "com.beltetor.app.activity.MainActivity";
            if (!Utils.containsAct(mainAct)) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(context, MainActivity.class);
                // NEW_TASK is needed to start an activity from a receiver's context.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }
    }
}
