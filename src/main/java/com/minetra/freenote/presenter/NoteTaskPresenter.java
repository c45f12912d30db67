/*
 * Reads the note tasks from the shared TaskStore on a worker thread and posts them to the main
 * looper, where showTasks runs only if a TaskView is still attached.
 */
package com.minetra.freenote.presenter;

import android.os.Handler;
import android.os.Looper;

import com.minetra.freenote.base.BasePresenter;

import app.note.core.contract.TaskView;
import app.store.TaskStore;

import java.util.List;

public class NoteTaskPresenter extends BasePresenter<TaskView> {

    public TaskStore dataManager = TaskStore.getInstance();

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The lock is this class's own object, separate from the one the favourite and
                // lock box loads share, so it only orders NoteTaskPresenter loads against each
                // other.
                synchronized (NoteTaskPresenter.class) {

                    final List tasks = dataManager.getNoteTasks();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                getView().showTasks(tasks);
                            }
                        }
                    });
                }

            }
        }).start();

    }
}
