/*
 * Posts a RewardReq as JSON through HttpClient to the URL from Const.getRewardUrl() using the
 * signIn ApiService call and hands the SignInfo reply to the caller's ResponseCallback. A
 * SignInCallback performs the call in its onBody hook; the anonymous subclass in send relays its
 * outcome unchanged.
 */
package app.net.reward;

import com.google.gson.Gson;
import com.minetra.freenote.bean.reward.RewardReq;
import com.minetra.freenote.bean.reward.SignInfo;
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

public class SignInRequest extends BaseApi<RewardReq, SignInfo> {
    @Override
    public void send(RewardReq rewardReq, final ResponseCallback<SignInfo> callback) {
        // Nothing here catches exceptions, so a failure in Gson or in request is thrown to the
        // caller of send.
        RequestBody body =
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(rewardReq));
        HttpClient.getInstance().request(Const.getRewardUrl(), body, new SignInCallback() {
            @Override
            public void successed(SignInfo signInfo) {
                callback.successed(signInfo);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }

    /**
     * onBody is the only hook with behavior; onMap and onParams are empty.
     */
    public abstract class SignInCallback implements HttpClient.HttpCallback<SignInfo> {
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
            // setApiService must come first. The call runs on an IO thread and onNext or onError
            // is delivered on the main thread.
            apiService.signIn(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SignInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(SignInfo signInfo) {
                    successed(signInfo);
                }

                @Override
                public void onError(Throwable e) {
                    // Only failed() is reported; the Throwable is discarded.
                    failed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }


}
