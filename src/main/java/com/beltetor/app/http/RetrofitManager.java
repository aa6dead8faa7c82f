/*
 * Builds the app's Retrofit Api proxy. Each new instance creates its own OkHttpClient with a disk
 * cache, 5-second read and connect timeouts, and the logging and header interceptors. It then
 * binds Api to the base URL read from Constants.urls at construction time.
 */
package com.beltetor.app.http;

import android.os.Environment;

import com.beltetor.app.util.Constants;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {

    /**
     * Field initializers run before the constructor body, so this path is already set when
     * initOkHttpClient opens the cache directory.
     */
    private String fileCache = Environment.getExternalStorageDirectory() + File.separator + "kfk" + File.separator + "httpcache";

    private OkHttpClient mOkHttpClient;

    private Api mApi;

    public RetrofitManager() {
        initOkHttpClient();
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(Constants.urls.getBaseUrl())
                .client(mOkHttpClient)
                .build();
        mApi = retrofit.create(Api.class);
    }

    public static RetrofitManager builder() {
        return new RetrofitManager();
    }

    public Api getApi() {
        return mApi;
    }

    private void initOkHttpClient() {
        File httpCacheDirectory = new File(fileCache);
        if (!httpCacheDirectory.exists())
            httpCacheDirectory.mkdirs();

        if (mOkHttpClient == null) {
            synchronized (RetrofitManager.class) {
                if (mOkHttpClient == null) {
                    // 100 * 1024 * 1024 = 104,857,600 bytes, a 100 MiB limit for cached responses.
                    Cache cache = new Cache(httpCacheDirectory, 100 * 1024 * 1024);

                    // Application interceptors run in the order they are added. LoggingInterceptor
                    // therefore receives the request before HttpHeaderInterceptor adds its headers
                    // and rewrites the URL.
                    mOkHttpClient = new OkHttpClient.Builder()
                            .readTimeout(5, TimeUnit.SECONDS)
                            .connectTimeout(5, TimeUnit.SECONDS)
                            .addInterceptor(new LoggingInterceptor())
                            .addInterceptor(new HttpHeaderInterceptor())
                            .cache(cache)
                            .build();
                }
            }
        }
    }

}
