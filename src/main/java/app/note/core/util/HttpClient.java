package app.note.core.util;

import app.note.core.api.ApiService;
import app.notes.core.http.RetrofitClient;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Retrofit dispatcher of the reward and note index calls: it builds the ApiService for a base URL
 * and hands it to the request's callback, which makes the call.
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
     * The callback sends the JSON body (onBody).
     */
    public <T> void request(String baseUrl, RequestBody body, HttpCallback<T> callback) {
        callback.setApiService(getApi(baseUrl));
        callback.onBody(body);
    }

    /**
     * The callback sends the params (onMap).
     */
    public <T> void request(String baseUrl, Map<String, Object> params, HttpCallback<T> callback) {
        callback.setApiService(getApi(baseUrl));
        callback.onMap(params);
    }

    public interface HttpCallback<T> {

        void setApiService(ApiService apiService);

        void onMap(Map<String, Object> params);

        void onParams(Map<String, Object> params);

        void onBody(RequestBody body);

        void successed(T data);

        void failed();
    }
}
