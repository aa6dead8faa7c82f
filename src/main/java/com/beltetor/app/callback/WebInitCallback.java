/*
 * Single-method listener that is called when web setup finishes.
 */
package com.beltetor.app.callback;

public interface WebInitCallback {
    void initFinish();
}
