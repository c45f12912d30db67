/*
 * Updates a note. request passes the caller's map through sendQuery to the shared HttpClient with
 * a callback. The callback holds the ApiService set in setApi, and executeQuery calls updateNote
 * with the parameters on an IO thread, delivering the ResultInfo or the error on the main thread,
 * while execute and prepareBody are left empty. The anonymous subclass built in request relays
 * successed and failed to the caller's ResponseCallback.
 */
package app.request.note;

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

import java.util.Map;

import okhttp3.RequestBody;

public class NoteUpdateRequest extends BaseApi<Map, ResultInfo>{

    /**
     * This uses sendQuery, as NoteQueryRequest does, rather than send, as NoteDeleteRequest does.
     * Matching that, the callback's work is in executeQuery rather than execute, and the map is
     * sent without additions.
     */
    public void request(Map map, final ResponseCallback<ResultInfo> callback){
        HttpClient.getInstance().sendQuery(Const.getServerUrl(), map, new NoteUpdateCallback() {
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

    public abstract class NoteUpdateCallback implements HttpClient.HttpCallback<ResultInfo>{

        public ApiService api;

        @Override
        public void setApi(ApiService api) {
            this.api = api;
        }

        @Override
        public void executeQuery(Map<String, Object> params) {
            // A missing ApiService means no call and no callback of either kind.
            if(api != null){
                api.updateNote(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<ResultInfo>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(ResultInfo label) {
                                successed(label);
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

        @Override
        public void prepareBody(RequestBody body) {

        }

        /**
         * This is empty, so only the executeQuery path sends the update.
         */
        @Override
        public void execute(Map<String, Object> params) {

        }

    }
}
