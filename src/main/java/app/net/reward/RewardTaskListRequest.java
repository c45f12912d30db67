/*
 * Requests the reward task list: a RewardReq is turned into a JSON body and sent through the
 * shared HttpClient to the URL from Const.getRewardUrl(), and the parsed RewardTaskList goes to
 * the caller's ResponseCallback. A RewardTaskListCallback makes the ApiService call from onBody,
 * and the anonymous subclass in send just relays the outcome.
 */
package app.net.reward;

import com.google.gson.Gson;
import com.minetra.freenote.bean.reward.RewardReq;
import com.minetra.freenote.bean.reward.RewardTaskList;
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

public class RewardTaskListRequest extends BaseApi<RewardReq, RewardTaskList> {


    @Override
    public void send(RewardReq rewardReq, final ResponseCallback<RewardTaskList> callback) {
        // If serialization or request throws, the catch below prints the trace and the caller's
        // callback is never notified.
        try {
            // The content type declares the JSON as UTF-8.
            RequestBody body =
                    RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(rewardReq));

            HttpClient.getInstance().request(Const.getRewardUrl(), body, new RewardTaskListCallback() {
                @Override
                public void successed(RewardTaskList rewardTaskList) {
                    callback.successed(rewardTaskList);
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
     * onBody carries the whole call; onMap and onParams are empty hooks.
     */
    public abstract class RewardTaskListCallback implements HttpClient.HttpCallback<RewardTaskList> {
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
            // Needs apiService set first, as there is no null check. The list is fetched on an IO
            // thread and delivered on the main thread.
            apiService.rewardTaskList(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<RewardTaskList>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(RewardTaskList rewardTaskList) {
                    successed(rewardTaskList);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors surface only as failed(); the Throwable goes no further.
                    failed();
                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
