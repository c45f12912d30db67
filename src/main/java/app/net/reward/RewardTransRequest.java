/*
 * Posts a RewardReq as a JSON body to the URL from Const.getRewardUrl() through the rewardTrans
 * ApiService call and hands the resulting RewardTransInfo to the caller. HttpClient receives the
 * body and a RewardTransCallback; that callback's onBody hook performs the call, and the anonymous
 * subclass in send relays the outcome as is.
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

public class RewardTransRequest extends BaseApi<RewardReq, RewardTransInfo> {


    @Override
    public void send(RewardReq rewardReq, final ResponseCallback<RewardTransInfo> callback) {
        // Should serialization or request throw, the exception is printed below and neither
        // successed nor failed reaches the caller.
        try {
            // Gson omits null fields by default, and the media type marks the body as UTF-8 JSON.
            RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(rewardReq));

            HttpClient.getInstance().request(Const.getRewardUrl(), body, new RewardTransCallback() {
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
     * Only onBody does work; onMap and onParams do nothing.
     */
    public abstract class RewardTransCallback implements HttpClient.HttpCallback<RewardTransInfo> {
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
            // Relies on apiService being set earlier, with no null check. Subscription happens on
            // an IO thread and results are observed on the main thread.
            apiService.rewardTrans(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RewardTransInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(RewardTransInfo curPointTransInfo) {
                    successed(curPointTransInfo);
                }

                @Override
                public void onError(Throwable e) {
                    // Whatever the error, the caller receives a plain failed().
                    failed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
