package com.minetra.freenote.presenter;

import android.os.Handler;
import android.os.Looper;

import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.NoteIndex;

import app.note.core.contract.SearchView;
import app.note.index.NoteIndexManager;

import java.util.Collections;
import java.util.List;

/**
 * Loads the notes in the recycle bin (the deleted ones) for RecycleBinActivity. Its class object
 * is also the lock that FavouritePresenter and LockBoxPresenter share.
 */
public class RecycleBinPresenter extends BasePresenter<SearchView> {

    @Override
    public void initData() {
        // Loads the deleted notes on a worker thread and posts them to the main looper, as the
        // favourite and lock box loads do.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (RecycleBinPresenter.class) {
                    NoteIndexManager manager = NoteIndexManager.getInstance();
                    final List<NoteIndex> deleted = manager.selectDeleted(manager.listByCategory(null));
                    Collections.sort(deleted);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isViewAttached()) {
                                if (deleted.isEmpty()) {
                                    getView().showEmpty();
                                } else {
                                    getView().showNotes(deleted);
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }
}
