package com.beltetor.app.util;

import android.view.Gravity;
import android.widget.Toast;

import com.beltetor.app.KfkApplication;

import java.util.Map;

/**
 * Shows a push message (title and content) as a toast near the top of the screen.
 */
public class PushToast {

    private static final PushToast instance = new PushToast();

    public static PushToast getInstance() {
        return instance;
    }

    /**
     * @param extras the push's extra fields; a toast cannot be tapped, so they are not shown
     */
    public void createToast(String title, String content, Map<String, String> extras) {
        ToolToast.showToast(KfkApplication.getApp(), title + "\n" + content, Toast.LENGTH_LONG, Gravity.TOP, Utils.dp2px(60));
    }
}
