/*
 * Fetches the note index: send hands the caller's map, with the URL from Const.getServerUrl(), to
 * the shared HttpClient along with a NoteIndexCallback, whose onMap hook makes the ApiService
 * call. The anonymous subclass in send relays a success only while the application-wide current
 * user still matches the user the request was made for, and relays every failure as is.
 */
package app.net.noteindex;

import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.NoteIndexInfo;
import com.minetra.freenote.other.Const;

import app.note.core.api.ApiService;
import app.note.core.net.BaseApi;
import app.note.core.net.ResponseCallback;
import app.note.core.util.HttpClient;
import app.note.core.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

public class NoteIndexRequest extends BaseApi<Map, NoteIndexInfo> {
    /**
     * Set on every send; each reply is checked against the id captured for its own send.
     */
    public String userId;


    @Override
    public void send(Map map, final ResponseCallback<NoteIndexInfo> callback) {
        userId = (String) map.get("UserId");
        // Captured as a final local because the public field is overwritten by each later send;
        // comparing against the field would test a newer request's user.
        final String requestUserId = userId;
        HttpClient.getInstance().request(Const.getServerUrl(), map, new NoteIndexCallback() {
            @Override
            public void successed(NoteIndexInfo noteIndexInfo) {
                LogUtils.log("ojbk : currentUserId : " + requestUserId + "___userid : " + FreenoteApplication.userId);
                // Only deliver the result if the logged-in user is still the one the request was made for
                if (requestUserId.equals(FreenoteApplication.userId)) {
                    callback.successed(noteIndexInfo);
                } else {
                    // Example: sent for user A, the reply lands after the current user became B;
                    // it is only logged, and the caller hears neither successed nor failed.
                    LogUtils.log("ojbk : 我们不一样");
                }
            }

            @Override
            public void failed() {
                // Failures skip the user check, so a stale request still reports failed.
                callback.failed();
            }

        });
    }

    /**
     * Only onMap does work, matching send, which passes a map; onParams and onBody are no-ops.
     */
    public abstract class NoteIndexCallback implements HttpClient.HttpCallback<NoteIndexInfo> {
        /**
         * While this is null, onMap sends nothing and neither callback method ever runs.
         */
        public ApiService apiService;

        @Override
        public void setApiService(ApiService apiService) {
            this.apiService = apiService;
        }

        @Override
        public void onParams(Map<String, Object> map) {

        }

        @Override
        public void onBody(RequestBody requestBody) {

        }

        @Override
        public void onMap(Map<String, Object> body) {
            if (apiService != null) {
                // The call runs on an IO thread; onNext and onError arrive on the main thread.
                apiService.getNoteIndex(body).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<NoteIndexInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NoteIndexInfo noteIndexInfo) {
                        successed(noteIndexInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error becomes a bare failed(); the Throwable is dropped.
                        failed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }
}
