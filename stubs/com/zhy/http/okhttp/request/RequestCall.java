// Stand-in for OkHttpUtils (com.zhy:okhttputils, not served by the registry): runs a built
// request on OkHttp's dispatcher and reports to the callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public <T> void execute(Callback<T> callback) {
        OkHttpUtils utils = OkHttpUtils.getInstance();
        // Unlike the library, which passes the id set on the builder and uses a default callback
        // for null, the id here is always 0 and a null callback fails.
        int id = 0;
        Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                utils.getDelivery().post(() -> callback.onError(call, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP status " + response.code() + " is not a success");
                    }
                    T result = callback.parseNetworkResponse(response, id);
                    utils.getDelivery().post(() -> callback.onResponse(result, id));
                } catch (Exception e) {
                    utils.getDelivery().post(() -> callback.onError(call, e, id));
                } finally {
                    response.close();
                }
            }
        });
    }
}
