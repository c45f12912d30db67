/*
 * Keeps one Retrofit service per base URL, all built on a single OkHttp client that is static and
 * so shared by every subclass. getApi builds the service the first time a URL is asked for and
 * returns that same instance afterwards.
 */
package app.notes.core.http;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * What the three Retrofit dispatchers share: one OkHttp client, and for each base URL one Retrofit
 * service of type S (gson bodies, RxJava2 calls).
 */
public class RetrofitClient<S> {

    /**
     * Static, so every RetrofitClient of any service type reuses this connection pool and its 15 s
     * connect and 30 s read and write timeouts.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private final Class<S> service;

    private final Map<String, S> apis = new HashMap<>();

    protected RetrofitClient(Class<S> service) {
        this.service = service;
    }

    /**
     * Synchronized so two threads asking for a new URL at once cannot both build a service, since
     * a plain HashMap is not thread-safe.
     */
    public synchronized S getApi(String baseUrl) {
        S api = apis.get(baseUrl);
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(service);
            apis.put(baseUrl, api);
        }
        return api;
    }
}
