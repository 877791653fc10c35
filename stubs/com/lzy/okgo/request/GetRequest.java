// Stand-in for OkGo 3's GetRequest (not served by any registry): a GET with query parameters on OkHttp 3.
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.utils.HttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> {
    private final HttpUrl.Builder url;
    private Object tag;

    public GetRequest(String url) {
        this.url = HttpUrl.get(url).newBuilder();
    }

    public GetRequest<T> tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public GetRequest<T> params(Map<String, ?> params) {
        for (Map.Entry<String, ?> e : params.entrySet()) {
            url.addQueryParameter(e.getKey(), e.getValue() == null ? null : e.getValue().toString());
        }
        return this;
    }

    // 在配置的 OkHttpClient 上排队；convertResponse 在后台线程，结果回到主线程
    public void execute(Callback<T> callback) {
        // Unlike OkGo, no common headers, common params or cache mode are applied, so the GET
        // carries only the URL, its query and the tag, and the callback never gets onStart or
        // onFinish, only onSuccess or onError.
        Request request = new Request.Builder().url(url.build()).tag(tag).build();
        enqueue(OkGo.getInstance().getOkHttpClient().newCall(request), callback, OkGo.getInstance().getRetryCount());
    }

    private void enqueue(Call call, final Callback<T> callback, final int retriesLeft) {
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (call.isCanceled()) return;
                if (retriesLeft > 0) {
                    enqueue(call.clone(), callback, retriesLeft - 1);
                } else {
                    deliver(call, callback, new Response<T>(-1, null, e));
                }
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                Response<T> result;
                try {
                    result = new Response<>(response.code(),
                            response.isSuccessful() ? callback.convertResponse(response) : null, null);
                } catch (Throwable t) {
                    result = new Response<>(-1, null, t);
                } finally {
                    response.close();
                }
                deliver(call, callback, result);
            }
        });
    }

    private void deliver(final Call call, final Callback<T> callback, final Response<T> response) {
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) return;
                if (response.code() / 100 == 2) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
