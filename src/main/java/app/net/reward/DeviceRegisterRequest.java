/*
 * Registers a device: a DevInfo is serialized to JSON and posted through the shared HttpClient to
 * the URL from Const.getRewardUrl(), and the resulting DevRegistResult is handed to the caller's
 * ResponseCallback. The DeviceRegisterCallback issues the ApiService call from its onBody hook,
 * and the anonymous subclass in send relays its outcome without changes.
 */
package app.net.reward;

import com.google.gson.Gson;
import com.minetra.freenote.bean.reward.DevInfo;
import com.minetra.freenote.bean.reward.DevRegistResult;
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

public class DeviceRegisterRequest extends BaseApi<DevInfo, DevRegistResult> {
    @Override
    public void send(DevInfo devInfo, final ResponseCallback<DevRegistResult> callback) {
        // No try block here, so an exception from Gson or from request propagates out of send to
        // its caller.
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(devInfo));
        HttpClient.getInstance().request(Const.getRewardUrl(), body, new DeviceRegisterCallback() {
            @Override
            public void successed(DevRegistResult devRegistResult) {
                callback.successed(devRegistResult);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }

    /**
     * Of the hooks, only onBody sends anything; onMap and onParams are left empty for this
     * body-based request.
     */
    public abstract class DeviceRegisterCallback implements HttpClient.HttpCallback<DevRegistResult> {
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
            // Requires setApiService to have run first. The request runs on an IO thread and
            // onNext or onError is delivered on the main thread.
            apiService.deviceRegister(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<DevRegistResult>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(DevRegistResult pointActionResult) {
                    successed(pointActionResult);
                }

                @Override
                public void onError(Throwable e) {
                    // Any error is reported as failed() with no detail.
                    failed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


}
