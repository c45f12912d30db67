package app.notes.core.net;

import app.note.core.net.ResponseCallback;

/**
 * A request to the account server taking a P and answering an R.
 */
public abstract class BaseApi<P, R> {

    public abstract void request(P param, ResponseCallback<R> callback);
}
