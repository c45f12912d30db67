/*
 * Sends one note-operation report to the server and hands the result back to the caller's
 * ResponseCallback. HttpClient gets the server URL and the map, and it calls back into an
 * anonymous HttpCallback. setApiService stores the service, and onMap then calls reportNote on the
 * io scheduler, with results observed on the main thread. Either outcome goes through successed or
 * failed to the caller's callback.
 */
package app.note.index;

import com.minetra.freenote.bean.ResultInfo;
import com.minetra.freenote.other.Const;

import app.note.core.api.ApiService;
import app.note.core.net.ResponseCallback;
import app.note.core.util.HttpClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Tells the server what was done to a note (UserId, NoteId, Opt: delete, restore or remove).
 */
public class ReportApi {

    public static void report(Map map, final ResponseCallback<ResultInfo> callback) {
        HttpClient.getInstance().request(Const.getServerUrl(), (Map<String, Object>) map, new HttpClient.HttpCallback<ResultInfo>() {
            public ApiService apiService;

            @Override
            public void setApiService(ApiService apiService) {
                this.apiService = apiService;
            }

            @Override
            public void onMap(Map<String, Object> params) {
                // onMap uses the apiService field, which only setApiService assigns, so that call
                // must come first or this line throws a NullPointerException.
                apiService.reportNote(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ResultInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ResultInfo resultInfo) {
                        successed(resultInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The Throwable is dropped, so the caller sees only that the report
                        // failed, not why.
                        failed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }

            // Left empty, so anything passed here or to onBody is ignored.
            @Override
            public void onParams(Map<String, Object> params) {

            }

            @Override
            public void onBody(RequestBody body) {

            }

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
}
