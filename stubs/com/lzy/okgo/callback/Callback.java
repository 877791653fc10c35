// Stand-in for OkGo 3's Callback (not served by any registry): what a request reports to.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public interface Callback<T> {
    // 在后台线程把 OkHttp 的响应转换成 T
    T convertResponse(okhttp3.Response response) throws Throwable;

    void onSuccess(Response<T> response);

    void onError(Response<T> response);
}
