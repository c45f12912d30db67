/*
 * Asks the server to delete one column. request puts the user id and the column's columnId into a
 * map and passes it with a callback to the shared HttpClient. The callback stores the ApiService
 * handed to setApi, and its execute calls deleteColumn with the map on an IO thread, delivering
 * the ResultInfo or the error on the main thread. The anonymous subclass built in request forwards
 * both outcomes to the caller's ResponseCallback.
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

public class ColumnDeleteRequest extends BaseApi<Column, ResultInfo>{

    public void request(Column column, final ResponseCallback<ResultInfo> callback){
        Map<String, Object> params = new HashMap<>();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(JSON, FreenoteApplication.userId);
        params.put("UserId", FreenoteApplication.userId);

        String jsonStr = new Gson().toJson(column);
        RequestBody body2 = RequestBody.create(JSON, jsonStr);
        // Only the id identifies the column to the server, so the map holds two entries. column
        // must be non-null for the columnId read.
        params.put("columnId", column.columnId);
        HttpClient.getInstance().send(Const.getServerUrl(), params, new ColumnDeleteCallback() {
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

    public abstract class ColumnDeleteCallback implements HttpClient.HttpCallback<ResultInfo>{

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
            // There is no null check here, so setApi must have supplied an ApiService before
            // execute runs, or a NullPointerException is thrown.
            api.deleteColumn(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResultInfo columnInfo) {
                            // onNext is the only path to successed. Whatever the parameter's name,
                            // the value is the ResultInfo returned by deleteColumn.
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

    }
}
