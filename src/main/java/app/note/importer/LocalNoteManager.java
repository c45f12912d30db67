/*
 * Local-only note service: every operation reads or writes NoteBean rows through the DAO session
 * and never contacts a server. Lookups by token go through greenDAO async sessions whose listeners
 * are called on the main thread. loadNote is the helper that trashNote, removeNote, restoreNote
 * and fetchNote build on, while the three flag setters run their own query so they can report
 * success or failure. Writes use insertOrReplace, so an edited note overwrites its stored row, and
 * getInstance shares one lazily created instance.
 */
package app.note.importer;

import android.widget.Toast;

import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.greendao.gen.NoteBeanDao;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;

import app.note.importer.NoteManager.OperationCallback;
import app.note.core.util.DensityUtils;
import app.note.core.util.LogUtils;
import app.note.core.util.ToastUtils2;

import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

public class LocalNoteManager extends TaskNoteImporter {

    public static LocalNoteManager instance;

    /**
     * Double-checked lazy creation; the lock object is SyncNoteManager.class, the same one
     * SyncNoteManager.getInstance uses.
     */
    public static LocalNoteManager getInstance() {
        if (instance == null) {
            synchronized (SyncNoteManager.class) {
                if (instance == null) {
                    instance = new LocalNoteManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void updateNote(NoteBean note) {
        daoSession.insertOrReplace(note);
    }

    public void deleteNote(NoteBean note) {
        // Deletes by the bean's key; deleteByServiceType calls this once for each match.
        daoSession.delete(note);
    }

    @Override
    public void setMode(int mode) {
    }

    /**
     * Same one-time migration as SyncNoteManager.init, guarded by the same preference key, so it
     * runs at most once across both managers. The flag is set only after importTaskBeans returns.
     */
    @Override
    public void init() {
        boolean isComp = DensityUtils.getBoolean(context, "compatible", "note_compatible", false);
        if (!isComp) {
            // If importTaskBeans throws, the flag below is never written and the migration runs
            // again on the next init.
            importTaskBeans(daoSession.loadAll(TaskBean.class));
            DensityUtils.putBoolean(context, "compatible", "note_compatible", true);
        }
    }

    @Override
    public void trashNote(final String token) {
        // Soft delete: the note stays in the table with isDel set, which restoreNote later clears.
        // An unknown token does nothing.
        loadNote(token, new NoteManager.LocalNoteCallback() {
            @Override
            public void onFound(NoteBean noteBean) {
                if (noteBean != null) {
                    noteBean.isDel = true;
                    daoSession.insertOrReplace(noteBean);
                }
            }

            @Override
            public void onNotFound() {
            }
        });
    }

    @Override
    public void removeNote(final String token) {
        loadNote(token, new NoteManager.LocalNoteCallback() {
            @Override
            public void onFound(NoteBean noteBean) {
                if (noteBean != null) {
                    noteBean.isDel = true;
                    noteBean.isRemove = true;
                    // Unlike trashNote, the row itself is deleted, so restoreNote can no longer
                    // find it; the flags only change the loaded object.
                    daoSession.delete(noteBean);
                }
            }

            @Override
            public void onNotFound() {
            }
        });
    }

    @Override
    public void recycleCategory(final String categoryName) {
        // Queries the category's notes asynchronously; the listener runs on the main thread and
        // hands the rewrite to a new background thread.
        AsyncSession session = GreenDaoManager.getInstance().getAsyncSessionInstance();
        session.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompletedSucessfully()) {
                    List<NoteBean> list = (List<NoteBean>) operation.getResult();
                    if (list != null && list.size() > 0) {
                        Runnable recycleTask = new Runnable() {
                            @Override
                            public void run() {
                                // Locks LocalNoteManager.class, the same lock
                                // SyncNoteManager.recycleCategory takes, so rewrites from either
                                // manager run one after the other.
                                synchronized (LocalNoteManager.class) {
                                    for (NoteBean noteBean : list) {
                                        noteBean.setCategoryName("随记");
                                        noteBean.setIsDel(true);
                                        noteBean.setIsFavourite(false);
                                        // Bumps the numeric version string, e.g. "3" becomes "4".
                                        // A non-numeric version throws NumberFormatException and
                                        // ends the loop, leaving the remaining notes unchanged.
                                        noteBean.setVersion("" + (Integer.parseInt(noteBean.getVersion()) + 1));
                                        updateNote(noteBean);
                                    }
                                }
                            }
                        };
                        new Thread(recycleTask).start();
                    }
                }
            }
        });
        // The query is queued only after the listener is attached, so its completion reaches that
        // listener.
        session.queryList(daoSession.queryBuilder(NoteBean.class).where(NoteBeanDao.Properties.CategoryName.eq(categoryName)).build());
    }

    @Override
    public void restoreNote(final String token) {
        loadNote(token, new NoteManager.LocalNoteCallback() {

            @Override
            public void onFound(NoteBean noteBean) {
                if (noteBean != null) {
                    noteBean.isDel = false;
                    noteBean.isRemove = false;
                    // Clears both flags and writes back, undoing trashNote; a note deleted by
                    // removeNote has no row left to find.
                    daoSession.insertOrReplace(noteBean);
                }
            }

            @Override
            public void onNotFound() {
            }
        });
    }

