/*
 * Posts a PointAction as JSON to the URL from Const.getRewardUrl() and reports a
 * PointActionResult, treating only a 200 code in the reply as success. send builds the body and
 * hands it to HttpClient with a PointActionCallback, whose onBody hook calls the ApiService; the
 * anonymous subclass in send applies the code check before notifying the caller.
 */
package app.net.reward;

import com.google.gson.Gson;
import com.minetra.freenote.bean.reward.PointAction;
import com.minetra.freenote.bean.reward.PointActionResult;
import com.minetra.freenote.other.Const;

import app.note.core.api.ApiService;
import app.note.core.net.BaseApi;
import app.note.core.net.ResponseCallback;
import app.note.core.util.HttpClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PointActionRequest extends BaseApi<PointAction, PointActionResult> {
    @Override
    public void send(PointAction pointAction, final ResponseCallback<PointActionResult> callback) {
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(pointAction));
        HttpClient.getInstance().request(Const.getRewardUrl(), body, new PointActionCallback() {
            @Override
            public void successed(PointActionResult pointActionResult) {
                // Any code other than 200 counts as a failure
                if (pointActionResult.getCode() == 200) {
                    callback.successed(pointActionResult);
                } else {
                    // Example: a reply with code 500 arrives through onNext as a normal value, but
                    // the caller only gets failed() and never sees that result or its code.
                    callback.failed();
                }

            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }

    /**
     * onBody is the only hook that acts; onMap and onParams do nothing.
     */
    public abstract class PointActionCallback implements HttpClient.HttpCallback<PointActionResult> {
        public ApiService apiService;

        @Override
        public void setApiService(ApiService apiService) {
            this.apiService = apiService;
        }

        @Override
        public void onMap(Map<String, Object> params) {

        }

        @Override
        public void onParams(Map<String, Object> body) {

        }

        @Override
        public void onBody(RequestBody body) {
            // apiService must already be set. The call runs on an IO thread and its outcome is
            // observed on the main thread.
            apiService.pointAction(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PointActionResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(PointActionResult pointActionResult) {
                    successed(pointActionResult);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors here and non-200 replies both reach the caller as the same failed()
                    // call.
                    failed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


}
