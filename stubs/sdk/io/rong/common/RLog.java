// Stand-in for the RongCloud IM SDK (not served by any registry): only the members this app calls.
package io.rong.common;

import android.util.Log;

/**
 * The SDK's error log, written to the Android log.
 */
public class RLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
