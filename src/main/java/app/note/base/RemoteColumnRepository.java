/*
 * Column store that keeps the local greenDAO session as the working copy and mirrors changes to a
 * server. Adds, unique adds, deletes and bulk saves write locally first, then send a request whose
 * reply handlers are empty. fetchColumns uploads every local row. When the server answers with
 * code 200 and success, its list goes to a ColumnSyncTask thread that deletes same-named local
 * rows with other ids, and the sorted server list then reaches the caller and is written back. Any
 * other outcome gives the caller the local rows instead.
 */
package app.note.base;

import android.text.TextUtils;

import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.bean.ColumnBatch;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.bean.ColumnInfo;
import com.minetra.freenote.bean.ResultInfo;
import com.minetra.freenote.greendao.gen.ColumnDao;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;

import app.request.column.ColumnBatchSaveRequest;

import app.note.core.net.ResponseCallback;
import app.note.core.util.DensityUtils;
import app.note.core.util.LogUtils;

import java.util.Collections;
import java.util.List;

public class RemoteColumnRepository extends BaseNoteManager {


    public static RemoteColumnRepository instance;

    /**
     * Double-checked creation under the class monitor, which ColumnSyncTask also holds while it
     * deletes rows.
     */
    public static RemoteColumnRepository getInstance() {

        if (instance == null) {
            synchronized (RemoteColumnRepository.class) {
                if (instance == null) {
                    instance = new RemoteColumnRepository();
                }
            }
        }

        return instance;

    }

    public void deleteColumn(Column column) {

        // The local row goes first; both reply handlers are empty, so it stays deleted whatever
        // the server answers.
        daoSession.delete(column);

        deleteRequest.send(column, new ResponseCallback<ResultInfo>() {
            @Override
            public void successed(ResultInfo data) {

            }

            @Override
            public void failed() {
            }
        });
    }

    /**
     * Same one-time migration guard as LocalColumnRepository.init, with the same preference name
     * and key arguments.
     */
    public void init() {
        boolean compatible = DensityUtils.getBoolean(context, "compatible", "column_compatible", false);

        if (!compatible) {
            migrateLegacyColumns();
            DensityUtils.putBoolean(context, "compatible", "column_compatible", true);
        }
    }

    /**
     * Same migration as LocalColumnRepository.migrateLegacyColumns; it writes only to the local
     * session and sends nothing to the server.
     */
    public void migrateLegacyColumns() {
        if (daoSession != null) {
            List<ColumnBean> columns = daoSession.loadAll(ColumnBean.class);
            if (columns != null && columns.size() >= 4) {
                for (int i = 1; i <= columns.size(); i++) {

                    ColumnBean bean = columns.get(i - 1);
                    com.minetra.freenote.bean.Column column = new com.minetra.freenote.bean.Column();

                    if ("全部".equals(bean.columnName)) {
                        bean.selected = true;
                        column.setColumnId("");
                    } else if ("随记".equals(bean.columnName)) {
                        column.setColumnId("");
                    } else if ("工作".equals(bean.columnName)) {
                        column.setColumnId("");
                    } else if ("待办".equals(bean.columnName)) {
                        column.setColumnId("");
                    }

                    column.columnName = bean.columnName;
                    column.selected = bean.selected;
                    column.Sort = i;

                    daoSession.insertOrReplace(column);
                }
            } else {

                String name = "全部";
                insertColumn(name, "", 1, true);
                name = "随记";
                insertColumn(name, "", 2, false);
                name = "工作";
                insertColumn(name, "", 3, false);
                name = "待办";
                insertColumn(name, "", 4, false);

            }
            // 更新已经迁移
            DensityUtils.putBoolean(context, "column_manager", "isCompatible", true);

        }
    }

    /**
     * Renames on clashes like the local version (Ideas becomes Ideas(1) if Ideas exists), stores
     * the row, then sends it with saveRequest; the local row is kept whatever the reply.
     */
    public void addColumn(Column column) {
        String name = column.columnName;

        String originName = name;
        int currentNum = 0;
        while (true) {
            List<Column> list = daoSession
                    .queryBuilder(com.minetra.freenote.bean.Column.class)
                    .where(ColumnDao.Properties.ColumnName.eq(name))
                    .list();
            if (list != null && list.size() > 0) {
                currentNum++;
                name = originName + "(" + currentNum + ")";
            } else {
                break;
            }
        }

        column.columnName=name;
        daoSession.insertOrReplace(column);
        saveRequest.send(column, new ResponseCallback<ResultInfo>() {
            @Override
            public void successed(ResultInfo data) {

            }

            @Override
            public void failed() {
            }
        });
    }

    /**
     * Queued as one async insertOrReplace transaction, so it returns before the rows are stored.
     */
    public void insertColumnsInTx(List<Column> columns) {
        GreenDaoManager.getInstance().getAsyncSessionInstance().insertOrReplaceInTx(Column.class, columns);
    }


