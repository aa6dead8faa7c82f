/*
 * Shows toasts built from a custom layout and keeps the last one in a static field, so each new
 * toast cancels the one before it. The overloads fill in defaults: the application context or
 * resources, a short duration, centered gravity and offset 0. They all end in the five-argument
 * method. The boolean overload adds a throttle driven by the static fields TOAST_LAST_TIME and
 * IS_BLE_CONNECT_TIP.
 */
package com.beltetor.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.beltetor.app.KfkApplication;
import com.beltetor.app.R;

public class ToolToast {

    /**
     * The throttle interval in milliseconds. It is public and mutable, so callers can change it.
     */
    public static long TIME_JIANGE = 1000;
    public static boolean IS_BLE_CONNECT_TIP = false;
    /**
     * Only the boolean overload updates this. Toasts from the other overloads do not reset the
     * throttle.
     */
    public static long TOAST_LAST_TIME = 0;

    /**
     * In the tip state, true calls are throttled and a false call shows at once and leaves the
     * state. Outside it, a true call always shows and enters the state, and a false call shows
     * when TIME_JIANGE has passed since the last one.
     */
    public static void showToast(boolean isDraw, Context ctx, String msg) {
        if (IS_BLE_CONNECT_TIP) {
            // 如果现在显示的就是一个蓝牙连接，那么能让蓝牙连接进来的，都为true,只有未连接为false
            Long nowTime = System.currentTimeMillis();
            if (isDraw) {
                // With the default 1000 ms and the tip state on, a true call at 0 ms shows. A true
                // call at 600 ms is dropped, and one at 1000 ms shows.
                if (nowTime - TOAST_LAST_TIME >= TIME_JIANGE) {
                    showToast(ctx, msg);
                    TOAST_LAST_TIME = nowTime;
                }
            } else {
                showToast(ctx, msg);
                TOAST_LAST_TIME = nowTime;
                IS_BLE_CONNECT_TIP = isDraw;
            }
        } else {
            //如果现在显示的不是蓝牙提示信息
            Long nowTime = System.currentTimeMillis();
            if (isDraw) {
                showToast(ctx, msg);
                TOAST_LAST_TIME = nowTime;
                IS_BLE_CONNECT_TIP = isDraw;
            } else if (nowTime - TOAST_LAST_TIME >= TIME_JIANGE) {
                showToast(ctx, msg);
                TOAST_LAST_TIME = nowTime;
            }
        }
    }

    /**
     * Holds the toast shown last, so the next call can cancel it.
     */
    private static Toast toast;

    public static void showToast(int msgId) {
        // The string resource is resolved through the application's resources, so no Context is
        // needed.
        Resources res = KfkApplication.getApp().getResources();
        showToast(res.getString(msgId));
    }

    public static void showToast(CharSequence msg) {
        showToast(KfkApplication.getApp().getApplicationContext(), msg);
    }

    public static void showToast(Context context, CharSequence msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, CharSequence msg, int len) {
        showToast(context, msg, len, Gravity.CENTER, 0);
    }

    public static void showToast(Context context, CharSequence msg, int len, int gravity, int offset) {
        // Null or empty messages are ignored, and the current toast stays up.
        if (TextUtils.isEmpty(msg)) return;
        // Cancelling first stops messages from queuing behind one another.
        if (toast != null) toast.cancel();
        View view = View.inflate(context, R.layout.toast_layout, null);

        ((TextView) view.findViewById(R.id.msg_tv)).setText(msg);
        // makeText only supplies a toast object. Its text view is replaced by the inflated layout,
        // and the duration is replaced by len.
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        // The horizontal offset is always 0, and offset moves the toast vertically.
        toast.setGravity(gravity, 0, offset);
        toast.setDuration(len);
        toast.setView(view);
        toast.show();

    }

    public static void showToast(String msg, int gravity) {
        showToast(KfkApplication.getApp(), msg, Toast.LENGTH_SHORT, gravity, 0);
    }

    public static void showToast(String msg, int gravity, int offset) {
        showToast(KfkApplication.getApp(), msg, Toast.LENGTH_SHORT, gravity, offset);
    }
}
