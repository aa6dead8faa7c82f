package com.beltetor.app;

import android.Manifest;
import android.app.Application;

import com.beltetor.app.service.InitService;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The application object. onCreate only records the instance and hands the SDK set-up (push,
 * crash handler, analytics, X5) to InitService, so nothing here touches Constants.
 */
public class KfkApplication extends Application {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Created on first use by the WeChat login and bind screens.
     */
    public static IWXAPI api;

    public static String jPushRegistId = "";

    private static KfkApplication app;

    private String curChatUid = "";
    private boolean netWorkAvailable = true;

    public static KfkApplication getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        InitService.startActionInit(this);
    }

    /**
     * Only checks: an application cannot ask for a permission, the screens do that.
     */
    public boolean checkWriteExternalPermissions() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The id of the chat on screen, "" when none is open.
     */
    public String getCurChatUid() {
        return curChatUid;
    }

    public void setCurChatUid(String curChatUid) {
        this.curChatUid = curChatUid == null ? "" : curChatUid;
    }

    public void setNetWorkAvailable(boolean netWorkAvailable) {
        this.netWorkAvailable = netWorkAvailable;
    }
}
