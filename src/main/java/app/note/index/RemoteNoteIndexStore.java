/*
 * Keeps the local table of note index rows and reconciles it with a server copy. Read methods
 * query the inherited greenDAO session directly, while loadByCategory uses the inherited mode
 * field to pick either a server-first load or a local-first load that falls back to the server. A
 * server load pulls the indexes, merges them with the local rows by comparing version strings,
 * hands the sorted result to the caller, caches it and writes it back asynchronously. Write
 * methods store a row with insertOrReplace; restore, remove and trash also notify the inherited
 * sync manager and report the operation to the server. init runs a one-time conversion of older
 * task records.
 */
package app.note.index;

import android.text.TextUtils;

import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.bean.NoteIndexInfo;
import com.minetra.freenote.bean.ResultInfo;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.greendao.gen.NoteBeanDao;
import com.minetra.freenote.greendao.gen.NoteIndexDao;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;

import app.note.importer.NoteManager;
import app.note.core.net.ResponseCallback;
import app.note.core.util.DensityUtils;
import app.note.core.util.LogUtils;
import app.util.AppInitializer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

/**
 * Singleton store; the inherited fields daoSession, syncManager, mode, token, noteIndexList and
 * appContext hold the state these methods share.
 */
public class RemoteNoteIndexStore extends BaseNoteIndexStore {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public static volatile RemoteNoteIndexStore instance;

    public RemoteNoteIndexStore() {
    }

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating an instance. handleServerResponse also takes this class lock.
     */
    public static RemoteNoteIndexStore getInstance() {
        if (instance == null) {
            synchronized (RemoteNoteIndexStore.class) {
                if (instance == null) {
                    instance = new RemoteNoteIndexStore();
                }
            }
        }
        return instance;
    }

    @Override
    public void init() {
        // The conversion runs only while its stored flag is unset, so calling init again after the
        // first run does nothing.
        this.migrateIndexes();
    }

