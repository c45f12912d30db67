package note.app.core.api;

import com.minetra.freenote.bean.SpeechTimeRep;
import com.minetra.freenote.bean.SpeechTimeRequest;

import app.notes.core.net.JsonBodyApi;
import app.notes.core.service.ApiService;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Reports seconds of speech used and answers the seconds left this month.
 */
public class SpeechTimeApi extends JsonBodyApi<SpeechTimeRequest, SpeechTimeRep> {

    @Override
    protected Observable<SpeechTimeRep> post(ApiService api, RequestBody body) {
        return api.speechTime(body);
    }
}
