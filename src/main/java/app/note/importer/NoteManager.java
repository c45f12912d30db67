/*
 * Facade that forwards every note call to whichever service is current: the sync manager by
 * default, the local one after switchMode(1). It also declares the callback interfaces that both
 * services report through. The field initializers create both manager singletons before the
 * constructor body calls AppInitializer.init, so both managers exist before that initializer runs.
 */
package app.note.importer;

import com.minetra.freenote.bean.NoteBean;

import app.util.AppInitializer;

import java.util.List;

public class NoteManager {
    public NoteService current;
    public SyncNoteManager syncManager = SyncNoteManager.getInstance();
    public LocalNoteManager localManager = LocalNoteManager.getInstance();

    public interface LocalNoteCallback {
        void onFound(NoteBean noteBean);
        void onNotFound();
    }

    public interface RemoteNoteCallback {
        void onFound(NoteBean noteBean);
        void onNotFound();
    }

    public interface OperationCallback {
        void success();
        void fail();
    }

    /**
     * onError receives 1 from LocalNoteManager.fetchNote and 2 from SyncNoteManager's fallback.
     */
    public interface NoteResultCallback {
        void onSuccess(NoteBean noteBean);
        void onError(int code);
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        public static NoteManager instance = new NoteManager();
    }

    public static NoteManager getInstance() {
        return SingletonHolder.instance;
    }

    public NoteManager() {
        AppInitializer.init();
        current = syncManager;
    }

    public void switchMode(int mode) {
        // Only mode 1 selects local storage; any other value, including 0 or negatives, selects
        // sync.
        if (mode == 1) {
            current = localManager;
        } else {
            current = syncManager;
        }
    }

    public void init() { current.init(); }
    public void removeNote(String token) { current.removeNote(token); }
    public void saveNote(NoteBean note) {
        current.saveNote(note);
    }
    public void updateNote(NoteBean note) { current.updateNote(note); }
    public void trashNote(String token) { current.trashNote(token); }
    public void restoreNote(String token) { current.restoreNote(token); }
    public void recycleCategory(String category) { current.recycleCategory(category); }
    public void deleteByServiceType(String type) { current.deleteByServiceType(type); }


    public void setMode(int mode) {
        current.setMode(mode);
    }

    /**
     * synchronized only covers the dispatch; both services finish the work in an async query after
     * this returns.
     */
    public synchronized void setLock(String token, boolean isLock, NoteManager.OperationCallback callback) {
        current.setLock(token, isLock, callback);
    }
    public void setProperty(String token, int type, boolean isSelected, NoteManager.OperationCallback callback) {
        current.setProperty(token, type, isSelected, callback);
    }
    public void fetchNote(String token, NoteManager.NoteResultCallback callback) {
        current.fetchNote(token, callback);
    }
    public synchronized void setFavourite(String token, boolean isStar, NoteManager.OperationCallback callback) {
        current.setFavourite(token, isStar, callback);
    }
    public synchronized void setDone(String token, boolean isDone, NoteManager.OperationCallback callback) {
        current.setDone(token, isDone, callback);
    }
    public synchronized List<NoteBean> findNotesByToken(String token) {
        return current.findNotesByToken(token);
    }
}
