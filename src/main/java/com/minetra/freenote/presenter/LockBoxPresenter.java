/*
 * Loads the locked tasks from TaskStore on a worker thread and posts them to the main looper for
 * the TaskView, dropping them if the view has detached.
 */
package com.minetra.freenote.presenter;

import android.os.Handler;
import android.os.Looper;

import com.minetra.freenote.base.BasePresenter;

import app.note.core.contract.TaskView;
import app.store.TaskStore;

import java.util.List;

public class LockBoxPresenter extends BasePresenter<TaskView> {
    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Shares the RecycleBinPresenter.class monitor with FavouritePresenter and
                // RecycleBinPresenter, so only one of those loads reads its store at a time.
                synchronized (RecycleBinPresenter.class) {
                    final List locked = TaskStore.getInstance().getLockedTasks();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                getView().showTasks(locked);
                            }
                        }
                    });
                }

            }
        }).start();
    }
}
