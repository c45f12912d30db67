package com.jalbedor.lib.ui.splash;

import com.minetra.freenote.other.Const;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches the ad configuration of the app from the server and reports ad events to it.
 */
public class AdHttpHolderUtils {

    public static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Posts the app key, the time, the device ids and the channel; the answer's JSON body goes to
     * onResponse, a failed call to onFailure.
     */
    public static void getOderList(String key, long times, String oaid, String androidId, String channel, final OnApiResult result) {
        FormBody.Builder form = new FormBody.Builder()
                .add("key", String.valueOf(key))
                .add("times", String.valueOf(times))
                .add("oaid", String.valueOf(oaid))
                .add("androidid", String.valueOf(androidId))
                .add("channel", String.valueOf(channel));
        Request request = new Request.Builder().url(Const.getServerUrl() + "ad/config").post(form.build()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                result.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    result.onResponse(response.body().string());
                } else {
                    result.onFailure("http " + response.code());
                }
                response.close();
            }
        });
    }

    /**
     * Reports one ad event (sdk type, ad type, status); the answer is not read.
     */
    public static void report(int type, int mode, int status) {
        FormBody form = new FormBody.Builder()
                .add("type", String.valueOf(type))
                .add("mode", String.valueOf(mode))
                .add("status", String.valueOf(status))
                .build();
        Request request = new Request.Builder().url(Const.getServerUrl() + "ad/report").post(form).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    public interface OnApiResult {

        void onResponse(String body);

        void onFailure(String error);
    }
}
