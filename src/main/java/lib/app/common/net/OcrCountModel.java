/*
 * Exchanges an OcrCountRequest for a SpeechTimeRep through the JsonBodyApi base. post names the
 * ApiService ocrCount call as this model's endpoint, and requestOcrCount forwards the parameter
 * and callback unchanged to the inherited request.
 */
package lib.app.common.net;

import com.minetra.freenote.bean.OcrCountRequest;
import com.minetra.freenote.bean.SpeechTimeRep;

import app.note.core.net.ResponseCallback;
import app.notes.core.net.JsonBodyApi;
import app.notes.core.service.ApiService;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * Takes OCR calls from the monthly quota; isNormal tells whether they fit.
 */
public class OcrCountModel extends JsonBodyApi<OcrCountRequest, SpeechTimeRep> {

    @Override
    protected Observable<SpeechTimeRep> post(ApiService api, RequestBody body) {
        return api.ocrCount(body);
    }

    public void requestOcrCount(OcrCountRequest param, ResponseCallback<SpeechTimeRep> callback) {
        request(param, callback);
    }
}
