/*
 * Bridges JavaScript in a WebView page to native code: getToken returns the cached token, and
 * every other method forwards a page action to the JsCallback set through setCallback. Each action
 * except barcolor uses one throttle: it compares the current time with lastOptionTime, forwards
 * only when more than optionSpaceTime has passed, then records the new time. Because that
 * timestamp is shared, rapid calls to different actions suppress each other. The WebView calls
 * these methods on its own background thread rather than the UI thread.
 */
package com.beltetor.app.callback;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Utils;

public class JSInterface {
    private static final String TAG = "JSInterface";
    /**
     * Stays null until setCallback is called; every forwarding method checks for null, so actions
     * arriving before then are silently dropped.
     */
    JsCallback callback;

    /**
     * Time of the last throttled call attempt in milliseconds; starting at 0 lets the very first
     * call pass.
     */
    private long lastOptionTime = 0;
    /**
     * A call passes only if strictly more than 300 ms have elapsed, so a gap of exactly 300 ms is
     * rejected.
     */
    private long optionSpaceTime = 300;

    public void setCallback(JsCallback callback){
        this.callback = callback;
    }

    /**
     * Not throttled, so every call reads CacheUtil and writes a log line.
     */
    @JavascriptInterface
    public String getToken(){
        String token = CacheUtil.getToken(false);
        Utils.log(TAG,"js获取token");
        return token;
    }
    @JavascriptInterface
    public void bindWechat(){
        long current = System.currentTimeMillis();
        // Example: calls at 1000, 1200 and 1450 ms: the first passes, the second is dropped (200 ≤
        // 300), and the third is also dropped because lastOptionTime moved to 1200, leaving a gap
        // of 250.
        if (current-lastOptionTime>optionSpaceTime){
            if (null!=callback){
                callback.bindWechat();
            }
        }
        // Updated even when the call was dropped or no callback exists, so taps that keep coming
        // under 300 ms apart keep being ignored.
        lastOptionTime = current;
    }
    @JavascriptInterface
    public void logOut(){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime){
            if (null!=callback){
                callback.logOut();
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void toCash(){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime){
            if (null!=callback){
                callback.toCash();
            }
        }
        lastOptionTime = current;
    }
    @JavascriptInterface
    public void back(){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime){
            if (null!=callback){
                callback.back();
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void to_personal(){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime){
            if (null!=callback){
                callback.to_personal();
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void openWithBrowser(String url){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime){
            if (null!=callback){
                callback.openWithBrowser(url);
            }
        }
        lastOptionTime = current;
    }

    /**
     * The page passes text first, but the callback receives info first; keep this order in step
     * with JsCallback.copyText.
     */
    @JavascriptInterface
    public void copyText(String text, String info){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime){
            if (null!=callback){
                callback.copyText(info,text);
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void openReportService(String kefuId, String link, String orderId, String message){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime){
            if (null!=callback){
                callback.openReportService(kefuId,link,orderId,message);
            }
        }
        lastOptionTime = current;
    }

    /**
     * Not throttled and leaves lastOptionTime untouched, so every color update reaches the
     * callback and never blocks other actions; each call is also logged at error level.
     */
    @JavascriptInterface
    public void barcolor(String color,int textColorWhite)
    {
        Log.e(TAG, "barcolor: "+color+"  textColorWhite=="+textColorWhite );
        if (null!=callback){
            callback.barcolor(color,textColorWhite);
        }
    }

    @JavascriptInterface
    public void toIndex(){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime) {
            if (null != callback) {
                callback.toIndex();
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void toMine(){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime) {
            if (null != callback) {
                callback.toMine();
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void toExist(){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime) {
            if (null != callback) {
                callback.toExist();
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void toQuery(String keyword){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime) {
            if (null != callback) {
                callback.toQuery(keyword);
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void toCards(String id,String name){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime) {
            if (null != callback) {
                callback.toCards(id,name);
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void toMsg(){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime) {
            if (null != callback) {
                callback.toMsg();
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void toPush(){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime) {
            if (null != callback) {
                callback.toPush();
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void toPushNotice(){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime) {
            if (null != callback) {
                callback.toPushNotice();
            }
        }
        lastOptionTime = current;
    }

    @JavascriptInterface
    public void sendMessage(String msg){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime) {
            if (null != callback) {
                callback.sendMessage(msg);
            }
        }
        lastOptionTime = current;
    }

    /**
     * Shares the same throttle, so a load-finished signal arriving within 300 ms of any other
     * bridge action is lost rather than queued.
     */
    @JavascriptInterface
    public void loadFinish(){
        long current = System.currentTimeMillis();
        if (current-lastOptionTime>optionSpaceTime) {
            if (null != callback) {
                callback.loadFinish();
            }
        }
        lastOptionTime = current;
    }
}
