/*
 * Downloads an APK and hands it to the system package installer. startUpdateService stores the
 * download URL and target path in static fields and then starts the service, so these fields must
 * be set before the service reads them. onCreate starts a worker thread that enqueues a Retrofit
 * download. The response is written to disk on another thread, with progress reported through
 * DownloadProgress, and a successful write leads to installApk. Every failure path sends the
 * "loading_over" broadcast and stops the service.
 */
package com.beltetor.app.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.beltetor.app.http.RetrofitManager;
import com.beltetor.app.util.ToolFile;
import com.beltetor.app.util.ToolToast;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description: App更新下载服务
 */
public class AppUpdateService extends Service {
    private static final String TAG = "AppUpdateService";
    /**
     * Static so that values set by startUpdateService are visible to the instance the system
     * creates later; a second call replaces them for any download not yet enqueued.
     */
    private static String downloadUrl;
    private static String apkPath;
    private Thread downloadThread;

    /**
     * The URL and path travel through static fields, not Intent extras, so the Intent started here
     * carries no data.
     */
    public static void startUpdateService(Context context, String downloadPath, String path) {
        downloadUrl = downloadPath;
        apkPath = path;

        Log.e(TAG, "startUpdateService: ");
        Intent service = new Intent(context, AppUpdateService.class);
        // If the service is already running, the system does not call onCreate again, so this call
        // starts no second download.
        context.startService(service);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate: ");
        // A new worker starts only when none exists or the previous one has finished.
        if (downloadThread == null || !downloadThread.isAlive()) {
            downloadThread = new Thread(runnable);
            downloadThread.start();
        }
    }

    Runnable runnable = () -> updateApk();

    private void updateApk() {
        Log.e(TAG, "updateApk: ");

        // The call is asynchronous, so the worker thread ends right after enqueueing and the
        // results arrive in the callbacks below.
        RetrofitManager.builder().getApi().downloadFile(downloadUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                Log.e(TAG, "onResponse: " + response);

                ResponseBody body = response.body();
                // A non-2xx answer has no body: it ends as a failed download.
                if (body == null) {
                    // Calling onFailure directly reuses the single failure path: toast, broadcast
                    // and stop.
                    onFailure(call, new IOException(response.message()));
                    return;
                }
                // Writing the file is blocking I/O, so it runs on its own thread instead of the
                // callback thread.
                new Thread() {
                    @Override
                    public void run() {
                        if (body != null) {
                            // OkHttp reports -1 here when the length is unknown, and that value is
                            // passed unchanged to every progress update.
                            final long totalLength = body.contentLength();
                            createNotification(totalLength, 0);//创建通知

                            // Returns true when the whole body was written to apkPath; the
                            // listener receives the number of bytes written so far.
                            if (ToolFile.writeResponseBodyToDisk(response.body(), apkPath, new DownloadProgress() {
                                @Override
                                public void progress(long currentLength) {
                                    createNotification(totalLength, currentLength);//创建通知
                                }
                            })) {
                                try {
                                    // The installer runs as a separate activity, so the service
                                    // stops as soon as the installer has been launched.
                                    installApk();
                                    stopSelf();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // If launching the installer throws, this path sends the same
                                    // broadcast as a failed download but shows no toast.
                                    sendBroadcast(new Intent().setAction("android.intent.action.loading_over"));
                                    stopSelf();
                                }
                            } else {
                                // A toast needs a looper: the failure is handled on the main thread.
                                new Handler(Looper.getMainLooper()).post(() -> onFailure(call, new IOException("下载失败")));
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
                ToolToast.showToast("下载失败");
                sendBroadcast(new Intent().setAction("android.intent.action.loading_over"));
                stopSelf();
            }
        });
    }

    NotificationManager nm;

    private void createNotification(long totalLength, long progress) {
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service context,
     * not from an Activity.
     */
    protected void installApk() {
        Intent install = new Intent();
        install.setAction(Intent.ACTION_VIEW);
        install.addCategory(Intent.CATEGORY_DEFAULT);
        File file = new File(apkPath);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否大于24
            //对目标应用临时授权该Uri所代表的文件
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(FileProvider.getUriForFile(this, "com.beltetor.app.fileProvider", file), "application/vnd.android.package-archive");
        } else {
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }

        startActivity(install);
    }

    /**
     * Implemented by the caller of ToolFile.writeResponseBodyToDisk; currentLength is the number
     * of bytes written so far.
     */
    public interface DownloadProgress {
        void progress(long currentLength);
    }
}
