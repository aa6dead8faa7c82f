// Stand-in for the Umeng analytics SDK (not served by any registry): only the members this app calls.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Records each analytics call in the log under the tag "MobclickAgent" instead of reporting it.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        MANUAL
    }

    public static void setPageCollectionMode(PageMode mode) {
        Log.i(TAG, "pageCollectionMode " + mode);
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        Log.i(TAG, "catchUncaughtExceptions " + enable);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, "event " + eventId);
    }

    public static void onProfileSignIn(String id) {
        Log.i(TAG, "signIn " + id);
    }

    public static void onProfileSignIn(String provider, String id) {
        Log.i(TAG, "signIn " + provider + " " + id);
    }

    public static void onProfileSignOff() {
        Log.i(TAG, "signOff");
    }
}
