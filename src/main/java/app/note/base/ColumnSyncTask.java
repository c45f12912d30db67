/*
 * Background job that reconciles a server column list with the local database before reporting
 * back. For each incoming column it looks up stored rows with the same name and deletes the first
 * one when its id differs. It then posts a success runnable to the repository handler, or a
 * failure runnable when the list is null. The work holds the RemoteColumnRepository class monitor,
 * so two sync tasks never interleave their deletes.
 */
package app.note.base;

import com.minetra.freenote.bean.Column;
import com.minetra.freenote.greendao.gen.ColumnDao;

import java.util.List;

public class ColumnSyncTask implements Runnable {


    public final List columns;
    public final RemoteColumnRepository repository;
    public final ColumnManager.ColumnLoadCallback callback;

    public ColumnSyncTask(RemoteColumnRepository repository, List columns, ColumnManager.ColumnLoadCallback columnLoadCallback) {
        this.repository = repository;
        this.columns = columns;
        callback = columnLoadCallback;
    }

    @Override
    public void run() {
        synchronized (RemoteColumnRepository.class) {
            if (columns != null) {
                for (Column column : (List<Column>)columns) {
                    String columnName = column.getColumnName();
                    List<Column> loaded = repository.daoSession.queryBuilder(Column.class)
                            .where(ColumnDao.Properties.ColumnName.eq(columnName))
                            .list();
                    // Only the first row matching the name is compared; any further rows with that
                    // name are left alone.
                    if (loaded != null && loaded.size() > 0) {
                        Column local = loaded.get(0);
                        if (!column.getColumnId().equals(local.getColumnId())) {
                            // 先删除
                            repository.daoSession.delete(local);
                        }
                    }
                }

                // Posted only after every delete, so the callback runs against the reconciled
                // table.
                repository.handler.post(new ColumnSyncSuccessRunnable(this));

            } else {
                repository.handler.post(new ColumnSyncFailRunnable(this));

            }
        }
    }
}
