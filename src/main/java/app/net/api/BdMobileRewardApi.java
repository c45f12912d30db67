/*
 * Posts a BdMobileRqBean as a JSON body to the reward URL and reports the BdMobileRpBean reply, or
 * a failure, to the caller's ResponseCallback. request serializes the bean with Gson. It then
 * hands the body, Const.getRewardUrl() and an anonymous BdMobileCallback to HttpClient, and that
 * subclass relays successed and failed to the caller. The network call itself is made in
 * BdMobileCallback.postBody through ApiService.requestBdMobile, which reads the api field, so
 * setApi has to run on the callback before postBody.
 */
package app.net.api;

import com.google.gson.Gson;
import com.minetra.freenote.bean.BdMobileRpBean;
import com.minetra.freenote.bean.BdMobileRqBean;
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

public class BdMobileRewardApi extends BaseApi<BdMobileRqBean, BdMobileRpBean> {

    @Override
    public void request(BdMobileRqBean param, ResponseCallback<BdMobileRpBean> callback) {
        // An exception from serializing or posting is printed and swallowed, so the caller's
        // callback then gets neither successed nor failed.
        try {
            Gson gson = new Gson();
            String paramsJson = gson.toJson(param);
            RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
            HttpClient.getInstance().postBody(Const.getRewardUrl(), params, new BdMobileCallback() {
                @Override
                public void successed(BdMobileRpBean resultInfo) {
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
     * A non-static inner class, so each instance holds a reference to its enclosing
     * BdMobileRewardApi; concrete subclasses supply successed and failed.
     */
    public abstract class BdMobileCallback implements HttpClient.HttpCallback<BdMobileRpBean> {
        public ApiService api;

        @Override
        public void setApi(ApiService api) {
            this.api = api;
        }

        /**
         * Empty because this call goes out as a JSON body through postBody, not as form
         * parameters.
         */
        @Override
        public void postParams(Map<String, Object> params) {
        }

        @Override
        public void onParamsDone(Map<String, Object> params) {
        }

        @Override
        public void postBody(RequestBody body) {
            try {
                // With no ApiService set, nothing is sent and neither successed nor failed fires.
                if (null == api) {
                    return;
                }
                // The request runs on the RxJava IO scheduler and results are observed on the
                // Android main thread, so successed and failed run there.
                api
                        .requestBdMobile(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<BdMobileRpBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(BdMobileRpBean resultInfo) {
                                successed(resultInfo);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The Throwable is dropped; the caller learns only that the call
                                // failed.
                                failed();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
