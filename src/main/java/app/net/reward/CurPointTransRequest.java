/*
 * Posts a RewardReq as JSON to the URL from Const.getRewardUrl() and returns a CurPointTransInfo.
 * send builds the body and gives it to the shared HttpClient with a CurPointTransCallback, whose
 * onBody hook makes the ApiService call; the anonymous subclass in send just relays success and
 * failure to the caller's ResponseCallback.
 */
package app.net.reward;

import com.google.gson.Gson;
import com.minetra.freenote.bean.reward.CurPointTransInfo;
import com.minetra.freenote.bean.reward.RewardReq;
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

public class CurPointTransRequest extends BaseApi<RewardReq, CurPointTransInfo> {


    @Override
    public void send(RewardReq rewardReq, final ResponseCallback<CurPointTransInfo> callback) {
        // Anything thrown while serializing or starting the request is only printed by the catch
        // below, and the caller's callback is then never called.
        try {
            // Gson leaves out null fields by default; the media type labels the bytes as UTF-8
            // JSON.
            RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(rewardReq));

            HttpClient.getInstance().request(Const.getRewardUrl(), body, new CurPointTransCallback() {
                @Override
                public void successed(CurPointTransInfo curPointTransInfo) {
                    callback.successed(curPointTransInfo);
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
     * onBody is the only active hook, since send passes a RequestBody; onMap and onParams stay
     * empty.
     */
    public abstract class CurPointTransCallback implements HttpClient.HttpCallback<CurPointTransInfo> {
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
            // apiService must be set before this runs, as it is used without a null check. Results
            // are observed on the main thread.
            apiService.curPointTrans(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<CurPointTransInfo>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(CurPointTransInfo curPointTransInfo) {
                    successed(curPointTransInfo);
                }

                @Override
                public void onError(Throwable e) {
                    // The Throwable is discarded; the caller only learns that the call failed.
                    failed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