    @Override
    public void saveNote(NoteBean note) {
        try {
            // Exceptions are printed and swallowed, so the caller gets no sign that the save
            // failed.
            daoSession.insertOrReplace(note);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteByServiceType(String type) {
        // Runs synchronously on the caller's thread; an empty match list deletes nothing.
        List<NoteBean> existingNotes = daoSession.queryBuilder(NoteBean.class)
                .where(NoteBeanDao.Properties.NoteServiceType.eq(type))
                .list();
        if (existingNotes != null && existingNotes.size() > 0) {
            for (NoteBean existingNote : existingNotes) {
                deleteNote(existingNote);
            }
        }
    }


    @Override
    public List<NoteBean> findNotesByToken(String token) {
        // Synchronous; returns every row with this token, possibly an empty list.
        return daoSession.queryBuilder(NoteBean.class)
                .where(NoteBeanDao.Properties.Token.eq(token))
                .list();
    }

    @Override
    public void setDone(final String token, final boolean isDone, final OperationCallback callback) {
        AsyncSession session = GreenDaoManager.getInstance().getAsyncSessionInstance();
        session.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // success() is called whenever the query completes, even if no note matched the
                // token; fail() is called only when the query itself failed. Only the first
                // matching row is updated.
                if (operation.isCompletedSucessfully()) {
                    List<NoteBean> list = (List<NoteBean>) operation.getResult();
                    if (list != null && list.size() > 0) {
                        NoteBean noteBean = list.get(0);
                        noteBean.setIsDone(isDone);
                        daoSession.insertOrReplace(noteBean);
                    }
                    callback.success();
                } else {
                    callback.fail();
                }
            }
        });
        session.queryList(daoSession.queryBuilder(NoteBean.class).where(NoteBeanDao.Properties.Token.eq(token)).build());
    }

    @Override
    public void setLock(final String token, final boolean isLock, final OperationCallback callback) {
        AsyncSession session = GreenDaoManager.getInstance().getAsyncSessionInstance();
        session.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // Same pattern as setDone: success() fires even when no note has this token.
                if (operation.isCompletedSucessfully()) {
                    List<NoteBean> list = (List<NoteBean>) operation.getResult();
                    if (list != null && list.size() > 0) {
                        NoteBean noteBean = list.get(0);
                        noteBean.setIsLock(isLock);
                        daoSession.insertOrReplace(noteBean);
                    }
                    callback.success();
                } else {
                    callback.fail();
                }
            }
        });
        session.queryList(daoSession.queryBuilder(NoteBean.class).where(NoteBeanDao.Properties.Token.eq(token)).build());
    }

    public void loadNote(String token, final NoteManager.LocalNoteCallback callback) {
        AsyncSession session = GreenDaoManager.getInstance().getAsyncSessionInstance();
        session.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                LogUtils.log("notemanager : " + operation.isCompleted());
                // Checks isCompleted rather than success. The first row of the result goes to
                // onFound, and an empty or null list goes to onNotFound, both on the main thread.
                if (operation.isCompleted()) {
                    List<NoteBean> list = (List<NoteBean>) operation.getResult();
                    if (list != null && list.size() > 0) {
                        callback.onFound(list.get(0));
                    } else {
                        callback.onNotFound();
                    }
                }
            }
        });
        session.queryList(daoSession.queryBuilder(NoteBean.class).where(NoteBeanDao.Properties.Token.eq(token)).build());
    }

    @Override
    public void setFavourite(final String token, final boolean isStar, final OperationCallback callback) {
        AsyncSession session = GreenDaoManager.getInstance().getAsyncSessionInstance();
        session.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // As in setDone and setLock, an unmatched token still reports success.
                if (operation.isCompletedSucessfully()) {
                    List<NoteBean> list = (List<NoteBean>) operation.getResult();
                    if (list != null && list.size() > 0) {
                        NoteBean noteBean = list.get(0);
                        noteBean.setIsFavourite(isStar);
                        daoSession.insertOrReplace(noteBean);
                    }
                    callback.success();
                } else {
                    callback.fail();
                }
            }
        });
        session.queryList(daoSession.queryBuilder(NoteBean.class).where(NoteBeanDao.Properties.Token.eq(token)).build());
    }

    /**
     * Any flag outside 0 to 2 matches no branch, so the callback is never called.
     */
    @Override
    public void setProperty(final String token, final int flag, final boolean isSelected, final OperationCallback callback) {
        // No server here: the flag goes straight to the local note (0 favourite, 1 done, 2 lock).
        if (flag == 0) {
            setFavourite(token, isSelected, callback);
        } else if (flag == 1) {
            setDone(token, isSelected, callback);
        } else if (flag == 2) {
            setLock(token, isSelected, callback);
        }
    }

    @Override
    public void fetchNote(final String token, final NoteManager.NoteResultCallback callback) {
        loadNote(token, new NoteManager.LocalNoteCallback() {
            @Override
            public void onFound(NoteBean noteBean) {
                // The note found in the local table goes straight to onSuccess.
                callback.onSuccess(noteBean);
            }

            @Override
            public void onNotFound() {
                // Reaching here means no local row has this token; the caller gets error code 1,
                // whereas SyncNoteManager's fallback uses 2.
                ToastUtils2.show(context, "无网络", Toast.LENGTH_SHORT);
                callback.onError(1);
            }
        });
    }
}
