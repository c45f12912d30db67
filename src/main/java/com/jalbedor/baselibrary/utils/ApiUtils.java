package com.jalbedor.baselibrary.utils;

import com.minetra.freenote.other.Const;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Reports a named event of the ad and welfare screens to the app's server; the answer is not read.
 */
public class ApiUtils {

    public static final OkHttpClient CLIENT = new OkHttpClient();

    public static void report(String event) {
        FormBody form = new FormBody.Builder()
                .add("event", String.valueOf(event))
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
}
