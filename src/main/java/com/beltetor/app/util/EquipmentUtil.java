package com.beltetor.app.util;

import android.content.Context;
import android.os.Build;

public class EquipmentUtil {

    /**
     * What the server records about the signing-in device, e.g.
     * "Xiaomi MI 8;Android 10;1.0.0".
     */
    public static String getDeviceInfo(Context context) {
        return Build.BRAND + " " + Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";" + Utils.getVersionName(context);
    }
}
