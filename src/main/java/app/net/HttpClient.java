package app.net;

import app.api.ApiService;
import app.notes.core.http.RetrofitClient;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Retrofit dispatcher of the notes and columns calls: it builds the ApiService for a base URL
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
     * The callback sends the params as a form (execute).
     */
    public <T> void send(String baseUrl, Map<String, Object> params, HttpCallback<T> callback) {
        callback.setApi(getApi(baseUrl));
        callback.execute(params);
    }

    /**
     * The callback sends the params as a query (executeQuery).
     */
    public <T> void sendQuery(String baseUrl, Map<String, Object> params, HttpCallback<T> callback) {
        callback.setApi(getApi(baseUrl));
        callback.executeQuery(params);
    }

    public interface HttpCallback<T> {

        void setApi(ApiService api);

        void execute(Map<String, Object> params);

        void executeQuery(Map<String, Object> params);

        void prepareBody(RequestBody body);

        void successed(T data);

        void failed();
    }
}
