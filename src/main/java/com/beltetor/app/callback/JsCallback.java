/*
 * Receives the page actions forwarded by JSInterface, one method per bridge method of the same
 * name, with the arguments passed straight through; copyText is the exception, as its two strings
 * arrive in swapped order.
 */
package com.beltetor.app.callback;

public interface JsCallback {
    void bindWechat();
    void logOut();
    void toCash();
    void back();
    void to_personal();
    void openWithBrowser(String url);
    void copyText(String info, String text);
    void openReportService(String kefuId,String link,String orderId,String message);
    void barcolor(String color, int textColorWhite);


    void toIndex();
    void toMine();
    void toExist();
    void toQuery(String keyword);
    void toCards(String id,String name);
    void toMsg();
    void toPush();
    void toPushNotice();
    void sendMessage(String msg);
    void loadFinish();
}
