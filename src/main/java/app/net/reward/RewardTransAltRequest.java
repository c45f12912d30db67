/*
 * Sends a RewardReq as JSON to the URL from Const.getRewardUrl() via the rewardTransAlt ApiService
 * call and returns a RewardTransInfo. send builds the body and passes it to HttpClient with a
 * RewardTransAltCallback, whose onBody hook makes the call; the anonymous subclass in send
 * forwards success and failure to the caller's ResponseCallback untouched.
 */
package app.net.reward;

import com.google.gson.Gson;
import com.minetra.freenote.bean.reward.RewardReq;
import com.minetra.freenote.bean.reward.RewardTransInfo;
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

public class RewardTransAltRequest extends BaseApi<RewardReq, RewardTransInfo> {


    @Override
    public void send(RewardReq rewardReq, final ResponseCallback<RewardTransInfo> callback) {
        // Any exception in building the body or starting the request is swallowed by the catch
        // below after printing, leaving the caller without a callback.
        try {
            RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(rewardReq));

            HttpClient.getInstance().request(Const.getRewardUrl(), body, new RewardTransAltCallback() {
                @Override
                public void successed(RewardTransInfo rewardTransInfo) {
                    callback.successed(rewardTransInfo);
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
     * This callback acts only in onBody; the hooks onMap and onParams are no-ops.
     */
    public abstract class RewardTransAltCallback implements HttpClient.HttpCallback<RewardTransInfo> {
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
            // apiService has to be set before this call. The request runs on an IO thread and the
            // reply is handled on the main thread.
            apiService.rewardTransAlt(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RewardTransInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(RewardTransInfo curPointTransInfo) {
                    successed(curPointTransInfo);
                }

                @Override
                public void onError(Throwable e) {
                    // The cause of the error is not passed on, only failed().
                    failed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
