/*
 * Rewrites every outgoing request. It adds four fixed headers built from Utils and CacheUtil. When
 * the request carries a "baseurl" header, it strips that header and may send the request to
 * another server. Only the value "chat_file" changes the target: scheme, host and port then come
 * from Constants.baseChatFileUrl, while the path and query stay the same.
 */
package com.beltetor.app.http;

import android.util.Log;

import com.beltetor.app.KfkApplication;
import com.beltetor.app.util.CacheUtil;
import com.beltetor.app.util.Constants;
import com.beltetor.app.util.Utils;

import java.io.IOException;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpHeaderInterceptor implements Interceptor {
    private static final String TAG = "HttpHeaderInterceptor";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        //添加自己的header
        Request.Builder requestBuilder = request
                .newBuilder()
                .addHeader("authtype", "android")
                .addHeader("v", Utils.getVersionName(KfkApplication.getApp()))
                .addHeader("unionid", Utils.getIMEI(KfkApplication.getApp()))
                .addHeader("token", CacheUtil.getToken(false));//添加header
        // This built request is used only to read headers and the URL. requestBuilder stays live,
        // so the rewritten request keeps the added headers.
        Request newHeaderRequest = requestBuilder.build();
        //获取出来新的baseurl的List
        List<String> list = newHeaderRequest.headers("baseurl");//获取原始请求头中多个相同键的值
        //如果包含baseurl，则进行替换
        if (list != null && list.size() > 0) {
            //把原始请求头中的key=baseurl,给移除了。这就是为什么在注解里使用@headers的时候，最后请求时是没有baseurl的
            requestBuilder.removeHeader("baseurl");
            //得到原始请求的url，
            HttpUrl oldHttpUrl = newHeaderRequest.url();
            //得到header中的新值
            String headerValue = list.get(0);
            // Only the first baseurl value counts. Any value other than chat_file keeps the
            // original scheme, host and port, so the request only loses the header.
            Log.e(TAG, "intercept: headerValue===" + headerValue);
            HttpUrl newURl = null;//定一个新的请求url
            if ("chat_file".equals(headerValue))
                newURl = HttpUrl.parse(Constants.baseChatFileUrl);
            else
                newURl = oldHttpUrl;//否则保持原始url
            //从原始url构造一个新的url
            HttpUrl newHttpsUrl = oldHttpUrl.newBuilder().scheme(newURl.scheme()).host(newURl.host()).port(newURl.port()).build();
            return chain.proceed(requestBuilder.url(newHttpsUrl).build());
        }
        return chain.proceed(newHeaderRequest);
    }
}
