package note.app.core.api;

import com.google.gson.Gson;
import com.minetra.freenote.bean.SpeechTokenRep;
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

/**
 * Asks for a token of the speech service (uid, pkg, androidid); refused (201) when no seconds are left.
 */
public class SpeechTokenApi {

    public void request(Map param, final ResponseCallback<SpeechTokenRep> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(param));
        HttpClient.getInstance().postBody(Const.getServerUrl(), body, new HttpClient.HttpCallback<SpeechTokenRep>() {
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
                api.speechToken(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SpeechTokenRep>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(SpeechTokenRep result) {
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
            public void successed(SpeechTokenRep data) {
                callback.successed(data);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }
}
