/*
 * Loads the work tasks on a background thread and shows them on the main thread, in the same way
 * the to-do presenter loads its tasks.
 */
package com.minetra.freenote.presenter;

import android.os.Handler;
import android.os.Looper;

import com.minetra.freenote.base.BasePresenter;

import app.note.core.contract.TaskView;
import app.store.TaskStore;

import java.util.List;

/**
 * 工作任务页的presenter
 */
public class WorkTaskPresenter extends BasePresenter<TaskView> {
    public TaskStore taskStore;

    public WorkTaskPresenter(){
        taskStore = TaskStore.getInstance();
    }

    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (TodoTaskPresenter.class) {
                    List indexes = taskStore.getWorkTasks();

                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the posted runnable runs on the main thread after the
                            // load, so a view detached in the meantime receives nothing.
                            if (isViewAttached()){
                                getView().showTasks(indexes);
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
