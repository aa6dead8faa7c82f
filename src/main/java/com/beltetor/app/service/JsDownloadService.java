/*
 * Keeps a local copy of the web front-end package, a zip holding index.html, and points the app's
 * web URL at the unpacked files. onCreate derives the package folder from the version stored in
 * preferences. When online, it asks the server for the latest version and download URL. When
 * offline, it unzips any cached zip and polls every three seconds until the network returns.
 * getJsDownloadUrl chooses between reusing the unpacked files, unzipping an existing zip, or
 * starting downloadThread, which downloads, writes and unzips the package. jsVersion, packageDir
 * and packagePath are shared across these threads and are reassigned once the server version is
 * known.
 */
package com.beltetor.app.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.beltetor.app.KfkApplication;
import com.beltetor.app.bean.BaseBean;
import com.beltetor.app.bean.JsDownloadBean;
import com.beltetor.app.http.AbsHttpCallback;
import com.beltetor.app.http.ApiManager;
import com.beltetor.app.http.RetrofitManager;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.ToolFile;
import com.beltetor.app.util.ToolSharedPreference;
import com.beltetor.app.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @description: JS下载服务
 */
public class JsDownloadService extends Service implements Handler.Callback {
    private static final String TAG = "JsDownloadService";
    /**
     * Created once in onCreate; a Thread can be started only once, so at most one download path
     * may start it per service instance.
     */
    private Thread downloadThread;
    String downloadUrl;
    /**
     * Each version unpacks into its own folder named by this prefix plus the version string, for
     * example the prefix followed by "1.2".
     */
    private String packageBaseDir = Utils.getLocalBasePath() + ".js_";
    private String packageDir = "";
    private String packagePath = "";
    private String jsVersion = "", localJSVersion = "";
    /**
     * Created during construction on the main thread, so handleMessage runs on the main thread
     * even when the message is sent from a worker thread.
     */
    private Handler handler = new Handler(this);
    private final int WHAT_UPDATE_URL = 0;

