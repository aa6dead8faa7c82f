// Stand-in for the Umeng common SDK (not served by any registry): only the members this app calls.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Records the configuration calls in the log under the tag "UMConfigure".
 */
public class UMConfigure {
    private static final String TAG = "UMConfigure";

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appKey + " channel " + channel + " deviceType " + deviceType);
    }

    public static void setProcessEvent(boolean enable) {
        Log.i(TAG, "processEvent " + enable);
    }
}
