/*
 * Writes cookie strings into the WebView CookieManager and can clear them all. setCookies splits
 * the string on ";" and passes each piece to the static synCookies. That method adds Path=/ and a
 * fixed Expires value, then syncs through CookieSyncManager; removeCookie clears every cookie and
 * syncs the same way.
 */
package com.beltetor.app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class Cookie {

    public static void setCookies(Context context,String url,String cookies) {


        if (TextUtils.isEmpty(cookies)){
            return;
        }

        // For example, "a=1;b=2" is stored as two cookies, "a=1" and "b=2"; any space after a ";"
        // stays at the start of the next piece.
        String[] pieces = cookies.split(";");
        if (pieces != null && pieces.length > 0) {
            for(String cookie:pieces){
                synCookies(context,url,cookie);
            }
        }

    }

    @TargetApi(21)
    private void synCookies(String url, String cookie) {
        try{
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookie);
            cookieManager.flush();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private static void synCookies(Context context, String url, String cookie) {
        // createInstance has to run before CookieSyncManager.getInstance(), which throws if no
        // instance has been created.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie+";Path=/;Expires=Sun, 17 Feb 2219 02:56:15 GMT");
        CookieSyncManager.getInstance().sync();
    }

    public static void removeCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

}
