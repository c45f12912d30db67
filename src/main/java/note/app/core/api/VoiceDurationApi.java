package note.app.core.api;

import com.google.gson.Gson;
import com.minetra.freenote.other.Const;

import app.note.core.net.ResponseCallback;
import app.notes.core.http.HttpClient;
import app.notes.core.service.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Records the length of a speech session (userid, duration, deviceid).
 */
public class VoiceDurationApi {

    public void request(Map param, final ResponseCallback<ResponseBody> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(param));
        HttpClient.getInstance().postBody(Const.getServerUrl(), body, new HttpClient.HttpCallback<ResponseBody>() {
            public ApiService api;

            @Override
            public void setApi(ApiService api) {
                this.api = api;
            }

            @Override
            public void postParams(Map<String, Object> params) {
            }

            @Override
            public void onParamsDone(Map<String, Object> params) {
            }

            @Override
            public void postBody(RequestBody body) {
                api.voiceDuration(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResponseBody>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResponseBody result) {
                                successed(result);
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
            public void successed(ResponseBody data) {
                callback.successed(data);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }
}
