/*
 * Sends an UploadCompareUserIdBean to the server URL as form parameters and hands the raw OkHttp
 * ResponseBody, or a failure, to the caller's ResponseCallback. request flattens the bean into a
 * map and calls HttpClient.postParams with an anonymous UploadCompareCallback. That callback's
 * postParams issues ApiService.uploadCompareUserId with the map, while its postBody and
 * onParamsDone do nothing.
 */
package app.net.api;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.minetra.freenote.bean.UploadCompareUserIdBean;
import com.minetra.freenote.other.Const;

import app.notes.core.http.HttpClient;
import app.notes.core.net.BaseApi;
import app.note.core.net.ResponseCallback;
import app.notes.core.service.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class UploadCompareUserIdApi extends BaseApi<UploadCompareUserIdBean, ResponseBody> {

    @Override
    public void request(UploadCompareUserIdBean param, ResponseCallback<ResponseBody> callback) {
        try {
            Gson gson = new Gson();
            // user/compare is a form post: the bean's fields go as form fields, and unset ones are left out.
            Map<String, Object> params = new HashMap<>();
            // Gson turns the bean into a JSON object first, so the map keys are the serialized
            // field names.
            for (Map.Entry<String, JsonElement> field : gson.toJsonTree(param).getAsJsonObject().entrySet()) {
                // Each value is flattened to text: a numeric field of 3 becomes "3" and a boolean
                // true becomes "true"; a nested object field cannot be read this way and throws
                // into the catch below.
                params.put(field.getKey(), field.getValue().getAsString());
            }
            HttpClient.getInstance().postParams(Const.getServerUrl(), params, new UploadCompareCallback() {
                @Override
                public void successed(ResponseBody resultInfo) {
                    callback.successed(resultInfo);
                }

                @Override
                public void failed() {
                    callback.failed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-static inner class; api must be set through setApi before postParams, which uses it
     * directly.
     */
    public abstract class UploadCompareCallback implements HttpClient.HttpCallback<ResponseBody> {
        public ApiService api;

        @Override
        public void setApi(ApiService api) {
            this.api = api;
        }

        @Override
        public void postParams(Map<String, Object> params) {
            // Runs on the RxJava IO scheduler and delivers on the Android main thread.
            api
                    .uploadCompareUserId(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResponseBody>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(ResponseBody resultInfo) {
                            // The body is passed on unread; as an OkHttp ResponseBody it should be
                            // read and closed by whoever receives it.
                            successed(resultInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            failed();
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }

        @Override
        public void postBody(RequestBody body) {

        }

        @Override
        public void onParamsDone(Map<String, Object> params) {

        }
    }
}
