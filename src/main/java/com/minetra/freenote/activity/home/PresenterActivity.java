/*
 * Base for screens driven by a presenter. onCreate creates the presenter through createPresenter
 * and attaches this activity as its view, and onResume calls loadData every time. An EventBus
 * subscriber reruns presenter.initData on the main thread when a RefreshAction is posted.
 */
package com.minetra.freenote.activity.home;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.minetra.freenote.base.BaseActivity;
import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.NoteIndex;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * MVP架构Activity基类
 */
public abstract class PresenterActivity<V, T extends BasePresenter<V>> extends BaseActivity {

    public T presenter; // 此处的T一定是BasePresenter或其子类

    /**
     * 实例化presenter的类必须实现这个方法( 此处的T一定是[BasePresenter]或其子类)
     *
     * @return presenter
     */
    public abstract T createPresenter();

    public abstract void loadData();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = createPresenter();
        // Unchecked cast: a subclass must itself implement V, or the mismatch surfaces only where
        // the presenter uses its view.
        presenter.attachView((V) this); // V == this
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }


    public enum RefreshAction {
        ACREFRESH
    }

    /**
     * Counts the locked entries and compares the count with the list size, so an empty list
     * returns true. A null list throws.
     */
    public boolean isAllLocked(List<NoteIndex> noteIndexList) {
        int count = 0;
        for (int i = 0; i < noteIndexList.size(); i++) {
            if (noteIndexList.get(i).getIsLock()) {
                count++;
            }
        }
        if (count == noteIndexList.size()) {
            return true;
        } else {
            return false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshAction message) {
        // Guards against events that arrive while no presenter exists.
        if (this.presenter != null) {
            this.presenter.initData();
        }
    }

}
