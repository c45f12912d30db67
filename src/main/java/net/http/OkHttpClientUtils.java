/*
 * post() starts a builder; url and addParam fill it, and build turns it into a RequestCall.
 * execute enqueues that request on one shared client. Every outcome, text or error, is posted
 * through one shared main-looper handler. The url must be set before build, since build creates
 * the okhttp Request from it.
 */
package net.http;

import android.os.Handler;
import android.os.Looper;

import net.http.callback.StringCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form POSTs carried out by okhttp; the answer text, or the error, goes to a StringCallback on the
 * main thread.
 */
public class OkHttpClientUtils {

    /**
     * Shared by every RequestCall and created on the first execute.
     */
    private static OkHttpClient okHttpClient;
    private static Handler mainHandler;

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    /**
     * Synchronized so that concurrent first calls still create a single client.
     */
    private static synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    private static synchronized void runOnMain(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // Posting to the main looper is what puts every StringCallback call on the main thread.
        mainHandler.post(r);
    }

    public static class PostFormBuilder {
        private String url;
        /**
         * Keeps insertion order in the form body; adding a key again replaces its value but keeps
         * its first position.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public PostFormBuilder url(String url) {
            this.url = url;
            return this;
        }

        public PostFormBuilder addParam(String key, String value) {
            params.put(key, value);
            return this;
        }

        public RequestCall build() {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field instead of being dropped.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
            // The Request is fixed here, and each execute makes a new call from it, so executing
            // one RequestCall twice sends it twice.
            return new RequestCall(new Request.Builder().url(url).post(form.build()).build());
        }
    }

    public static class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        public void execute(final StringCallback callback) {
            getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Connection and transport errors arrive here.
                    sendError(callback, call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (!response.isSuccessful()) {
                            // A non-2xx status becomes an error; a 404, for example, yields
                            // "request failed, response code is 404".
                            sendError(callback, call, new IOException("request failed, response code is " + response.code()));
                            return;
                        }
                        // The body is read on okhttp's worker thread, before the switch to main,
                        // because the response is closed in the finally below.
                        final String text = response.body().string();
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                // The id passed to the callback is always 0.
                                callback.onResponse(text, 0);
                            }
                        });
                    } catch (IOException e) {
                        sendError(callback, call, e);
                    } finally {
                        // Runs on every path, including the early return for a failed status.
                        response.close();
                    }
                }
            });
        }

        private void sendError(final StringCallback callback, final Call call, final Exception e) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    callback.onError(call, e, 0);
                }
            });
        }
    }
}
