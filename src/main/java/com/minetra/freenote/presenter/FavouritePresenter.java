/*
 * Loads the favourite tasks from TaskStore on a worker thread and posts the list to the main
 * looper, where it reaches the TaskView only if one is still attached.
 */
package com.minetra.freenote.presenter;

import android.os.Handler;
import android.os.Looper;

import com.minetra.freenote.base.BasePresenter;

import app.note.core.contract.TaskView;
import app.store.TaskStore;

import java.util.List;

public class FavouritePresenter extends BasePresenter<TaskView> {


    @Override
    public void initData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The monitor is RecycleBinPresenter.class, the same one LockBoxPresenter and
                // RecycleBinPresenter take, so these loads run one at a time.
                synchronized (RecycleBinPresenter.class) {
                    final List favourites = TaskStore.getInstance().getFavouriteTasks();
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                getView().showTasks(favourites);
                            }
                        }
                    });
                }

            }
        }).start();

    }
}
