/*
 * On the "arui.alarm.action" broadcast, opens MainActivity in a new task unless Utils.containsAct
 * reports it present; other actions are only logged.
 */
package com.beltetor.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beltetor.app.activity.MainActivity;
import com.beltetor.app.util.Utils;

/**
 * 闹钟广播接收
 */
public class Alarmreceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Utils.log("闹钟广播", "收到广播action===" + intent.getAction());
        if (intent.getAction().equals("arui.alarm.action")) {
            String mainAct = "com.beltetor.app.activity.MainActivity";
            if (!Utils.containsAct(mainAct)) {
                Intent mainIntent = new Intent();
                mainIntent.setClass(context, MainActivity.class);
                // NEW_TASK is required because a receiver's context is not an Activity.
                mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
            }
        }
    }
}
