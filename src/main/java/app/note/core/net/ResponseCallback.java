package app.note.core.net;

/**
 * Result of one request: successed with the parsed answer, or failed.
 */
public interface ResponseCallback<T> {

    void successed(T t);

    void failed();
}
