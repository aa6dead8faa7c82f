/*
 * Each Android version has its own check. On 10 and later it asks the default display for a
 * cutout, and on 9 it asks the activity window's insets. Older versions try a series of vendor
 * checks in turn, found by reflection, so a class or method that does not exist simply counts as
 * no notch.
 */
package com.beltetor.app.util;

import android.app.Activity;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.view.Display;
import android.view.WindowInsets;

/**
 * Tells whether the screen has a notch (cutout): from the display on Android 10+, from the
 * window on Android 9, and from the makers' own flags before that.
 */
public class NotchScreenUtils {

    public static boolean hasNotchScreen(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DisplayManager dm = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
            Display display = dm == null ? null : dm.getDisplay(Display.DEFAULT_DISPLAY);
            return display != null && display.getCutout() != null;
        }
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
            // On Android 9 a context that is not an activity has no window to ask, so the answer
            // is false.
            if (!(context instanceof Activity)) {
                return false;
            }
            // Root insets are null until the decor view is attached to a window, so a call made
            // too early, such as in onCreate, returns false.
            WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
            return insets != null && insets.getDisplayCutout() != null;
        }
        // The checks run left to right and stop at the first one that is true; a device without a
        // given vendor class or feature just fails that check.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism")
                || invokeFlag("com.huawei.android.util.HwNotchSizeUtil", "hasNotchInScreen")
                || invokeFlag("android.util.FtFeature", "isFeatureSupport", 0x20)
                || Integer.valueOf(1).equals(invoke("android.os.SystemProperties", "getInt", "ro.miui.notch", 0));
    }

    private static boolean invokeFlag(String className, String method, Object... args) {
        return Boolean.TRUE.equals(invoke(className, method, args));
    }

    private static Object invoke(String className, String method, Object... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            for (int i = 0; i < args.length; i++) {
                // getMethod matches exact parameter types, so an Integer argument is looked up as
                // a primitive int and any other argument by its own class.
                types[i] = args[i] instanceof Integer ? int.class : args[i].getClass();
            }
            return Class.forName(className).getMethod(method, types).invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }
}
