/*
 * Posts a PointAction as JSON to the URL from Const.getRewardUrl() through the pointActionSimple
 * ApiService call and passes back the PointActionResult. send creates the body and gives it to
 * HttpClient with a PointActionSimpleCallback whose onBody hook makes the call; the anonymous
 * subclass in send forwards results unchanged.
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

public class PointActionSimpleRequest extends BaseApi<PointAction, PointActionResult> {
    @Override
    public void send(PointAction pointAction, final ResponseCallback<PointActionResult> callback) {
        // Exceptions from serialization or from request are not caught and reach the caller of
        // send.
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(pointAction));
        HttpClient.getInstance().request(Const.getRewardUrl(), body, new PointActionSimpleCallback() {
            @Override
            public void successed(PointActionResult pointActionResult) {
                // Every reply is passed on whatever its code, so the caller must check getCode()
                // itself.
                callback.successed(pointActionResult);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }

    /**
     * Only onBody is active; onMap and onParams are empty since send supplies a RequestBody.
     */
    public abstract class PointActionSimpleCallback implements HttpClient.HttpCallback<PointActionResult> {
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
            // Depends on setApiService having run. Work is done on an IO thread; onNext and
            // onError come back on the main thread.
            apiService.pointActionSimple(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PointActionResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(PointActionResult pointActionResult) {
                    successed(pointActionResult);
                }

                @Override
                public void onError(Throwable e) {
                    // The error object is dropped and only failed() is reported.
                    failed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


}
