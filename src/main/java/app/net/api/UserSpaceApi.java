/*
 * Posts a user id string as a single form parameter to the server URL and returns the
 * UserSpaceInfo reply, or a failure, to the caller's ResponseCallback. request builds the map and
 * calls HttpClient.postParams with an anonymous UserSpaceCallback, whose postParams issues
 * ApiService.getUserSpace when setApi has supplied a service.
 */
package app.net.api;

import com.minetra.freenote.bean.UserSpaceInfo;
import com.minetra.freenote.other.Const;

import app.notes.core.http.HttpClient;
import app.notes.core.net.BaseApi;
import app.note.core.net.ResponseCallback;
import app.notes.core.service.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class UserSpaceApi extends BaseApi<String, UserSpaceInfo> {
    @Override
    public void request(String param, ResponseCallback<UserSpaceInfo> callback) {
        // The id goes under the key "UserId"; for param "42" the form carries UserId=42, and a
        // null param is stored as a null value since HashMap accepts it.
        Map<String, Object> map = new HashMap<>();
        map.put("UserId", param);
        // No try block, so exceptions from HttpClient reach the caller of request.
        HttpClient.getInstance().postParams(Const.getServerUrl(), map, new UserSpaceCallback() {
            @Override
            public void successed(UserSpaceInfo resultInfo) {
                callback.successed(resultInfo);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }

    public abstract class UserSpaceCallback implements HttpClient.HttpCallback<UserSpaceInfo> {
        public ApiService api;

        @Override
        public void setApi(ApiService api) {
            this.api = api;
        }

        @Override
        public void postParams(Map<String, Object> params) {
            // When api is unset nothing is sent and neither successed nor failed runs.
            if (null != api) {
                // The call uses the IO scheduler, and onNext and onError run on the Android main
                // thread.
                api
                        .getUserSpace(params).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<UserSpaceInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(UserSpaceInfo resultInfo) {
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

        @Override
        public void onParamsDone(Map<String, Object> params) {

        }

        /**
         * Empty because this endpoint is reached only through postParams.
         */
        @Override
        public void postBody(RequestBody body) {
        }
    }
}
