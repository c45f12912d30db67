/*
 * Queries notes. request passes the caller's parameter map to the shared HttpClient through
 * sendQuery, unlike the column requests, which use send. Its callback stores the ApiService from
 * setApi and does its work in executeQuery, calling queryNote on an IO thread and delivering the
 * NoteInfo or the error on the main thread, while execute and prepareBody are empty. The anonymous
 * subclass from request forwards both outcomes to the caller's ResponseCallback.
 */
package app.request.note;

import com.minetra.freenote.bean.NoteInfo;
import com.minetra.freenote.other.Const;

import app.api.ApiService;
import app.net.HttpClient;
import app.request.BaseApi;
import app.note.core.net.ResponseCallback;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

public class NoteQueryRequest extends BaseApi<Map, NoteInfo>{
    public void request(Map params, final ResponseCallback<NoteInfo> callback){
        HttpClient.getInstance().sendQuery(Const.getServerUrl(), params, new NoteQueryCallback() {
            @Override
            public void successed(NoteInfo data) {
                callback.successed(data);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }

    public abstract class NoteQueryCallback implements HttpClient.HttpCallback<NoteInfo>{

        public ApiService api;

        @Override
        public void setApi(ApiService api) {
            this.api = api;
        }

        @Override
        public void executeQuery(Map<String, Object> params) {
            // Without an ApiService the query is skipped silently, and neither successed nor
            // failed is called.
            if(api != null){
                api.queryNote(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<NoteInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(NoteInfo noteInfo) {
                                successed(noteInfo);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors reach the caller only as failed(), without the Throwable.
                                failed();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }

        @Override
        public void prepareBody(RequestBody body) {

        }

        /**
         * This is empty, so the callback does nothing if it is invoked through execute rather than
         * executeQuery.
         */
        @Override
        public void execute(Map<String, Object> params) {

        }
    }
}
