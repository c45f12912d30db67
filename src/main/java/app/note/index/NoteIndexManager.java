/*
 * Process-wide singleton facade that forwards every index operation to whichever NoteIndexStore is
 * current, starting with the local store. switchStore swaps the target, and each delegating method
 * reads currentStore at call time, so calls after a switch reach the other store. Field
 * initializers run before the constructor body, so both store singletons are obtained before
 * AppInitializer.init runs. The nested interfaces carry results back from store operations.
 */
package app.note.index;

import com.minetra.freenote.bean.NoteIndex;

import app.util.AppInitializer;

import java.util.List;

public class NoteIndexManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed manager
     * to other threads.
     */
    public static volatile NoteIndexManager instance;
    public LocalNoteIndexStore localStore = LocalNoteIndexStore.getInstance();
    public RemoteNoteIndexStore remoteStore = RemoteNoteIndexStore.getInstance();
    public NoteIndexStore currentStore;

    public NoteIndexManager() {
        AppInitializer.init();
        currentStore = localStore;
    }
    public static NoteIndexManager getInstance() {
        if (instance == null) {
            synchronized (NoteIndexManager.class) {
                if (instance == null) {
                    instance = new NoteIndexManager();
                }
            }
        }
        return instance;
    }

    /**
     * Mode is read and written on the current store only, so after switchStore getMode reports the
     * other store's value.
     */
    public void setMode(int mode) {
        currentStore.setMode(mode);
    }

    /**
     * Selects the remote store for 1, the local store otherwise.
     */
    public void switchStore(int isVip) {
        // Any value other than 1, including 0 or a negative, selects the local store.
        if (isVip == 1) {
            currentStore = remoteStore;
        } else {
            currentStore = localStore;
        }
    }

    /**
     * Only the store that is current at this moment is initialized; switching later does not
     * initialize the other store.
     */
    public void initStore() {
        currentStore.init();
    }

    /**
     * This is the only synchronized method, so concurrent searchByText calls on this manager run
     * one at a time while the other methods are not serialized.
     */
    public synchronized void searchByText(String query, LoadCallback callback) {
        currentStore.searchByText(query, callback);
    }

    public List<NoteIndex> selectDeleted(List<NoteIndex> noteIndexList) {
        return currentStore.selectDeleted(noteIndexList);
    }

    public List<NoteIndex> queryByDay(int year, int month, int day) {
        return currentStore.queryByDay(year, month, day);
    }

    public int getMode() {
        return currentStore.getMode();
    }

    public List<NoteIndex> queryPendingReminders() {
        return currentStore.queryPendingReminders();
    }

    public List<NoteIndex> queryLatestByCategory(String category) {
        return currentStore.queryLatestByCategory(category);
    }

    public void saveIndex(NoteIndex index) {
        currentStore.saveIndex(index);
    }

    public void loadByCategory(String category, LoadCallback callback) {
        currentStore.loadByCategory(category, callback);
    }

    public List<NoteIndex> queryByNoteId(String noteId) {
        return currentStore.queryByNoteId(noteId);
    }

    public List<NoteIndex> listByCategory(String category) {
        return currentStore.listByCategory(category);
    }

    public void deleteByServiceType(String serviceType) {
        currentStore.deleteByServiceType(serviceType);
    }

    public void updateIndex(NoteIndex index) {
        currentStore.updateIndex(index);
    }

    public List<NoteIndex> selectNotDeleted(List<NoteIndex> noteIndexList) {
        return currentStore.selectNotDeleted(noteIndexList);
    }

    public void rewriteIndex(NoteIndex index) {
        currentStore.rewriteIndex(index);
    }

    public void removeIndex(NoteIndex index) {
        currentStore.removeIndex(index);
    }

    /**
     * actionType is passed through unchanged; its meaning is left to the store.
     */
    public void saveIndexWithCallback(NoteIndex index, int actionType, OperationCallback callback) {
        currentStore.saveIndexWithCallback(index, actionType, callback);
    }

    public void recycleCategory(String category) {
        currentStore.recycleCategory(category);
    }

    public void clearByToken(String noteId) {
        currentStore.clearByToken(noteId);
    }

    public void writeIndex(NoteIndex index) {
        currentStore.writeIndex(index);
    }

    /**
     * ResultCallback, RestoreCallback and LoadCallback have the same shape, but only LoadCallback
     * appears in this manager's methods.
     */
    public interface ResultCallback {
        void onStart();

        void onLoaded(List<NoteIndex> indexes);
    }

    public interface RestoreCallback {
        void onStart();

        void onLoaded(List<NoteIndex> indexes);
    }

    public interface LoadCallback {
        void onStart();

        void onLoaded(List<NoteIndex> indexes);
    }

    /**
     * Used by saveIndexWithCallback to report whether the store finished the save or failed.
     */
    public interface OperationCallback {
        void success();

        void fail();
    }
}
