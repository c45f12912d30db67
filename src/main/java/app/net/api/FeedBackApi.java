/*
 * Sends a FeedBackBean as a JSON body to the server URL and hands the MsgBean reply, or a failure,
 * to the caller's ResponseCallback. request serializes with Gson and passes the body and an
 * anonymous FeedBackCallback to HttpClient, whose postBody calls ApiService.feedBack once setApi
 * has supplied the service.
 */
package app.net.api;

import com.google.gson.Gson;
import com.minetra.freenote.bean.FeedBackBean;
import com.minetra.freenote.bean.MsgBean;
import com.minetra.freenote.other.Const;

import app.notes.core.http.HttpClient;
import app.notes.core.net.BaseApi;
import app.note.core.net.ResponseCallback;
import app.notes.core.service.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class FeedBackApi extends BaseApi<FeedBackBean, MsgBean> {
    @Override
    public void request(FeedBackBean param, ResponseCallback<MsgBean> callback) {
        // No try block here, so an exception from Gson, RequestBody.create or HttpClient
        // propagates to whoever called request.
        Gson gson = new Gson();
        String paramsJson = gson.toJson(param);
        RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        HttpClient.getInstance().postBody(Const.getServerUrl(), params, new FeedBackCallback() {
            @Override
            public void successed(MsgBean resultInfo) {
                callback.successed(resultInfo);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }

    /**
     * Non-static inner class; subclasses provide successed and failed, and its form-parameter
     * hooks below are left empty because this endpoint takes a JSON body.
     */
    public abstract class FeedBackCallback implements HttpClient.HttpCallback<MsgBean> {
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
            // Without an ApiService the method returns silently: no request, no successed, no
            // failed.
            if (null == api) {
                return;
            }
            // Subscribed on the IO scheduler and observed on the Android main thread, so the
            // relayed callbacks run on the main thread.
            api.feedBack(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<MsgBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(MsgBean resultInfo) {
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
    }
}
