package app.notes.core.http;

import app.notes.core.service.ApiService;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Retrofit dispatcher of the account, device, feedback and space calls: it builds the ApiService
 * for a base URL and hands it to the request's callback, which makes the call.
 */
public class HttpClient extends RetrofitClient<ApiService> {

    public static HttpClient instance;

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
        super(ApiService.class);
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
