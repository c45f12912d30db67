/*
 * Posts a SyncUserBean as a JSON body to the server URL through ApiService.syncUser and returns
 * the ResultInfo reply, or a failure, to the caller's ResponseCallback. request serializes the
 * bean and gives HttpClient the body with an anonymous SyncUserCallback that relays successed and
 * failed. SyncUserCallback.postBody issues the call and needs api set through setApi.
 */
package app.net.api;

import com.google.gson.Gson;
import com.minetra.freenote.bean.ResultInfo;
import com.minetra.freenote.bean.SyncUserBean;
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

// 用户同步
public class SyncUserApi extends BaseApi<SyncUserBean, ResultInfo> {


    @Override
    public void request(SyncUserBean param, ResponseCallback<ResultInfo> callback) {
        // Not wrapped in a try block, so a failure here or inside HttpClient.postBody propagates
        // to the caller of request.
        Gson gson = new Gson();
        String paramsJson = gson.toJson(param);
        RequestBody params = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), paramsJson);
        HttpClient.getInstance().postBody(Const.getServerUrl(), params, new SyncUserCallback() {
            @Override
            public void successed(ResultInfo resultInfo) {
                callback.successed(resultInfo);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }

    /**
     * Non-static inner class; the form-parameter hooks are empty since this endpoint is reached
     * with a JSON body.
     */
    public abstract class SyncUserCallback implements HttpClient.HttpCallback<ResultInfo> {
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
                // With no ApiService nothing is sent and the caller's callback is never called.
                if (null == api) {
                    return;
                }
                // The call runs on the RxJava IO scheduler and reports back on the Android main
                // thread.
                api
                        .syncUser(body)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResultInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(ResultInfo resultInfo) {
                                successed(resultInfo);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The Throwable is discarded; only failed is signalled.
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
