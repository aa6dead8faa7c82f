/*
 * Listener for search result actions: a delete check flag, layout taps, card changes, and password
 * visibility by id.
 */
package com.beltetor.app.callback;

public interface SearchResultAdpaterCallback {
    void clickCheck(boolean isDelete);
    void clickLayout();
    void changeCard(int id);
    void showCardWithPwd(int id,boolean isShow);
}
