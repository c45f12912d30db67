package app.request.note;

import com.minetra.freenote.bean.ResultInfo;

import app.api.ApiService;
import app.net.HttpClient;
import app.request.BaseApi;
import app.request.ResponseCallback;

import f.b.n;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Deletes notes using a map built by the caller; the caller decides which keys it holds.
 */
public class NoteDeleteRequest extends BaseApi<Map, ResultInfo>{

    public void request(Map map, final ResponseCallback<ResultInfo> callback){
        // Uses send, and this callback does its work in execute while leaving executeQuery empty.
        HttpClient.getInstance().send("https://notes.example", map, new NoteDeleteCallback() {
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
            // api is used without a null check, so setApi must have run before execute.
            api.deleteNote(params)
                    .b(f.b.y.b_2.b())
                    .a(f.b.r.b.a_2.a())
                    .a(new n<ResultInfo>() {
                        @Override
                        public void onSubscribe(f.b.s.b_2 d) {

                        }

                        @Override
                        public void onNext(ResultInfo label) {
                            successed(label);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The Throwable is dropped, so callers see only failed().
                            failed();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }

    }
}
