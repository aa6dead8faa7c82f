package com.beltetor.app.http;

import com.beltetor.app.util.Utils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;

/**
 * Logs each request (method, url, body) and its response (code, time, body) through Utils.log.
 * The response body is read from a peeked copy, so the caller still gets all of it.
 */
public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "LoggingInterceptor";
    private static final long MAX_LOG_BODY = 64 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Utils.log(TAG, "--> " + request.method() + " " + request.url() + bodyText(request.body()));

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            Utils.log(TAG, "<-- HTTP FAILED " + request.url() + ": " + e);
            throw e;
        }
        long tookMs = (System.nanoTime() - start) / 1000000;

        MediaType type = response.body() == null ? null : response.body().contentType();
        String body = response.body() == null ? ""
                : isText(type) ? response.peekBody(MAX_LOG_BODY).string() : "(" + type + ")";
        Utils.log(TAG, "<-- " + response.code() + " " + response.request().url() + " (" + tookMs + "ms) " + body);
        return response;
    }

    private static String bodyText(RequestBody body) throws IOException {
        if (body == null) {
            return "";
        }
        if (!isText(body.contentType())) {
            return " (" + body.contentType() + ", " + body.contentLength() + " bytes)";
        }
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        return " " + buffer.readUtf8();
    }

    /**
     * Bodies without a type, text, JSON and forms are logged; files and images are not.
     */
    private static boolean isText(MediaType type) {
        if (type == null) {
            return true;
        }
        String subtype = type.subtype();
        return "text".equals(type.type()) || subtype.contains("json")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("xml");
    }
}
