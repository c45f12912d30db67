package note.app.core.api;

import com.minetra.freenote.bean.SpeechTokenRep;

import app.notes.core.net.JsonBodyApi;
import app.notes.core.service.ApiService;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

/**
 * Asks for a token of the speech service (uid, pkg, androidid); refused (201) when no seconds are left.
 */
public class SpeechTokenApi extends JsonBodyApi<Map, SpeechTokenRep> {

    @Override
    protected Observable<SpeechTokenRep> post(ApiService api, RequestBody body) {
        return api.speechToken(body);
    }
}
