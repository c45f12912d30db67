/*
 * Passes a ColumnSyncTask's column list to its callback's onSuccess; ColumnSyncTask posts it to
 * the repository handler, so it runs on that handler's thread.
 */
package app.note.base;

/**
 * 任务成功运行
 */
public class ColumnSyncSuccessRunnable implements Runnable {


    public final ColumnSyncTask task;

    public ColumnSyncSuccessRunnable(ColumnSyncTask columnSyncTask) {
        task = columnSyncTask;
    }

    @Override
    public void run() {
        task.callback.onSuccess(task.columns);

    }
}
