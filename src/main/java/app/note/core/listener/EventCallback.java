package app.note.core.listener;

/**
 * Tells the owner of a list that something happened that it has to act on.
 */
public interface EventCallback {

    void onCallback();
}
