package com.minetra.freenote.presenter;

import com.minetra.freenote.base.BasePresenter;

import app.note.core.contract.TaskView;

/**
 * Loads nothing. Its class object is the lock that FavouritePresenter and LockBoxPresenter share.
 */
public class RecycleBinPresenter extends BasePresenter<TaskView> {

    @Override
    public void initData() {
    }
}
