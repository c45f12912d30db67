package app.notes.core.http;

import app.notes.core.service.ApiService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit dispatcher of the account, device, feedback and space calls: it builds the ApiService
 * for a base URL and hands it to the request's callback, which makes the call.
 */
public class HttpClient {

    public static HttpClient instance;

    public OkHttpClient okHttpClient;

    public Map<String, ApiService> apis = new HashMap<>();

    public static HttpClient getInstance() {
        if (instance == null) {
            synchronized (HttpClient.class) {
                if (instance == null) {
                    instance = new HttpClient();
                }
            }
        }
        return instance;
    }

    public HttpClient() {
        okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    public synchronized ApiService getApi(String baseUrl) {
        ApiService api = apis.get(baseUrl);
        if (api == null) {
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            apis.put(baseUrl, api);
        }
        return api;
    }

    /**
     * The callback sends the JSON body (postBody).
     */
    public <T> void postBody(String baseUrl, RequestBody body, HttpCallback<T> callback) {
        callback.setApi(getApi(baseUrl));
        callback.postBody(body);
    }

    /**
     * The callback sends the params (postParams), then hears they are done (onParamsDone).
     */
    public <T> void postParams(String baseUrl, Map<String, Object> params, HttpCallback<T> callback) {
        callback.setApi(getApi(baseUrl));
        callback.postParams(params);
        callback.onParamsDone(params);
    }

    public interface HttpCallback<T> {

        void setApi(ApiService api);

        void postParams(Map<String, Object> params);

        void onParamsDone(Map<String, Object> params);

        void postBody(RequestBody body);

        void successed(T data);

        void failed();
    }
}
