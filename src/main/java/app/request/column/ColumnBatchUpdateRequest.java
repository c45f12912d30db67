/*
 * Sends changes to a column batch. request builds a map of the user id and the batch's strEntity
 * converted to JSON with Gson, and passes it to the shared HttpClient with a callback. The
 * callback stores the ApiService from setApi, and its execute calls updateColumnBatch with the map
 * on an IO thread, delivering the ResultInfo or the error on the Android main thread. The
 * anonymous subclass created in request relays successed and failed to the caller's
 * ResponseCallback.
 */
package app.request.column;

import com.google.gson.Gson;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.ColumnBatch;
import com.minetra.freenote.bean.ResultInfo;
import com.minetra.freenote.other.Const;

import app.api.ApiService;
import app.net.HttpClient;
import app.request.BaseApi;
import app.note.core.net.ResponseCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ColumnBatchUpdateRequest extends BaseApi<ColumnBatch, ResultInfo>{

    /**
     * Unlike the batch save, only two entries go in the map, UserId and strEntity. A null
     * columnBatch fails at getStrEntity before anything is sent.
     */
    public void request(ColumnBatch columnBatch, final ResponseCallback<ResultInfo> callback){
        Map<String, Object> params = new HashMap<>();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(JSON, FreenoteApplication.userId);
        params.put("UserId", FreenoteApplication.userId);

        String jsonStr = new Gson().toJson(columnBatch.getStrEntity());
        RequestBody body2 = RequestBody.create(JSON, jsonStr);
        params.put("strEntity", jsonStr);
        HttpClient.getInstance().send(Const.getServerUrl(), params, new ColumnBatchUpdateCallback() {
            @Override
            public void successed(ResultInfo data) {
                callback.successed(data);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });

    }

    public abstract class ColumnBatchUpdateCallback implements HttpClient.HttpCallback<ResultInfo>{

        public ApiService api;

        @Override
        public void setApi(ApiService api) {
            this.api = api;
        }

        @Override
        public void executeQuery(Map<String, Object> params) {

        }

        @Override
        public void prepareBody(RequestBody body) {

        }

        @Override
        public void execute(Map<String, Object> params) {
            try {
                // If setApi was never called, nothing is sent and neither successed nor failed
                // fires.
                if(api != null){
                    // Success is signalled only from onNext, and onSubscribe and onComplete do
                    // nothing, so a stream that completes without an item reports nothing.
                    api.updateColumnBatch(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ResultInfo>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(ResultInfo columnInfo) {
                                    successed(columnInfo);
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
            }catch (Exception e){
                // Exceptions thrown while building or subscribing to the call are only printed, so
                // in that case the caller also gets no callback.
                e.printStackTrace();
            }
        }

    }

}
