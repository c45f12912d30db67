/*
 * Saves a single column. request serializes the whole Column with Gson, puts it under strEntity
 * next to the user id, and hands the map and a callback to the shared HttpClient. The callback
 * keeps the ApiService passed to setApi, and its execute calls saveColumn on an IO thread and
 * reports on the main thread. The anonymous subclass from request passes successed and failed
 * through to the caller's ResponseCallback.
 */
package app.request.column;

import com.google.gson.Gson;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.Column;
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

public class ColumnSaveRequest extends BaseApi<Column, ResultInfo>{

    public void request(Column column, final ResponseCallback<ResultInfo> callback){
        Map<String, Object> params = new HashMap<>();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(JSON, FreenoteApplication.userId);
        params.put("UserId", FreenoteApplication.userId);

        // Gson writes the full Column object, so every serialized field travels in strEntity,
        // unlike the delete request, which sends just the id.
        String jsonStr = new Gson().toJson(column);
        RequestBody body2 = RequestBody.create(JSON, jsonStr);
        params.put("strEntity", jsonStr);

        HttpClient.getInstance().send(Const.getServerUrl(), params, new ColumnSaveCallback() {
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

    public abstract class ColumnSaveCallback implements HttpClient.HttpCallback<ResultInfo>{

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
            // execute uses api without a check, so setApi has to be called first. The call runs on
            // Schedulers.io and its result is observed on the main thread.
            api.saveColumn(params)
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

                        // Any error from saveColumn, whether from the network or from parsing,
                        // becomes a plain failed() with no detail passed on.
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
}
