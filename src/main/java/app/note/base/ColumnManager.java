/*
 * Single entry point for column operations. It fetches the remote and local repository singletons
 * once and starts on the remote one. Every call is forwarded to whichever repository
 * currentRepository holds, and selectRepository swaps that target, so calls made after a switch
 * reach the other store. Fetched columns come back through ColumnListCallback rather than as
 * return values.
 */
package app.note.base;

import com.minetra.freenote.bean.Column;

import app.util.AppInitializer;

import java.util.List;

public class ColumnManager {

    public static ColumnManager instance;
    public RemoteColumnRepository remoteRepository;
    public LocalColumnRepository localRepository;
    public ColumnRepository currentRepository;

    public ColumnManager() {
        AppInitializer.init();
        remoteRepository = RemoteColumnRepository.getInstance();
        localRepository = LocalColumnRepository.getInstance();
        currentRepository = remoteRepository;
    }

    public static ColumnManager getInstance() {

        // Double-checked creation: the outer check skips the lock once the manager exists, and the
        // inner one stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ColumnManager.class) {
                if (instance == null) {
                    instance = new ColumnManager();
                }
            }
        }

        return instance;
    }

    public void init() {
        currentRepository.init();
    }

    public void deleteColumn(Column column) {
        currentRepository.deleteColumn(column);
    }

    public void addUniqueColumn(Column column) {
        currentRepository.addUniqueColumn(column);
    }

    /**
     * Only mode 1 picks the local repository; any other value, such as 0 or 2, picks the remote
     * one.
     */
    public void selectRepository(int mode) {
        if (mode == 1) {
            currentRepository = localRepository;
        } else {
            currentRepository = remoteRepository;
        }
    }

    public void observeColumns(ColumnListCallback callback) {
        currentRepository.fetchColumns(callback);

    }

    public void addColumn(Column column) {
        currentRepository.addColumn(column);
    }

    public List<Column> queryColumns(String columnName) {
        return currentRepository.queryColumns(columnName);
    }

    /**
     * Synchronized on this manager, so saves made through it run one at a time; no other method
     * here takes that lock.
     */
    public synchronized void saveColumns(List<Column> updatedColumns) {
        currentRepository.saveColumns(updatedColumns);
    }

    /**
     * Passes mode on without changing which repository is current; both repository classes shown
     * leave setMode empty.
     */
    public void setMode(int mode) {
        currentRepository.setMode(mode);

    }

    public interface ColumnLoadCallback {
        void onSuccess(List<Column> columns);
        void onFailed();
    }

    public interface ColumnListCallback {
        void onResult(List<Column> columns);
    }
}
