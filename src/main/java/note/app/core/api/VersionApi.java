package note.app.core.api;

import com.minetra.freenote.bean.FixVersionRep;
import com.minetra.freenote.other.Const;

import app.note.core.net.ResponseCallback;
import app.notes.core.http.HttpClient;
import app.notes.core.service.ApiService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Fetches the list of app versions that have a hot-fix patch.
 */
public class VersionApi {

    public void fetchFixVersions(Map params, final ResponseCallback<FixVersionRep> callback) {
        // The raw Map is cast unchecked; its keys are not verified to be Strings. HttpClient
        // receives the server URL, the params and this callback.
        HttpClient.getInstance().postParams(Const.getServerUrl(), (Map<String, Object>) params, new HttpClient.HttpCallback<FixVersionRep>() {
            // Holds the service handed in through setApi; postParams reads it.
            public ApiService api;

            @Override
            public void setApi(ApiService api) {
                this.api = api;
            }

            @Override
            public void postParams(Map<String, Object> params) {
                // api must have been set by setApi before this runs, or this line throws a
                // NullPointerException. The call is subscribed on the io scheduler and observed on
                // the Android main thread, so the outcome reaches the caller's callback on the
                // main thread.
                api.getFixVersions(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<FixVersionRep>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(FixVersionRep result) {
                                // Each emitted result goes through this callback's successed to
                                // the caller's callback.
                                successed(result);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // The Throwable is dropped; the caller only learns that the fetch
                                // failed.
                                failed();
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
            }

            // This hook and postBody do nothing in this request.
            @Override
            public void onParamsDone(Map<String, Object> params) {
            }

            @Override
            public void postBody(RequestBody body) {
            }

            @Override
            public void successed(FixVersionRep data) {
                callback.successed(data);
            }

            @Override
            public void failed() {
                callback.failed();
            }
        });
    }
}
