package app.note.core.net;

/**
 * A request to the reward server taking a P and answering an R.
 */
public abstract class BaseApi<P, R> {

    public abstract void send(P param, ResponseCallback<R> callback);
}
