/*
 * Server-backed note service: local edits go straight to the greenDAO tables as in
 * LocalNoteManager, but property changes and note fetches talk to the server first. setProperty
 * posts the new flag and applies it locally through setFlag only on a successful response.
 * fetchNote asks the server and passes the reply through dispatchNoteInfo and resolveConflict to
 * pick between the remote and stored copy. When the server has nothing, it falls back to the local
 * row and then to an error. The one-time TaskBean migration in init shares its preference flag
 * with LocalNoteManager.
 */
package app.note.importer;

import android.widget.Toast;

import com.google.gson.Gson;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteInfo;
import com.minetra.freenote.bean.PropertyBean;
import com.minetra.freenote.bean.ResultInfo;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.greendao.gen.NoteBeanDao;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;

import app.request.note.NoteUpdateRequest;
import app.note.importer.NoteManager.OperationCallback;
import app.note.core.net.ResponseCallback;
import app.note.core.util.DensityUtils;
import app.note.core.util.LogUtils;
import app.note.core.util.ToastUtils2;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

public class SyncNoteManager extends TaskNoteImporter {

    public static SyncNoteManager instance;

    /**
     * Lazily created once; the class lock is shared with LocalNoteManager.getInstance.
     */
    public static SyncNoteManager getInstance() {
        if (instance == null) {
            synchronized (SyncNoteManager.class) {
                if (instance == null) {
                    instance = new SyncNoteManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void updateNote(NoteBean note) {
        daoSession.insertOrReplace(note);
    }

    /**
     * Synchronous; returns every row with the token, and resolveConflict uses only the first.
     */
    @Override
    public List<NoteBean> findNotesByToken(String token) {
        return daoSession.queryBuilder(NoteBean.class)
                .where(NoteBeanDao.Properties.Token.eq(token))
                .list();
    }

    public void deleteNote(NoteBean note) {
        // Deletes by key; no server call is made.
        daoSession.delete(note);
    }


    @Override
    public void recycleCategory(final String categoryName) {
        // Async query by category. The main-thread listener starts a background thread that moves
        // each match to the fixed category name, trashes and unfavourites it, and increments its
        // version.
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
                                // Uses LocalNoteManager.class as the lock, so this rewrite and
                                // LocalNoteManager.recycleCategory run one at a time.
                                synchronized (LocalNoteManager.class) {
                                    for (NoteBean noteBean : list) {
                                        noteBean.setCategoryName("随记");
                                        noteBean.setIsDel(true);
                                        noteBean.setIsFavourite(false);
                                        // The version must parse as an int: "9" becomes "10",
                                        // while a non-numeric value throws and stops the remaining
                                        // notes.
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
        session.queryList(daoSession.queryBuilder(NoteBean.class).where(NoteBeanDao.Properties.CategoryName.eq(categoryName)).build());
    }

    @Override
    public void restoreNote(final String token) {
        // Undoes trashNote locally only; nothing is sent to the server.
        loadNote(token, new NoteManager.LocalNoteCallback() {

            @Override
            public void onFound(NoteBean noteBean) {
                if (noteBean != null) {
                    noteBean.isDel = false;
                    noteBean.isRemove = false;
                    daoSession.insertOrReplace(noteBean);
                }
            }

            @Override
            public void onNotFound() {

            }
        });
    }

    @Override
    public void setMode(int mode) {
    }

    /**
     * One-time migration guarded by the "note_compatible" preference. Both managers read the same
     * key, so whichever runs first migrates for both. The flag is written only after importTaskBeans
     * returns.
     */
    @Override
    public void init() {
        boolean isComp = DensityUtils.getBoolean(context, "compatible", "note_compatible", false);
        if (!isComp) {
            // A throw here leaves the flag false, so the next init of either manager retries the
            // migration.
            importTaskBeans(daoSession.loadAll(TaskBean.class));
            DensityUtils.putBoolean(context, "compatible", "note_compatible", true);
        }
    }

    @Override
    public void trashNote(final String token) {
        // Marks isDel and writes the row back without any request to the server; unknown tokens
        // are ignored.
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
    public void setLock(final String token, final boolean isLock, final OperationCallback callback) {
        AsyncSession session = GreenDaoManager.getInstance().getAsyncSessionInstance();
        session.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // success() follows any completed query, including one that matched no note; only
                // the first match is changed.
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


    @Override
    public void saveNote(NoteBean note) {
        try {
            // Errors are printed and swallowed; callers cannot tell that the write failed.
            daoSession.insertOrReplace(note);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteByServiceType(String type) {
        // Synchronous query on the caller's thread; each match is deleted one by one through
        // deleteNote.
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
    public void setDone(final String token, final boolean isDone, final OperationCallback callback) {
        AsyncSession session = GreenDaoManager.getInstance().getAsyncSessionInstance();
        session.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // Same contract as setLock: an unmatched token still reports success, and only
                // list.get(0) is updated.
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

    /**
     * Chooses between a server copy and the stored copy with the same token. With no stored copy
     * the remote wins, and if lastVersion differs the local copy wins outright. If lastVersion
     * matches, the version numbers decide: remote "5" against local "7" returns local, while "7"
     * against "7" or "8" against "7" returns remote. The stored lastVersion must be non-null and
     * both versions numeric, or this throws.
     */
    public final NoteBean resolveConflict(NoteBean remote) {
        List<NoteBean> local = findNotesByToken(remote.token);
        if (local != null && local.size() > 0) {
            NoteBean localNote = local.get(0);
            if (localNote.lastVersion.equals(remote.lastVersion)) {
                if (Integer.parseInt(remote.getVersion()) < Integer.parseInt(localNote.getVersion())) {
                    return localNote;
                }
            } else {
                return localNote;
            }
        }
        return remote;
    }

    /**
     * Static forwarder used on fetchRemoteNote's success path; it adds no logic of its own.
     */
    public static void applyRemoteNote(SyncNoteManager manager, String token, NoteInfo responseData, NoteManager.RemoteNoteCallback callback) {
        manager.dispatchNoteInfo(token, responseData, callback);
    }

    /**
     * Applies a property change the server has already accepted to the local row, using the same 0
     * favourite, 1 done, 2 lock mapping. Other flags do nothing and leave the callback uncalled.
     */
    public void setFlag(String token, int flag, boolean isSelected, OperationCallback callback) {
        if (flag == 0) {
            setFavourite(token, isSelected, callback);
        } else if (flag == 1) {
            setDone(token, isSelected, callback);
        } else if (flag == 2) {
            setLock(token, isSelected, callback);
        }
    }

    @Override
    public void removeNote(final String token) {
        // Deletes only the local row; no request tells the server.
        loadNote(token, new NoteManager.LocalNoteCallback() {
            @Override
            public void onFound(NoteBean noteBean) {
                if (noteBean != null) {
                    noteBean.isDel = true;
                    noteBean.isRemove = true;
                    daoSession.delete(noteBean);
                }
            }

            @Override
            public void onNotFound() {
            }
        });
    }

    /**
     * Three tiers: the server copy first, then the stored row, then a toast and onError(2) when
     * neither has the token. A failed request also counts as not found, so an offline fetch still
     * returns a locally stored note.
     */
    public void fetchWithFallback(final String token, final NoteManager.NoteResultCallback callback) {
        fetchRemoteNote(token, new NoteManager.RemoteNoteCallback() {
            @Override
            public void onFound(NoteBean noteBean) {
                callback.onSuccess(noteBean);
            }

            @Override
            public void onNotFound() {
                loadNote(token, new NoteManager.LocalNoteCallback() {
                    @Override
                    public void onFound(NoteBean noteBean) {
                        callback.onSuccess(noteBean);
                    }

                    @Override
                    public void onNotFound() {
                        ToastUtils2.show(context, "请求网络数据异常", Toast.LENGTH_SHORT);
                        callback.onError(2);
                    }
                });
            }
        });
    }

    public void loadNote(String token, final NoteManager.LocalNoteCallback callback) {
        AsyncSession session = GreenDaoManager.getInstance().getAsyncSessionInstance();
        session.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                LogUtils.log("notemanager : " + operation.isCompleted());
                // Reports on completion, success or not. The first row goes to onFound and an
                // empty or null result to onNotFound, on the main thread.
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
        // Queued after the listener is attached, so the completion reaches it.
        session.queryList(daoSession.queryBuilder(NoteBean.class).where(NoteBeanDao.Properties.Token.eq(token)).build());
    }

    @Override
    public void setFavourite(final String token, final boolean isStar, final OperationCallback callback) {
        AsyncSession session = GreenDaoManager.getInstance().getAsyncSessionInstance();
        session.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                // As with setDone, a completed query reports success whether or not a note
                // matched.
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
     * The server is told first; the local row changes only in successed, through setFlag. On
     * failure nothing changes locally and fail() is called.
     */
    @Override
    public void setProperty(final String token, final int flag, final boolean isSelected, final OperationCallback callback) {
        // The lock on FreenoteApplication.class covers building the body and starting the request.
        synchronized (FreenoteApplication.class) {
            PropertyBean propertyBean = new PropertyBean();
            // Only the field for this flag is set, as "1" or "0"; e.g. flag 1 with isSelected true
            // sends isDone "1". A flag outside 0 to 2 still sends a request with no field set.
            if (flag == 0) {
                if (isSelected) {
                    propertyBean.isFavourite = "1";
                } else {
                    propertyBean.isFavourite = "0";
                }
            } else if (flag == 1) {
                if (isSelected) {
                    propertyBean.isDone = "1";
                } else {
                    propertyBean.isDone = "0";
                }
            } else if (flag == 2) {
                if (isSelected) {
                    propertyBean.isLock = "1";
                } else {
                    propertyBean.isLock = "0";
                }
            }
            HashMap<String, String> body = new HashMap<>();
            // The server identifies the note by the current user id plus the note token, with the
            // change as JSON in strEntity.
            body.put("UserId", FreenoteApplication.userId);
            body.put("NoteId", token);
            body.put("strEntity", new Gson().toJson(propertyBean));

            new NoteUpdateRequest().request(body, new ResponseCallback<ResultInfo>() {
                @Override
                public void successed(ResultInfo response) {
                    setFlag(token, flag, isSelected, callback);
                }

                @Override
                public void failed() {
                    callback.fail();
                }
            });
        }
    }

    @Override
    public void fetchNote(final String token, final NoteManager.NoteResultCallback callback) {
        fetchWithFallback(token, callback);
    }

    /**
     * Uses the same user and note keys as setProperty; any failed request becomes onNotFound, so
     * the caller can fall back to local data.
     */
    public void fetchRemoteNote(final String token, final NoteManager.RemoteNoteCallback callback) {
        HashMap<String, String> body = new HashMap<>();
        body.put("UserId", FreenoteApplication.userId);
        body.put("NoteId", token);

        noteQueryRequest.request(body, new ResponseCallback<NoteInfo>() {
            @Override
            public void successed(NoteInfo response) {
                applyRemoteNote(SyncNoteManager.this, token, response, callback);
            }

            @Override
            public void failed() {
                callback.onNotFound();
            }
        });
    }


    /**
     * Both the 200 code and the success flag must hold; otherwise, or when the reply has no note,
     * the callback gets onNotFound. A returned note goes through resolveConflict first, so onFound
     * may receive the stored copy instead.
     */
    public final void dispatchNoteInfo(final String token, NoteInfo responseData, final NoteManager.RemoteNoteCallback callback) {
        if (responseData.getCode() == 200 && responseData.isSuccess()) {
            NoteBean remoteNote = responseData.getNoteBean();
            if (remoteNote != null) {
                callback.onFound(resolveConflict(remoteNote));
            } else {
                callback.onNotFound();
            }
        } else {
            callback.onNotFound();
        }
    }
}