    @Override
    public int getMode() {
        return mode;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns to-do indexes whose reminder is still ahead, earliest first. A row qualifies only if
     * it has a non-empty remind time, is not done, is not deleted, and its remind time in millis
     * is at or after now. For example, with now = 1000, rows reminding at 900, 1500 and 1200 give
     * [1200, 1500]. An exception during filtering or sorting is logged, and the list built so far
     * is returned instead of being thrown.
     */
    @Override
    public List<NoteIndex> queryPendingReminders() {
        List<NoteIndex> todoIndexes = daoSession.queryBuilder(NoteIndex.class).where(NoteIndexDao.Properties.CategoryName.eq("待办")).list();
        long currentTime = System.currentTimeMillis();
        List<NoteIndex> noteIndexList = new ArrayList<>();
        try {
            if (todoIndexes != null && todoIndexes.size() > 0) {
                for (NoteIndex noteIndex : todoIndexes) {
                    if (!TextUtils.isEmpty(noteIndex.getRemindTime()) && (!noteIndex.getIsDone()) && (noteIndex.getRemindTimeLong() >= currentTime) && (!noteIndex.getIsDel())) {
                        noteIndexList.add(noteIndex);
                    }
                }
                Collections.sort(noteIndexList, new Comparator<NoteIndex>() {
                    @Override
                    public int compare(NoteIndex task1, NoteIndex task2) {
                        return Long.compare(task1.getRemindTimeLong(), task2.getRemindTimeLong());
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.log("widget taskManager error : " + e.getMessage());
            e.printStackTrace();
        }
        return noteIndexList;
    }

    /**
     * Loads every row and filters by year, month and day in memory. Deleted rows are included;
     * pass the result through selectNotDeleted to drop them.
     */
    @Override
    public List<NoteIndex> queryByDay(int year, int month, int day) {
        List<NoteIndex> indexList = new ArrayList<>();
        List<NoteIndex> list = daoSession.loadAll(NoteIndex.class);
        if (list != null) {
            for (NoteIndex index : list) {
                if (index.getYear() == year && index.getMonth() == month && index.getDay() == day) {
                    indexList.add(index);
                }
            }
        }
        return indexList;
    }

    /**
     * Keeps only rows not flagged deleted. Null or empty input gives a new empty list, never null.
     */
    @Override
    public List<NoteIndex> selectNotDeleted(List<NoteIndex> noteIndexList) {
        List<NoteIndex> newNoteIndexList = new ArrayList<>();
        if (noteIndexList != null && noteIndexList.size() > 0) {
            for (NoteIndex index : noteIndexList) {
                if (!index.getIsDel()) {
                    newNoteIndexList.add(index);
                }
            }
        }
        return newNoteIndexList;
    }

    /**
     * Counterpart that keeps only deleted rows, with the same null and empty handling.
     */
    @Override
    public List<NoteIndex> selectDeleted(List<NoteIndex> noteIndexList) {
        List<NoteIndex> newNoteIndexList = new ArrayList<>();
        if (noteIndexList != null && noteIndexList.size() > 0) {
            for (NoteIndex index : noteIndexList) {
                if (index.getIsDel()) {
                    newNoteIndexList.add(index);
                }
            }
        }
        return newNoteIndexList;
    }

    /**
     * Local-first load. The async local query answers when it finds rows; when it finds none or
     * fails it signals onStart. That onStart triggers a server load, whose data or failure then
     * goes to the same caller callback.
     */
    public void loadNoteIndexesLocalFirst(String categoryName, final NoteIndexManager.LoadCallback callback) {
        queryNoteList(categoryName, new NoteIndexManager.ResultCallback() {
            @Override
            public void onLoaded(List<NoteIndex> result) {
                callback.onLoaded(result);
                LogUtils.log("queryNote loadSuccessed " + result.size());
            }

            @Override
            public void onStart() {
                LogUtils.log("queryNote loadFailed");
                // This nested adapter only forwards results, in the same shape that
                // loadNoteIndexesRemote builds itself.
                loadNoteIndexesRemote(categoryName, new NoteIndexManager.LoadCallback() {
                    @Override
                    public void onLoaded(List<NoteIndex> data) {
                        callback.onLoaded(data);
                        LogUtils.log("queryNote net loadSuccessed" + data.size());
                    }

                    @Override
                    public void onStart() {
                        callback.onStart();
                        LogUtils.log("queryNote net loadFail");
                    }
                });
            }
        });
    }

    /**
     * Adapts the RestoreCallback used by fetchNoteIndexes to the caller's LoadCallback, passing
     * data and failures straight through.
     */
    public void loadNoteIndexesRemote(String categoryName, final NoteIndexManager.LoadCallback callback) {
        fetchNoteIndexes(categoryName, new NoteIndexManager.RestoreCallback() {
            @Override
            public void onLoaded(List<NoteIndex> data) {
                callback.onLoaded(data);
                LogUtils.log("queryNote net loadSuccessed" + data.size());
            }

            @Override
            public void onStart() {
                callback.onStart();
                LogUtils.log("queryNote net loadFail");
            }
        });
    }

    /**
     * Runs the read on a greenDAO async session and reports on the main thread through the
     * listener. Non-empty results are sorted by NoteIndex's natural order before onLoaded. An
     * empty result and a failed operation both go to onStart, so callers cannot tell them apart.
     */
    public void queryNoteList(String categoryName, final NoteIndexManager.ResultCallback callback) {
        AsyncSession asyncSession = GreenDaoManager.getInstance().getAsyncSessionInstance();
        // Registered before the load is queued so that the completion of that load reaches this
        // listener.
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompletedSucessfully()) {
                    // The unchecked cast holds because both queued operations produce a list of
                    // NoteIndex.
                    List<NoteIndex> mainThreadList = (List<NoteIndex>) operation.getResult();
                    if (mainThreadList != null && mainThreadList.size() > 0) {
                        Collections.sort(mainThreadList);
                        callback.onLoaded(mainThreadList);
                    } else {
                        callback.onStart();
                    }
                } else {
                    callback.onStart();
                }
            }
        });
        // A null or empty name and the literal "全部" all load every row; any other value filters by
        // exact category name.
        if (TextUtils.isEmpty(categoryName) || categoryName.equals("全部")) {
            asyncSession.loadAll(NoteIndex.class);
        } else {
            asyncSession.queryList(daoSession.queryBuilder(NoteIndex.class).where(NoteIndexDao.Properties.CategoryName.eq(categoryName)).build());
        }
    }

    /**
     * Unlike queryNoteList, only null loads everything here; an empty string is matched literally
     * as a category name. Deleted rows are not filtered out.
     */
    @Override
    public List<NoteIndex> listByCategory(String category) {
        if (category == null) {
            return daoSession.loadAll(NoteIndex.class);
        }
        return daoSession.queryBuilder(NoteIndex.class).where(NoteIndexDao.Properties.CategoryName.eq(category)).list();
    }

    /**
     * Returns every row with this note id, deleted or not; the delete methods below act only on
     * the first.
     */
    @Override
    public List<NoteIndex> queryByNoteId(String noteId) {
        return daoSession.queryBuilder(NoteIndex.class).where(NoteIndexDao.Properties.NoteId.eq(noteId)).list();
    }

    /**
     * Returns at most one row: the newest by create time among non-deleted rows. With a null
     * category, rows in "待办" are excluded instead of a category being matched.
     */
    @Override
    public List<NoteIndex> queryLatestByCategory(String category) {
        if (category == null) {
            return daoSession.queryBuilder(NoteIndex.class).where(NoteIndexDao.Properties.CategoryName.notEq("待办"), NoteIndexDao.Properties.IsDel.eq(false)).orderDesc(NoteIndexDao.Properties.CreateTime).limit(1).list();
        } else {
            return daoSession.queryBuilder(NoteIndex.class).where(NoteIndexDao.Properties.CategoryName.eq(category), NoteIndexDao.Properties.IsDel.eq(false)).orderDesc(NoteIndexDao.Properties.CreateTime).limit(1).list();
        }
    }

    /**
     * Matches the query as a substring of five note columns with SQL LIKE, so % and _ inside the
     * query act as wildcards. Each matched note maps to the first index whose note id equals the
     * note's token, and notes without an index are skipped. The result goes to onLoaded even when
     * empty; any exception goes to onStart.
     */
    @Override
    public void searchByText(String query, NoteIndexManager.LoadCallback callback) {
        try {
            List<NoteIndex> noteIndexList = new ArrayList<>();
            List<NoteBean> matchedNotes = daoSession.queryBuilder(NoteBean.class)
                    .whereOr(NoteBeanDao.Properties.Title.like("%" + query + "%"),
                            NoteBeanDao.Properties.Week.like("%" + query + "%"),
                            NoteBeanDao.Properties.MakeTime.like("%" + query + "%"),
                            NoteBeanDao.Properties.LabelBeanList.like("%" + query + "%"),
                            NoteBeanDao.Properties.EditDataBeanList.like("%" + query + "%"))
                    .build().list();
            if (matchedNotes != null && matchedNotes.size() > 0) {
                for (NoteBean noteBean : matchedNotes) {
                    // This runs one query per matched note, and a note stored under several index
                    // rows contributes only its first.
                    List<NoteIndex> list = daoSession.queryBuilder(NoteIndex.class).where(NoteIndexDao.Properties.NoteId.eq(noteBean.getToken())).build().list();
                    if (list != null && list.size() > 0) {
                        noteIndexList.add(list.get(0));
                    }
                }
            }
            callback.onLoaded(noteIndexList);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onStart();
        }
    }

    /**
     * Mode 0 goes straight to the server, which itself falls back to local rows when offline or on
     * failure. Any other value tries local rows first.
     */
    @Override
    public void loadByCategory(String category, NoteIndexManager.LoadCallback callback) {
        if (mode == 0) {
            loadNoteIndexesRemote(category, callback);
        } else {
            loadNoteIndexesLocalFirst(category, callback);
        }
    }

    /**
     * Deletes only the first row for the id and notifies the sync manager. Unlike removeIndex, it
     * sends no report. If no row matches, nothing happens.
     */
    @Override
    public void clearByToken(String noteId) {
        List<NoteIndex> noteIndexList = daoSession.queryBuilder(NoteIndex.class).where(NoteIndexDao.Properties.NoteId.eq(noteId)).list();
        if (noteIndexList != null && noteIndexList.size() > 0) {
            daoSession.delete(noteIndexList.get(0));
            syncManager.removeNote(noteId);
        }
    }

    /**
     * Each matching row goes through removeIndex, so every row is deleted, removed through the
     * sync manager and reported as "remove" one at a time.
     */
    @Override
    public void deleteByServiceType(String noteServiceType) {
        List<NoteIndex> noteIndexList = daoSession.queryBuilder(NoteIndex.class).where(NoteIndexDao.Properties.NoteServiceType.eq(noteServiceType)).list();
        if (noteIndexList != null && noteIndexList.size() > 0) {
            for (NoteIndex noteIndex : noteIndexList) {
                removeIndex(noteIndex);
            }
        }
    }

    /**
     * Soft-deletes a whole category: each row moves to "随记", is flagged deleted and not favourite,
     * and has its version bumped, e.g. "7" becomes "8". Once version differs from lastVersion,
     * mergeNoteIndexes reads the row as an unsynced local edit. Versions must parse as decimal
     * integers. Rows are rewritten without notifying the sync manager.
     */
    @Override
    public void recycleCategory(String category) {
        List<NoteIndex> noteIndexList = daoSession.queryBuilder(NoteIndex.class).where(NoteIndexDao.Properties.CategoryName.eq(category)).list();
        for (NoteIndex noteIndex : noteIndexList) {
            noteIndex.setCategoryName("随记");
            noteIndex.setIsDel(true);
            noteIndex.setIsFavourite(false);
            noteIndex.setVersion((Integer.parseInt(noteIndex.getVersion()) + 1) + "");
            rewriteIndex(noteIndex);
        }
    }

    /**
     * Server load with local fallback: when offline or when the request fails, deliverLocal
     * answers from the table. The request asks for page 1 with a page size of Integer.MAX_VALUE so
     * that all indexes come back at once. The inherited token is sent as "version" only when
     * non-empty, and the category is sent only when non-empty.
     */
    public void fetchNoteIndexes(final String categoryName, final NoteIndexManager.RestoreCallback callback) {
        if (!AppInitializer.getInstance().isNetworkAvailable()) {
            // Offline is handled like a failed request.
            deliverLocal(categoryName, callback);
            return;
        }
        HashMap map = new HashMap<>();
        map.put("UserId", FreenoteApplication.userId);
        LogUtils.log("freenote Userid getNoteIndex :" + FreenoteApplication.userId);
        if (!TextUtils.isEmpty(token)) {
            map.put("version", token);
        }
        map.put("page", new Integer(1));
        map.put("pageSize", Integer.MAX_VALUE);
        if (!TextUtils.isEmpty(categoryName)) {
            map.put("categoryName", categoryName);
        }
        map.put("apiver", "v2");
        NoteApi.requestNoteIndex(map, new ResponseCallback<NoteIndexInfo>() {
            @Override
            public void successed(final NoteIndexInfo info) {
                // The response is handled on a new thread so the merge, database reads and sorting
                // run off the response callback's thread. The class lock makes overlapping
                // responses merge one at a time.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (RemoteNoteIndexStore.class) {
                            handleServerResponse(categoryName, info, callback);
                        }
                    }
                }).start();
            }

