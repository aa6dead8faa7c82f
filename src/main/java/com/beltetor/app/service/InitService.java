/*
 * Runs the app's one-time SDK setup off the main thread. startActionInit sends an Intent tagged
 * with a private action. IntentService delivers it to onHandleIntent on its worker thread, and
 * LoadInit runs only when the action matches. LoadInit then sets up push, the crash handler,
 * analytics and the X5 web core in sequence, and registers X5 listeners that only write logs.
 */
package com.beltetor.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import cn.jpush.android.api.JPushInterface;

import com.beltetor.app.util.CrashHandler;
import com.beltetor.app.util.Utils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 初始化服务
 */

public class InitService extends IntentService {

    private static final String TAG = "InitService";
    /**
     * Marks the Intents this service acts on; onHandleIntent ignores any other action.
     */
    private static final String ACTION_INIT = "InitService_action";

    public InitService() {
        super("InitService");
    }

    /**
     * Starts this service to run the SDK set-up. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startActionInit(Context context) {
        // startService can throw, for example when it is called from the background on API 26 and
        // later; the exception is only printed, so in that case setup does not run.
        try {
            Intent intent = new Intent(context, InitService.class);
            intent.setAction(ACTION_INIT);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // A null action makes equals return false, so such Intents are ignored.
            if (ACTION_INIT.equals(action)) {
                LoadInit();
            }
        }
    }

    private void LoadInit() {
        //推送初始化
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);

        //初始化异常捕获
        CrashHandler.getInstance().init(this);

        // The arguments are the app key, the channel name "official", the phone device type and a
        // push secret passed as null.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "official", UMConfigure.DEVICE_TYPE_PHONE, null);
        // 选用手动页面采集模式
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setProcessEvent(true);//支持多进程打点
        MobclickAgent.setCatchUncaughtExceptions(true);// 设置捕获异常

        //初始化X5WebView
        QbSdk.initX5Environment(getApplicationContext(), new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5Core) {
                // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
                Utils.log(TAG, " onViewInitFinished is " + isX5Core);
            }

            @Override
            public void onCoreInitFinished() {

            }
        });

        // Logs the download and install result codes and the progress of the X5 core.
        QbSdk.setTbsListener(new TbsListener() {
            @Override
            public void onDownloadFinish(int i) {
                Utils.log(TAG, "onDownloadFinish: " + i);
            }

            @Override
            public void onInstallFinish(int i) {
                Utils.log(TAG, "onInstallFinish: " + i);
            }

            @Override
            public void onDownloadProgress(int progress) {
                Utils.log(TAG, "onDownloadProgress: " + progress);
            }
        });
    }
}
