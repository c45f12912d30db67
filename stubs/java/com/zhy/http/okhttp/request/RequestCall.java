// Stands in for zhy okhttputils' RequestCall (com.zhy.http.okhttp): sends one built request through okhttp and reports to a Callback on the main thread.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request) {
        this.request = request;
        this.id = 0;
    }

    public Request getRequest() {
        return request;
    }

    @SuppressWarnings("unchecked")
    public void execute(final Callback callback) {
        // Unlike okhttputils, this stub never calls the callback's onBefore or onAfter around the
        // request. It also always passes id 0, where the library passes the id set on the builder.
        final Call call = OkHttpUtils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                sendError(callback, c, e);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendError(callback, c, new IOException("request failed, response code is " + response.code()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    OkHttpUtils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendError(callback, c, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void sendError(final Callback callback, final Call call, final Exception e) {
        OkHttpUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
