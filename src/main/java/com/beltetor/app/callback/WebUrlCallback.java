/*
 * Single-method listener that receives a URL string to open.
 */
package com.beltetor.app.callback;

public interface WebUrlCallback {
    void openUrl(String url);
}
