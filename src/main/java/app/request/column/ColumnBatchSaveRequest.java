package app.request.column;

import com.google.gson.Gson;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.ColumnBatch;
import com.minetra.freenote.bean.ColumnInfo;

import app.api.ApiService;
import app.net.HttpClient;
import app.request.BaseApi;
import app.request.ResponseCallback;

import d.b.a.b.g_2;

import f.b.n;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Saves a batch of columns. Unlike the single save, the reply is a ColumnInfo, not a ResultInfo.
 */
public class ColumnBatchSaveRequest extends BaseApi<ColumnBatch, ColumnInfo>{

    public void request(ColumnBatch columnBatch, final ResponseCallback<ColumnInfo> callback){
        Map<String, Object> params = new HashMap<>();
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");

        RequestBody body = RequestBody.create(JSON, FreenoteApplication.userId);
        params.put("UserId", FreenoteApplication.userId);

        Gson jsonBody = new Gson();
        // Only the batch's strEntity is serialized, not the ColumnBatch wrapper itself.
        String jsonStr = jsonBody.toJson(columnBatch.getStrEntity());
        RequestBody body2 = RequestBody.create(JSON, jsonStr);
        params.put("strEntity", jsonStr);
        // Besides UserId and strEntity, the batch save also sends manufacturer and androidId keys.
        params.put("manufacturer", g_2.h());
        params.put("androidId", g_2.j());
        HttpClient.getInstance().send("https://notes.example", params, new ColumnBatchSaveCallback() {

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
                // With no api set, nothing is sent and neither successed nor failed is called.
                if(api != null){
                    api.saveColumnBatch(params)
                            .b(f.b.y.b_2.b())
                            .a(f.b.r.b.a_2.a())
                            .a(new n<ColumnInfo>() {
                                @Override
                                public void onSubscribe(f.b.s.b_2 d) {

                                }

                                @Override
                                public void onNext(ColumnInfo columnInfo) {
                                    successed(columnInfo);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // Errors raised in the chain still reach failed, but without
                                    // the Throwable.
                                    failed();
                                }

                                @Override
                                public void onComplete() {

                                }
                            });
                }
            }catch (Exception e){
                // An exception while building the chain is only printed, and the caller gets no
                // callback.
                e.printStackTrace();
            }
        }

    }
}
