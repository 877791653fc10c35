// Stand-in for OkGo 3's HttpLoggingInterceptor (not served by any registry): logs requests at the set level.
package com.lzy.okgo.interceptor;

import java.io.IOException;
import java.util.logging.Logger;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HttpLoggingInterceptor implements Interceptor {
    public enum Level { NONE, BASIC, HEADERS, BODY }

    private final Logger logger;
    private Level printLevel = Level.NONE;
    private java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (printLevel == Level.NONE) return chain.proceed(request);
        boolean headers = printLevel.compareTo(Level.HEADERS) >= 0;
        logger.log(colorLevel, "--> " + request.method() + ' ' + request.url() + (headers ? "\n" + request.headers() : ""));
        long start = System.nanoTime();
        Response response = chain.proceed(request);
        long ms = (System.nanoTime() - start) / 1000000;
        // At BODY level only the response body, up to its first 1 MiB, is logged here, while
        // OkGo's interceptor also logs the request body.
        logger.log(colorLevel, "<-- " + response.code() + ' ' + request.url() + " (" + ms + "ms)"
                + (headers ? "\n" + response.headers() : "")
                + (printLevel == Level.BODY && response.body() != null ? response.peekBody(1 << 20).string() : ""));
        return response;
    }
}
