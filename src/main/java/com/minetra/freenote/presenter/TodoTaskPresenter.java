/*
 * Loads the to-do tasks off the main thread and shows them on it. initData starts a thread that
 * reads the task store and then posts the list to the main looper, where it is shown only if a
 * view is present.
 */
package com.minetra.freenote.presenter;

import android.os.Handler;
import android.os.Looper;

import com.minetra.freenote.base.BasePresenter;

import app.note.core.contract.TaskView;
import app.store.TaskStore;

import java.util.List;

/**
 * 待办任务页的presenter
 */
public class TodoTaskPresenter extends BasePresenter<TaskView> {
    public TaskStore taskStore;

    public TodoTaskPresenter(){
        taskStore = TaskStore.getInstance();
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (TodoTaskPresenter.class) {
                    List tasks = taskStore.getTodoTasks();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The view is checked on the main thread when the post runs, because
                            // it may have been detached during the load.
                            if (getView() != null){
                                getView().showTasks(tasks);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