    public static void startJsDownloadService(Context context) {
        Intent service = new Intent(context, JsDownloadService.class);
        context.startService(service);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public boolean handleMessage(Message msg) {
        //JS包下载完成后，重置url地址,初始化WebView
        if (msg.what == WHAT_UPDATE_URL) {
            EventBus.getDefault().post("msg_init_webview");
        }
        // Returning false also lets the Handler's own handleMessage run, and that method does
        // nothing here.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Only created here; it is started later by getJsDownloadUrl when a download is needed.
        downloadThread = new Thread(runnable);

        // With no stored version this is "", so packageDir is the bare prefix until the server
        // version arrives.
        localJSVersion = ToolSharedPreference.getString(this, "sp_key_current_js_version", "");
        jsVersion = localJSVersion;
        packageDir = packageBaseDir + jsVersion;
        packagePath = packageDir + File.separator + "js.zip";

        //设置文件目录
        setDownloadPath();

        if (Utils.isNetWorkConnected(this)) {
            //获取最新js包下载地址
            getJsDownloadUrl();
        } else {//无网络能初始化webView，监听网络
            try {
                File file = new File(packagePath);
                // The size check skips the empty placeholder zip that setDownloadPath creates.
                if (file.exists() && Utils.getFileSize(file) > 0) {
                    Log.e(TAG, "无网络: js压缩包已存在，直接解压");
                    //包存在，解压
                    upZipFile(new File(packagePath), packageDir);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Checks every 3 s, fetches the download URL once when the network appears, and then
            // exits; an interrupt also ends it.
            new Thread() {
                @Override
                public void run() {
                    try {
                        while (true) {
                            Thread.sleep(3000);
                            if (Utils.isNetWorkConnected(JsDownloadService.this)) {
                                //有网络,获取下载地址
                                getJsDownloadUrl();
                                break;
                            }
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Creates the version folder and an empty placeholder zip; a failure to create the file is
     * only printed.
     */
    private void setDownloadPath() {
        File saveFile = new File(packageDir);
        if (!saveFile.exists())
            saveFile.mkdirs();
        File file = new File(packagePath);
        try {
            if (!file.exists())
                file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取 下载地址
     */
    private void getJsDownloadUrl() {
        // onFail and onNetWorkError only call super, so after either one the service keeps running
        // and nothing retries.
        ApiManager.getJSDownloadUrl(new AbsHttpCallback() {
            @Override
            public void onSuccess(BaseBean data) {
                super.onSuccess(data);
                // The cast relies on ApiManager.getJSDownloadUrl returning a JsDownloadBean.
                JsDownloadBean bean = (JsDownloadBean) data;
                jsVersion = bean.getData().getJs_version();

                //本地压缩包版本,主要比较是否需要下载
                String locJsV = ToolSharedPreference.getString(JsDownloadService.this, "sp_key_current_js_version", "");//本地js版本
                Log.e(TAG, "onSuccess: 对比本地js版本和服务器js版本===loc===" + locJsV + " jsVersion===" + jsVersion);

                //* 判断是否需要下载
                if (!isJsUpdate(jsVersion, locJsV)) {
                    //判断压缩包是否存在 如果存在直接解压 不存在则下载
                    //* 压缩包有可能存在但无法解压，此处捕获异常 尝试下载
                    try {
                        // Paths are rebuilt for the server version, because onCreate derived them
                        // from the stored version.
                        packageDir = packageBaseDir + jsVersion;
                        packagePath = packageDir + File.separator + "js.zip";

                        File jsZipFile = new File(packagePath);
                        if (jsZipFile.exists() && Utils.getFileSize(jsZipFile) > 0) {
                            Log.e(TAG, "onSuccess: js压缩包已存在");

                            // The presence of index.html in the version folder is taken as proof
                            // that a previous unzip finished.
                            if (new File(packageBaseDir + jsVersion, "index.html").exists()) {//已解压
                                Log.e(TAG, "onSuccess: js文件目录已存在，直接设置文件目录");

                                //设置URL
                                String webUrl = ToolSharedPreference.getString(KfkApplication.getApp(), "SP_KEY_LAST_LOCAL_WEB_URL", "");
                                if (!webUrl.equals(Constants.urls.getWebUrl())) {
                                    // The stored URL has no "#", while the URL set as current ends
                                    // with "#".
                                    ToolSharedPreference.setString(KfkApplication.getApp(), "SP_KEY_LAST_LOCAL_WEB_URL", "file://" + packageBaseDir + jsVersion + "/index.html");
                                    Constants.urls.setWebUrl("file://" + packageBaseDir + jsVersion + "/index.html#");
                                }
                                // Asks the main thread to reinitialise the WebView; the unzip
                                // branch sends the same message from inside upZipFile.
                                handler.sendEmptyMessage(WHAT_UPDATE_URL);
                            } else {//未解压
                                //包存在，解压
                                Log.e(TAG, "onSuccess: js压缩包已存在，目录不存在，解压");
                                upZipFile(new File(packagePath), packageDir);
                            }
                            //包存在，直接结束
                            stopSelf();
                        } else {
                            Log.e(TAG, " js压缩包不存在或大小为0");
                            if (!jsZipFile.exists())
                                jsZipFile.createNewFile();//创建压缩包，给下载用
                            //包不存在
                            downloadUrl = bean.getData().getJs_download();
                            downloadThread.start();
                        }
                    } catch (Exception e) {
                        Log.e(TAG, " js压缩包解压异常");
                        downloadUrl = bean.getData().getJs_download();
                        downloadThread.start();
                        e.printStackTrace();
                    }
                } else {
                    Log.e(TAG, " js压缩包版本不匹配");
                    packageDir = packageBaseDir + jsVersion;
                    packagePath = packageDir + File.separator + "js.zip";
                    downloadUrl = bean.getData().getJs_download();
                    // The paths now point to the new version folder, and the stored version
                    // changes only after the download has been unzipped.
                    downloadThread.start();
                }
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
            }

            @Override
            public void onNetWorkError() {
                super.onNetWorkError();
            }
        });
    }

    //判断js是否为新js
    private boolean isJsUpdate(String jsVersion, String locJsv) {
        if (TextUtils.isEmpty(jsVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(locJsv)) {
            return true;
        }
        float js = 0, loc_js = 0;
        try {
            js = Float.parseFloat(jsVersion);
            loc_js = Float.parseFloat(locJsv);
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return js > loc_js;
    }

    Runnable runnable = () -> downloadJsPackage();

    private void downloadJsPackage() {
        Log.e(TAG, "downloadJsPackage: ");
        // A failed request is only logged, and the service keeps running.
        RetrofitManager.builder().getApi().downloadFile(downloadUrl).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                Log.e(TAG, "onResponse: " + response);
                final ResponseBody body = response.body();
                // Writing and unzipping are blocking work, so they run on a separate thread.
                new Thread() {
                    @Override
                    public void run() {
                        if (body != null) {
                            // A null listener means no progress is reported.
                            if (ToolFile.writeResponseBodyToDisk(response.body(), packagePath, null)) {
                                try {
                                    // Unzips into the same folder that packageDir names after
                                    // getJsDownloadUrl reassigned it.
                                    upZipFile(new File(packagePath), packageBaseDir + jsVersion);
                                    //记录js版本
                                    ToolSharedPreference.setString(JsDownloadService.this, "sp_key_current_js_version", jsVersion);
                                    Log.e(TAG, "onResponse: JS下载成功，结束服务");
                                    stopSelf();

                                } catch (Exception e) {
                                    // After an exception the service is not stopped.
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable e) {
                Log.e(TAG, "onFailure: " + e.getMessage());
            }
        });
    }

    /**
     * Extracts every entry and then updates the web URL and posts the WebView message. It throws
     * IOException for an unreadable zip or an entry whose path leaves the target folder. Entries
     * already extracted stay on disk when a later entry fails.
     */
    private void upZipFile(File zipFile, String upZipFilePath) throws IOException {
        ZipFile file = new ZipFile(zipFile);
        try {
            Enumeration<? extends ZipEntry> entries = file.entries();
            byte[] buffer = new byte[1024];
            // The trailing separator keeps a sibling folder such as ".../abcd" from passing the
            // prefix check for ".../abc".
            String baseDir = new File(upZipFilePath).getCanonicalPath() + File.separator;
            while (entries.hasMoreElements()) {
                ZipEntry ze = entries.nextElement();
                // Every entry stays inside the folder it is unzipped into.
                if (!new File(upZipFilePath, ze.getName()).getCanonicalPath().startsWith(baseDir)) {
                    throw new IOException("zip entry outside " + upZipFilePath + ": " + ze.getName());
                }
                if (ze.isDirectory()) {
                    Log.d(TAG, "ze.getName() = " + ze.getName());
                    String dirstr = upZipFilePath + File.separator + ze.getName();
                    // The name's characters are turned back into ISO-8859-1 bytes and decoded as
                    // GB2312, the same conversion getRealFileName applies to each path segment.
                    String str = new String(dirstr.getBytes("8859_1"), "GB2312");
                    Log.d(TAG, "str = " + str);
                    File f = new File(str);
                    f.mkdir();
                    continue;
                }
                Log.d(TAG, "ze.getName() = " + ze.getName());
                // try-with-resources closes both streams for each entry, even when copying fails.
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(getRealFileName(upZipFilePath, ze.getName())));
                     InputStream is = new BufferedInputStream(file.getInputStream(ze))) {
                    int readLen = 0;
                    while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                        os.write(buffer, 0, readLen);
                    }
                }
            }
        } finally {
            // The zip is closed even when extraction throws, and in that case the URL update below
            // does not run.
            file.close();
        }

        // Same URL update as in getJsDownloadUrl, reached only after every entry has been
        // extracted.
        String webUrl = ToolSharedPreference.getString(this, "SP_KEY_LAST_LOCAL_WEB_URL", "");
        if (!webUrl.equals(Constants.urls.getWebUrl())) {
            ToolSharedPreference.setString(this, "SP_KEY_LAST_LOCAL_WEB_URL", "file://" + packageBaseDir + jsVersion + "/index.html");
            Constants.urls.setWebUrl("file://" + packageBaseDir + jsVersion + "/index.html#");
        }
        handler.sendEmptyMessage(WHAT_UPDATE_URL);

    }

    /**
     * Builds the output file for an entry name and creates its parent folders. Each segment except
     * a lone name goes through the GB2312 re-decoding. Example: base "/d" and "js/app/main.js"
     * create "/d/js/app" and return "/d/js/app/main.js". A name with no "/", such as "index.html",
     * returns "/d/index.html" unchanged.
     */
    public File getRealFileName(String baseDir, String absFileName) {
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                try {
                    substr = new String(substr.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                ret = new File(ret, substr);
            }
            Log.d(TAG, "1ret = " + ret);
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            try {
                substr = new String(substr.getBytes("8859_1"), "GB2312");
                Log.d(TAG, "substr = " + substr);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            ret = new File(ret, substr);
            Log.d(TAG, "2ret = " + ret);

        } else if (dirs.length == 1) {
            ret = new File(ret, absFileName);
        }
        return ret;
    }
}
