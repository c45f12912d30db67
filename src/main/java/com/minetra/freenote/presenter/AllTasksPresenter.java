/*
 * Loads every task from the shared TaskStore off the main thread and hands the list to the
 * attached TaskView. initData starts a worker thread that reads the store, then posts the result
 * to the main looper, where the view is checked again before showTasks runs.
 */
package com.minetra.freenote.presenter;

import android.os.Handler;
import android.os.Looper;

import com.minetra.freenote.base.BasePresenter;

import app.note.core.contract.TaskView;
import app.store.TaskStore;
import app.note.core.util.LogUtils;

import java.util.List;

public class AllTasksPresenter extends BasePresenter<TaskView> {
    public TaskStore dataManager = TaskStore.getInstance();


    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Locking the class object makes overlapping initData calls, from this or any
                // other instance, read the store one after another rather than at once.
                synchronized (AllTasksPresenter.class) {
                    LogUtils.log("alltasks ::::: 2 load");
                    final List tasks = dataManager.getAllTasks();
                    LogUtils.log(getClass() + "load");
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
