/*
 * Deletes a note. request forwards the caller's map unchanged to the shared HttpClient through
 * send, together with a callback. The callback keeps the ApiService given to setApi, and its
 * execute calls deleteNote with the parameters on an IO thread, reporting on the main thread. The
 * anonymous subclass built in request hands successed and failed on to the caller's
 * ResponseCallback.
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

public class NoteDeleteRequest extends BaseApi<Map, ResultInfo>{

    /**
     * The raw Map is passed as is, so the caller decides every key sent. Nothing is added here,
     * not even the user id.
     */
    public void request(Map map, final ResponseCallback<ResultInfo> callback){
        HttpClient.getInstance().send(Const.getServerUrl(), map, new NoteDeleteCallback() {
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

    public abstract class NoteDeleteCallback implements HttpClient.HttpCallback<ResultInfo>{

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
            // api is used without a null check, so setApi must run before execute.
            api.deleteNote(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<ResultInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(ResultInfo label) {
                            // Whatever the parameter's name, this is the ResultInfo returned by
                            // deleteNote.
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
}
