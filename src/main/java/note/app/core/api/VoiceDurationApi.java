package note.app.core.api;

import app.notes.core.net.JsonBodyApi;
import app.notes.core.service.ApiService;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Records the length of a speech session (userid, duration, deviceid).
 */
public class VoiceDurationApi extends JsonBodyApi<Map, ResponseBody> {

    @Override
    protected Observable<ResponseBody> post(ApiService api, RequestBody body) {
        return api.voiceDuration(body);
    }
}