            @Override
            public void failed() {
                deliverLocal(categoryName, callback);
            }
        });
    }

    /**
     * Sorted local rows go to onLoaded; an empty result signals onStart instead.
     */
    public void deliverLocal(String categoryName, NoteIndexManager.RestoreCallback callback) {
        List<NoteIndex> local = listByCategory(categoryName);
        if (local != null && local.size() > 0) {
            Collections.sort(local);
            callback.onLoaded(local);
        } else {
            callback.onStart();
        }
    }

    /**
     * Only a response with code 200 and a true success flag is used; anything else reports
     * failure. Non-empty server rows are merged, sorted, delivered, kept in the inherited
     * noteIndexList and queued for saving. With no server rows, the local rows are delivered even
     * if empty, unlike deliverLocal, which treats an empty list as failure.
     */
    public void handleServerResponse(String categoryName, NoteIndexInfo info, final NoteIndexManager.RestoreCallback callback) {
        if (info.getCode() == 200) {
            if (info.getSuccess()) {
                List<NoteIndex> serverIndexList = info.getData().getRows();
                if (serverIndexList != null && serverIndexList.size() > 0) {
                    List<NoteIndex> mergedList = mergeNoteIndexes(categoryName, serverIndexList);
                    Collections.sort(mergedList);
                    // Delivery comes before the save, so the caller receives the merged list while
                    // the asynchronous insert may still be pending.
                    deliverLoaded(callback, mergedList);
                    noteIndexList = mergedList;
                    saveNoteIndexes(mergedList);
                } else {
                    List<NoteIndex> local = listByCategory(categoryName);
                    if (local != null) {
                        Collections.sort(local);
                        deliverLoaded(callback, local);
                    } else {
                        deliverFailed(callback);
                    }
                }
            } else {
                deliverFailed(callback);
            }
        } else {
            deliverFailed(callback);
        }
    }

    // Merges server indexes with the local ones; a differing lastVersion with unsynced local edits is treated as a conflict.
    public final List<NoteIndex> mergeNoteIndexes(String categoryName, List<NoteIndex> serverIndexList) {
        // A null category compares against every local row. With no local rows, the server list is
        // returned unchanged.
        List<NoteIndex> localIndexList;
        if (categoryName == null) {
            localIndexList = daoSession.loadAll(NoteIndex.class);
        } else {
            localIndexList = daoSession.queryBuilder(NoteIndex.class).where(NoteIndexDao.Properties.CategoryName.eq(categoryName)).list();
        }
        // Whichever side has more rows is used as the base list, and the other side is folded into
        // it. Row identity comes from NoteIndex.equals through contains and indexOf.
        if (localIndexList != null && localIndexList.size() != 0) {
            int localCount = localIndexList.size();
            int remoteCount = serverIndexList.size();
            // Server-larger branch. For a shared row, differing lastVersion values mean the server
            // changed it. If the local row also has unsynced edits (lastVersion differs from
            // version), resolveConflict splits it off and it is kept beside the server row;
            // otherwise the local row is dropped for the server one. With equal lastVersion, the
            // higher numeric version wins, e.g. local "5" against server "6" takes the server row.
            if (remoteCount > localCount) {
                for (NoteIndex index : serverIndexList) {
                    if (!localIndexList.contains(index)) {
                        localIndexList.add(index);
                    } else {
                        String serverLastVersion = index.getLastVersion();
                        int localPosition = localIndexList.indexOf(index);
                        NoteIndex localIndex = localIndexList.get(localPosition);
                        String localVersion = localIndex.getVersion();
                        String localLastVersion = localIndex.getLastVersion();
                        // Example: local lastVersion "3" and version "5" against server
                        // lastVersion "4" is a conflict. The local row is renamed to a new id with
                        // version "1" and lastVersion "0", and the server row is added as well.
                        if (!localLastVersion.equals(serverLastVersion)) {
                            if (!localLastVersion.equals(localVersion)) {
                                resolveConflict(localIndex);
                            } else {
                                localIndexList.remove(localPosition);
                            }
                            localIndexList.add(index);
                        } else {
                            String serverVersion = index.getVersion();
                            // Versions must be decimal integer strings; otherwise parseInt throws
                            // NumberFormatException, which propagates out of this method.
                            if (Integer.parseInt(serverVersion) > Integer.parseInt(localVersion)) {
                                localIndexList.remove(localIndex);
                                localIndexList.add(index);
                            }
                        }
                    }
                }
                // The local list was changed in place and is returned; in this branch the server
                // list is left as received.
                return localIndexList;
            } else {
                // Local-not-larger branch, mirrored onto the server list, with local-only rows
                // appended. For a shared row with differing lastVersion, a local row is kept only
                // if it has unsynced edits, as a renamed conflict copy beside the server row; a
                // synced local row yields to the server row. With equal lastVersion, a strictly
                // higher local version replaces the server row, e.g. local "6" over server "5".
                for (NoteIndex index : localIndexList) {
                    if (!serverIndexList.contains(index)) {
                        serverIndexList.add(index);
                        continue;
                    }
                    String localLastVersion = index.getLastVersion();
                    int serverPosition = serverIndexList.indexOf(index);
                    NoteIndex serverIndex = serverIndexList.get(serverPosition);
                    String serverLastVersion = serverIndex.getLastVersion();
                    if (!localLastVersion.equals(serverLastVersion)) {
                        String localVersion = index.getVersion();
                        if (!localLastVersion.equals(localVersion)) {
                            resolveConflict(index);
                            // The renamed copy now carries a new note id, so it is appended as a
                            // separate row rather than replacing the server row.
                            serverIndexList.add(index);
                        }
                    } else {
                        String localVersion = index.getVersion();
                        String serverVersion = serverIndex.getVersion();
                        if (Integer.parseInt(serverVersion) < Integer.parseInt(localVersion)) {
                            serverIndexList.remove(serverIndex);
                            serverIndexList.add(index);
                        }
                    }
                }
            }
        }
        return serverIndexList;
    }

    // Moves the note and its index to a new id and marks the title as a conflict copy.
    public final void resolveConflict(NoteIndex index) {
        // A random UUID string becomes the new id for both the note and its index, so the copy is
        // no longer matched to the server's row by note id.
        String random = UUID.randomUUID().toString();
        String noteId = index.getNoteId();
        // Only the first note stored under the old token is moved and persisted through
        // NoteManager. If none exists, only the index changes.
        List<NoteBean> noteBeanList = NoteManager.getInstance().findNotesByToken(noteId);
        if (noteBeanList != null && noteBeanList.size() > 0) {
            NoteBean note = noteBeanList.get(0);
            note.setToken(random);
            note.setTitle("【冲突】" + note.getTitle());
            note.setLastVersion("0");
            note.setVersion("1");
            note.setRootVersion(note.getRootVersion() + 1);
            NoteManager.getInstance().updateNote(note);
        }
        // The index changes stay in memory here; within mergeNoteIndexes they are stored when
        // handleServerResponse saves the merged list. Version "1" with lastVersion "0" makes the
        // copy read as an unsynced local edit on the next merge.
        index.setNoteId(random);
        index.setTitle("【冲突】" + index.getTitle());
        index.setVersion("1");
        index.setLastVersion("0");
        index.setRootVersion(index.getRootVersion() + 1);
    }

    // One-time conversion of stored TaskBean records into note indexes.
    public void migrateIndexes() {
        // The flag is set only after convertTaskBeans returns, so if the conversion throws, the
        // migration runs again on the next init.
        boolean hadInit = DensityUtils.getBoolean(this.appContext, "compatible", "index_compatible", false);
        if (!hadInit) {
            convertTaskBeans(daoSession.loadAll(TaskBean.class));
            DensityUtils.putBoolean(this.appContext, "compatible", "index_compatible", true);
        }
    }

    /**
     * Null or empty lists are skipped, so no async session is taken for them.
     */
    public void saveNoteIndexes(List<NoteIndex> list) {
        if (list != null && list.size() > 0) {
            AsyncSession asyncSession = GreenDaoManager.getInstance().getAsyncSessionInstance();
            // Each call gets its own async session, so this listener hears only this insert.
            asyncSession.setListenerMainThread(new AsyncOperationListener() {
                @Override
                public void onAsyncOperationCompleted(AsyncOperation operation) {
                }
            });
            // Writes the whole list in one queued transaction, replacing rows that share a key.
            asyncSession.insertOrReplaceInTx(NoteIndex.class, list);
        }
    }

    /**
     * Like writeIndex, this only stores the row; no sync manager call or report follows.
     */
    @Override
    public void rewriteIndex(NoteIndex noteIndex) {
        daoSession.insertOrReplace(noteIndex);
    }

    /**
     * Stores the row, then tells the sync manager and the server that the note was restored.
     */
    @Override
    public void saveIndex(NoteIndex index) {
        daoSession.insertOrReplace(index);
        syncManager.restoreNote(index.getNoteId());
        reportNoteOperation(index.getNoteId(), "restore");
    }

    @Override
    public void writeIndex(NoteIndex index) {
        daoSession.insertOrReplace(index);
    }

    /**
     * Deletes the row locally first, then asks the sync manager to remove the note and reports
     * "remove".
     */
    @Override
    public void removeIndex(NoteIndex noteIndex) {
        daoSession.delete(noteIndex);
        syncManager.removeNote(noteIndex.getNoteId());
        reportNoteOperation(noteIndex.getNoteId(), "remove");
    }

    /**
     * The row is stored, not deleted. The sync manager is told to trash the note, and the server
     * receives "delete".
     */
    @Override
    public void updateIndex(NoteIndex index) {
        daoSession.insertOrReplace(index);
        syncManager.trashNote(index.getNoteId());
        reportNoteOperation(index.getNoteId(), "delete");
    }

    /**
     * The row is always stored first. The mode parameter shadows the inherited field and picks
     * which flag goes to the sync manager: 0 favourite, 1 done, 2 lock. The sync result is
     * forwarded to the caller; for any other mode the row is stored but the callback is never
     * invoked.
     */
    @Override
    public void saveIndexWithCallback(NoteIndex index, int mode, final NoteIndexManager.OperationCallback callback) {
        daoSession.insertOrReplace(index);
        if (mode == 0) {
            syncManager.setProperty(index.getNoteId(), mode, index.getIsFavourite(), new NoteManager.OperationCallback() {
                @Override
                public void fail() {
                    callback.fail();
                }

                @Override
                public void success() {
                    callback.success();
                }
            });
        } else {
            if (mode == 1) {
                syncManager.setProperty(index.getNoteId(), mode, index.getIsDone(), new NoteManager.OperationCallback() {
                    @Override
                    public void fail() {
                        callback.fail();
                    }

                    @Override
                    public void success() {
                        callback.success();
                    }
                });
            } else {
                if (mode == 2) {
                    syncManager.setProperty(index.getNoteId(), mode, index.getIsLock(), new NoteManager.OperationCallback() {
                        @Override
                        public void fail() {
                            callback.fail();
                        }

                        @Override
                        public void success() {
                            callback.success();
                        }
                    });
                }
            }
        }
    }

    /**
     * Fire-and-forget report of an operation on a note. Both response handlers are empty, so a
     * failed report is neither retried nor surfaced.
     */
    public void reportNoteOperation(final String noteId, String opt) {
        HashMap map = new HashMap<>();
        map.put("UserId", FreenoteApplication.userId);
        map.put("NoteId", noteId);
        map.put("Opt", opt);
        ReportApi.report(map, new ResponseCallback<ResultInfo>() {
            @Override
            public void successed(ResultInfo result) {
            }

            @Override
            public void failed() {
            }
        });
    }
}
