/*
 * Status bar listener that takes the bar color as a string and the text color as an integer flag.
 */
package com.beltetor.app.callback;

/**
 * 改变状态栏颜色回调
 */

public interface StatusBarColorCallback {
    void barColor(String color);
    void textColorWhite(int textColorWhite);
}
