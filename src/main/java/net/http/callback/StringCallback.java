package net.http.callback;

import okhttp3.Call;

/**
 * Told on the main thread how a request of OkHttpClientUtils ended: the answer as text, or the error.
 */
public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
