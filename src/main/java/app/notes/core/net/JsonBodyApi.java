/*
 * Serializes the request parameter to JSON with Gson and posts it through the shared HttpClient.
 * Its postBody hands the callback an ApiService for the server URL and then asks it to send the
 * body. The anonymous callback keeps that service and lets the subclass's post pick the endpoint.
 * It runs the call on the io scheduler and delivers the result or error to the caller's
 * ResponseCallback on the Android main thread.
 */
package app.notes.core.net;

import com.google.gson.Gson;
import com.minetra.freenote.other.Const;

import app.note.core.net.ResponseCallback;
import app.notes.core.http.HttpClient;
import app.notes.core.service.ApiService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A request to the account server that posts P as a JSON body through one ApiService call and
 * answers what the server gives back (on the main thread).
 */
public abstract class JsonBodyApi<P, R> extends BaseApi<P, R> {

    /**
     * The ApiService call that posts the body.
     */
    protected abstract Observable<R> post(ApiService api, RequestBody body);

    @Override
    public void request(P param, final ResponseCallback<R> callback) {
        // Gson writes a null param as the JSON text null.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(param));
        HttpClient.getInstance().postBody(Const.getServerUrl(), body, new HttpClient.HttpCallback<R>() {
            public ApiService api;

            @Override
            public void setApi(ApiService api) {
                // Set before postBody runs, because HttpClient.postBody calls setApi first; post
                // reads the service from this field.
                this.api = api;
            }

            // Left empty because this request goes only through postBody, never through the params
            // path.
            @Override
            public void postParams(Map<String, Object> params) {
            }

            @Override
            public void onParamsDone(Map<String, Object> params) {
            }

            @Override
            public void postBody(RequestBody body) {
                post(api, body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<R>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(R result) {
                                successed(result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A network error or a gson conversion error both end here, and
                                // the caller gets failed() without the cause.
                                failed();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

            @Override
            public void successed(R data) {
                callback.successed(data);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }
}
