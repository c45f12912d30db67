/*
 * Fetches a TotalPointsInfo by posting a RewardReq as JSON to the URL from Const.getRewardUrl()
 * through the totalPoints ApiService call. send builds the body and gives it to HttpClient with a
 * TotalPointsCallback, whose onBody hook makes the call; the anonymous subclass in send passes the
 * outcome to the caller's ResponseCallback unchanged.
 */
package app.net.reward;

import com.google.gson.Gson;
import com.minetra.freenote.bean.reward.RewardReq;
import com.minetra.freenote.bean.reward.TotalPointsInfo;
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

public class TotalPointsRequest extends BaseApi<RewardReq, TotalPointsInfo> {


    @Override
    public void send(RewardReq rewardReq, final ResponseCallback<TotalPointsInfo> callback) {
        // The catch below prints any exception from building or sending the request, after which
        // the caller's callback is never invoked.
        try {
            RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(rewardReq));

            HttpClient.getInstance().request(Const.getRewardUrl(), body, new TotalPointsCallback() {
                @Override
                public void successed(TotalPointsInfo totalPointsInfo) {
                    callback.successed(totalPointsInfo);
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
     * onBody does all the work; onMap and onParams are empty.
     */
    public abstract class TotalPointsCallback implements HttpClient.HttpCallback<TotalPointsInfo> {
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
            // apiService must be set first because it is not null-checked. The request runs on an
            // IO thread; the reply is observed on the main thread.
            apiService.totalPoints(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<TotalPointsInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(TotalPointsInfo totalPointsInfo) {
                    successed(totalPointsInfo);
                }

                @Override
                public void onError(Throwable e) {
                    // Any error is collapsed into failed(); the Throwable is dropped.
                    failed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
