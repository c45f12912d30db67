package lib.app.common.net;

import com.google.gson.Gson;
import com.minetra.freenote.bean.OcrCountRequest;
import com.minetra.freenote.bean.SpeechTimeRep;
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
 * Takes OCR calls from the monthly quota; isNormal tells whether they fit.
 */
public class OcrCountModel {

    public void requestOcrCount(OcrCountRequest param, final ResponseCallback<SpeechTimeRep> callback) {
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(param));
        HttpClient.getInstance().postBody(Const.getServerUrl(), body, new HttpClient.HttpCallback<SpeechTimeRep>() {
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
                api.ocrCount(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<SpeechTimeRep>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(SpeechTimeRep result) {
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
            public void successed(SpeechTimeRep data) {
                callback.successed(data);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }
}
