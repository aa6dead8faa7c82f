package com.beltetor.app.callback;

public interface WebPageCallback {
    void bindWechat();
    void logOut();
    void barColor(String barColor);
    void barColor(int barColorWhite);
    void textColorWhite(int textColor);
    void startChatActivity(String user, String userType);
    void webFinish();
}