    public void fetchColumns(ColumnManager.ColumnListCallback columnListCallback) {
        // Every local row is uploaded; with an empty table the batch carries only the user id.
        List<Column> loaded = daoSession.loadAll(Column.class);

        ColumnBatch columnBatch = new ColumnBatch();
        columnBatch.setUserId(FreenoteApplication.userId);

        if (loaded != null && loaded.size() > 0) {
            columnBatch.setStrEntity(loaded);
        }

        // send to server to sync.
        new ColumnBatchSaveRequest().request(columnBatch, new ResponseCallback<ColumnInfo>() {
            @Override
            public void successed(ColumnInfo data) {
                handleSyncInfo(data, columnListCallback);
            }

            @Override
            public void failed() {

                // A failed request falls back to the local rows, sorted; with no rows stored the
                // callback is never called.
                List<Column> columns = queryColumns(null);
                Collections.sort(columns);
                if (columns != null && columns.size() > 0) {
                    columnListCallback.onResult(columns);
                }

                LogUtils.log("");
            }
        });


    }

    public final void handleSyncInfo(ColumnInfo data, final ColumnManager.ColumnListCallback callback) {
        // The code must equal 200 and isSuccess must hold; if either fails, the caller gets the
        // local rows, just as after a failed request.
        if (data.getCode() == 200 && data.isSuccess()) {
            List<Column> syncColumns = data.getData();
            startColumnSync(syncColumns, new ColumnManager.ColumnLoadCallback() {
                @Override
                public void onSuccess(final List<Column> columns) {
                    // Runs on the handler's thread after the reconcile. The server list is sorted
                    // in place, given to the caller, and only then queued for writing, so the
                    // caller sees it before it is stored.
                    Collections.sort(columns);
                    callback.onResult(columns);
                    insertColumnsInTx(columns);
                }

                @Override
                public void onFailed() {
                    // ColumnSyncTask reports failure only when the server's list is null.
                    List<Column> columns = queryColumns(null);
                    Collections.sort(columns);
                    if (columns != null && columns.size() > 0) {
                        callback.onResult(columns);
                    }
                }
            });
        } else {
            List<Column> columns = queryColumns(null);
            Collections.sort(columns);
            if (columns != null && columns.size() > 0) {
                callback.onResult(columns);
            }
        }
    }


    /**
     * 启动线程同步
     *
     * @param syncColumns
     */
    public final void startColumnSync(List<Column> syncColumns, ColumnManager.ColumnLoadCallback callback) {

        // Starts a new thread on each call; the task's class-monitor lock makes overlapping syncs
        // wait for each other.
        new Thread(new ColumnSyncTask(this, syncColumns, callback)).start();

    }


    /**
     * Same renaming and local write as addColumn, but the row goes out through updateRequest
     * instead of saveRequest.
     */
    public void addUniqueColumn(Column column) {
        String name = column.columnName;

        String originName = name;
        int currentNum = 0;
        while (true) {
            List<Column> list = daoSession
                    .queryBuilder(com.minetra.freenote.bean.Column.class)
                    .where(ColumnDao.Properties.ColumnName.eq(name))
                    .list();
            if (list != null && list.size() > 0) {
                currentNum++;
                name = originName + "(" + currentNum + ")";
            } else {
                break;
            }
        }

        column.columnName=name;
        daoSession.insertOrReplace(column);
        updateRequest.send(column, new ResponseCallback<ResultInfo>() {
            @Override
            public void successed(ResultInfo data) {

            }

            @Override
            public void failed() {
            }
        });
    }

    public List<Column> queryColumns(String columnName) {
        // A null or empty name loads all rows unsorted, which is how the fallbacks above get the
        // full local list.
        if (TextUtils.isEmpty(columnName) || "".equals(columnName)) {
            return daoSession.loadAll(Column.class);
        }

        return daoSession.queryBuilder(com.minetra.freenote.bean.Column.class)
                .where(ColumnDao.Properties.ColumnName.eq(columnName))
                .list();
    }

    public void saveColumns(List<Column> updatedColumn) {
        // The local write is queued asynchronously and the batch request is sent right after,
        // without waiting for it; both reply handlers are empty.
        GreenDaoManager.getInstance().getAsyncSessionInstance().insertOrReplaceInTx(Column.class, updatedColumn);

        ColumnBatch batch = new ColumnBatch();
        batch.setUserId(FreenoteApplication.userId);
        batch.setStrEntity(updatedColumn);
        batchUpdateRequest.request(batch, new ResponseCallback<ResultInfo>() {
            @Override
            public void successed(ResultInfo data) {

            }

            @Override
            public void failed() {
            }
        });
    }

    @Override
    public void setMode(int mode) {

    }

}
