/*
 * Posts a UserInfo.DetailBean as a JSON body to the reward URL through ApiService.postUserDetail
 * and returns the MsgInfo reply, or a failure, to the caller's ResponseCallback. request
 * serializes with Gson and hands HttpClient the body plus an anonymous UserDetailCallback that
 * relays successed and failed. UserDetailCallback.postBody issues the call using the api field
 * stored by setApi.
 */
package app.net.api;

import com.google.gson.Gson;
import com.minetra.freenote.bean.MsgInfo;
import com.minetra.freenote.bean.UserInfo;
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

public class UserDetailApi extends BaseApi<UserInfo.DetailBean, MsgInfo> {

    @Override
    public void request(UserInfo.DetailBean param, ResponseCallback<MsgInfo> callback) {
        // Serialization or posting exceptions are printed and swallowed; the caller's callback
        // gets no answer then.
        try {
            Gson gson = new Gson();
            String paramsJson = gson.toJson(param);
            RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
            HttpClient.getInstance().postBody(Const.getRewardUrl(), params, new UserDetailCallback() {
                @Override
                public void successed(MsgInfo resultInfo) {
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
     * Non-static inner class; each instance keeps a reference to its enclosing UserDetailApi.
     */
    public abstract class UserDetailCallback implements HttpClient.HttpCallback<MsgInfo> {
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
            try {
                // No ApiService, no request: the method returns and neither successed nor failed
                // runs.
                if (null == api) {
                    return;
                }
                // Subscribed on the IO scheduler and observed on the Android main thread, so the
                // caller's callback runs on the main thread.
                api
                        .postUserDetail(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<MsgInfo>() {
                            // The Disposable is ignored, so the request cannot be cancelled once
                            // started.
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(MsgInfo resultInfo) {
                                successed(resultInfo);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The Throwable is dropped; the caller only sees failed.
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
