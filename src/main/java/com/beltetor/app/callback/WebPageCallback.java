/*
 * Web page listener in which barColor is overloaded for string and integer colors, and chat
 * opening takes a target id and an order number.
 */
package com.beltetor.app.callback;

public interface WebPageCallback {
    void bindWechat();
    void logOut();
    void barColor(String barColor);
    void barColor(int color);
    void textColorWhite(int isWhite);
    void startChatActivity(String targetId, String orderNum);
    void webFinish();
}
