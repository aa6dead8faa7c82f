package com.fenrodor.rxpicker.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts for the picker.
 */
public class T {

    public static void show(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
