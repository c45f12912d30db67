/*
 * Column store that works only on the local greenDAO session. Once per install it migrates legacy
 * ColumnBean rows into Column rows. Each added column gets a name no stored column has yet, by
 * appending a counter. Columns load either synchronously by name or asynchronously through the
 * shared async session, with a sorted result on the main thread. Bulk saves are queued on that
 * async session and return before the write happens.
 */
package app.note.base;

import android.text.TextUtils;

import com.minetra.freenote.bean.Column;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.greendao.gen.ColumnDao;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;

import app.note.core.util.DensityUtils;

import java.util.Collections;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

public class LocalColumnRepository extends BaseNoteManager {


    public static LocalColumnRepository instance;

    /**
     * Locks on RemoteColumnRepository.class, the same monitor that class's getInstance and
     * ColumnSyncTask use, so creating this instance can wait behind a running sync.
     */
    public static LocalColumnRepository getInstance() {

        if (instance == null) {
            synchronized (RemoteColumnRepository.class) {
                if (instance == null) {
                    instance = new LocalColumnRepository();
                }
            }
        }

        return instance;

    }

    /**
     * Copies legacy rows when there are at least four; otherwise it seeds the four default names
     * with Sort 1 to 4 and only the first selected. Example: five legacy rows become five columns
     * with Sort 1 to 5, in loadAll order.
     */
    public void migrateLegacyColumns() {
        if (daoSession != null) {
            List<ColumnBean> columns = daoSession.loadAll(ColumnBean.class);
            // A null list or fewer than four legacy rows are not copied; the defaults are inserted
            // instead.
            if (columns != null && columns.size() >= 4) {
                for (int i = 1; i <= columns.size(); i++) {

                    ColumnBean bean = columns.get(i - 1);
                    com.minetra.freenote.bean.Column column = new com.minetra.freenote.bean.Column();

                    // Setting bean.selected only changes the in-memory bean, which feeds
                    // column.selected below; the legacy row is not saved back. Names outside these
                    // four keep whatever id a new Column starts with.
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

                    // insertOrReplace, so running the migration again overwrites rows with the
                    // same key instead of failing.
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

    public void deleteColumn(Column column) {

        daoSession.delete(column);
    }

    public void init() {
        boolean compatible = DensityUtils.getBoolean(context, "compatible", "column_compatible", false);

        // The flag is written only after migrateLegacyColumns returns, so an exception there
        // leaves it unset and the next init retries. With a null daoSession nothing migrates, yet
        // the flag is still set.
        if (!compatible) {
            migrateLegacyColumns();
            DensityUtils.putBoolean(context, "compatible", "column_compatible", true);
        }
    }

    /**
     * 异步加载
     *
     * @param columnListCallback
     */
    public void loadColumnsAsync(final ColumnManager.ColumnListCallback columnListCallback) {
        AsyncSession asyncInstance = GreenDaoManager.getInstance().getAsyncSessionInstance();
        // The listener is set on the shared async session before loadAll is queued, so it receives
        // this load's completion. It runs on the main thread and sorts by Column's natural order
        // before calling back.
        asyncInstance.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompleted()) {
                    List<Column> columns = (List<Column>) operation.getResult();
                    Collections.sort(columns);

                    columnListCallback.onResult(columns);

                }

            }
        });
        asyncInstance.loadAll(Column.class);


    }

    /**
     * Tries the name, then name(1), name(2) and so on, one query each, until no stored column has
     * it. Example: if Ideas and Ideas(1) exist, the column is saved as Ideas(2). The caller's
     * column object is renamed in place.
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


    }

    public void fetchColumns(ColumnManager.ColumnListCallback columnListCallback) {

        loadColumnsAsync(columnListCallback);
    }

    /**
     * Behaves like addColumn here: the same renaming loop and the same local insertOrReplace.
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

    }

    public List<Column> queryColumns(String columnName) {

        // A null or empty name returns every stored column unsorted; any other name returns exact
        // matches only.
        if (TextUtils.isEmpty(columnName) || "".equals(columnName)) {
            return daoSession.loadAll(Column.class);
        }

        return daoSession.queryBuilder(com.minetra.freenote.bean.Column.class)
                .where(ColumnDao.Properties.ColumnName.eq(columnName))
                .list();
    }

    public void saveColumns(List<Column> updatedColumn) {

        // Queued on the async session as one transaction, so it returns before the rows are
        // written.
        GreenDaoManager.getInstance().getAsyncSessionInstance().insertOrReplaceInTx(Column.class, updatedColumn);

    }

    @Override
    public void setMode(int mode) {

    }
}
