/*
 * Uses the URL from Const.getServerUrl(), not the reward URL: send wraps the PointAction in a JSON
 * body and gives it to HttpClient with a SignCallback, whose onBody hook calls the ApiService sign
 * method. The anonymous subclass in send forwards success and failure to the caller without
 * inspecting the result.
 */
package app.net.reward;

import com.google.gson.Gson;
import com.minetra.freenote.bean.SignResult;
import com.minetra.freenote.bean.reward.PointAction;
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

/**
 * Posts a PointAction as JSON and returns a SignResult.
 */
public class SignRequest extends BaseApi<PointAction, SignResult> {
    @Override
    public void send(PointAction pointAction, final ResponseCallback<SignResult> callback) {
        // Exceptions from serialization or from request are not caught here and reach whoever
        // called send.
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(pointAction));
        HttpClient.getInstance().request(Const.getServerUrl(), body, new SignCallback() {
            @Override
            public void successed(SignResult signResult) {
                callback.successed(signResult);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }

    /**
     * Only onBody issues the call; onMap and onParams are left empty.
     */
    public abstract class SignCallback implements HttpClient.HttpCallback<SignResult> {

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
            // apiService must be set before this point. The call is made on an IO thread and its
            // result arrives on the main thread.
            apiService.sign(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SignResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(SignResult deviceUserSignResult) {
                    successed(deviceUserSignResult);
                }

                @Override
                public void onError(Throwable e) {
                    // Every error maps to a bare failed() with no cause.
                    failed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


}
