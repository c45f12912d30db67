package app.request;

import app.note.core.net.ResponseCallback;

/**
 * A request to the notes server taking a P and answering an R. Each request class overrides
 * request; one that makes no call of its own answers failed().
 */
public abstract class BaseApi<P, R> {

    public void request(P param, ResponseCallback<R> callback) {
        callback.failed();
    }

    public void send(P param, ResponseCallback<R> callback) {
        request(param, callback);
    }
}
