package com.beltetor.app.util;

import android.util.Base64;

public class Base64Utils {

    /**
     * Accepts the standard alphabet, with or without line breaks and padding.
     */
    public static byte[] decode(String base64) {
        return Base64.decode(base64, Base64.DEFAULT);
    }
}
