/*
 * Reports a ColumnSyncTask's failure by calling its callback's onFailed on whichever thread runs
 * this, which ColumnSyncTask decides by posting it to the repository handler.
 */
package app.note.base;

/*
  任务失败运行的runnable
 */
public class ColumnSyncFailRunnable implements Runnable {

    public final ColumnSyncTask task;

    public ColumnSyncFailRunnable(ColumnSyncTask columnSyncTask) {
        task = columnSyncTask;
    }

    @Override
    public void run() {
        task.callback.onFailed();
    }
}
