/*
 * Sends a column batch to the server. request puts the user id, the batch's strEntity serialized
 * to JSON by Gson and two device identifiers into a parameter map, then hands the map and a
 * callback to the shared HttpClient. The callback keeps the ApiService given through setApi, and
 * its execute calls saveColumnBatch with that map on an IO thread, reporting back on the Android
 * main thread. The anonymous subclass built in request passes successed and failed unchanged to
 * the caller's ResponseCallback.
 */
package app.request.column;

import com.google.gson.Gson;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.ColumnBatch;
import com.minetra.freenote.bean.ColumnInfo;
import com.minetra.freenote.other.Const;

import app.api.ApiService;
import app.net.HttpClient;
import app.request.BaseApi;
import app.note.core.net.ResponseCallback;

import com.blankj.utilcode.util.DeviceUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ColumnBatchSaveRequest extends BaseApi<ColumnBatch, ColumnInfo>{

    /**
     * columnBatch must be non-null because getStrEntity is called on it. The map ends with four
     * entries: UserId, strEntity, manufacturer and androidId.
     */
    public void request(ColumnBatch columnBatch, final ResponseCallback<ColumnInfo> callback){
        Map<String, Object> params = new HashMap<>();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(JSON, FreenoteApplication.userId);
        params.put("UserId", FreenoteApplication.userId);

        String jsonStr = new Gson().toJson(columnBatch.getStrEntity());
        RequestBody body2 = RequestBody.create(JSON, jsonStr);
        params.put("strEntity", jsonStr);
        params.put("manufacturer", DeviceUtils.getManufacturer());
        params.put("androidId", DeviceUtils.getUniqueDeviceId());
        // The anonymous subclass supplies the two abstract result hooks, so whatever execute
        // reports goes straight to the caller's callback.
        HttpClient.getInstance().send(Const.getServerUrl(), params, new ColumnBatchSaveCallback() {

            @Override
            public void successed(ColumnInfo data) {
                callback.successed(data);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });

    }

    /**
     * Being an inner class, each instance is tied to its enclosing request. Only execute does work
     * here; executeQuery and prepareBody are left empty.
     */
    public abstract class ColumnBatchSaveCallback implements HttpClient.HttpCallback<ColumnInfo>{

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
                // If no ApiService was set, the method returns without calling either hook, so the
                // caller hears nothing.
                if(api != null){
                    // Subscribing on Schedulers.io keeps the network call off the calling thread.
                    // observeOn then moves onNext and onError to the main thread, so successed and
                    // failed may update views.
                    api.saveColumnBatch(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<ColumnInfo>() {
                                @Override
                                public void onSubscribe(Disposable d) {

                                }

                                @Override
                                public void onNext(ColumnInfo columnInfo) {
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
                e.printStackTrace();
            }
        }

    }
}
