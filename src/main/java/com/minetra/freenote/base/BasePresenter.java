package com.minetra.freenote.base;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Loads what a screen shows and hands it to the screen's view. A view that has a lifecycle (an
 * activity or fragment) is let go when it is destroyed, so late results find no view.
 */
public abstract class BasePresenter<V> implements LifecycleObserver {
    public V view;

    public void attachView(V view) {
        this.view = view;
        if (view instanceof LifecycleOwner) {
            ((LifecycleOwner) view).getLifecycle().addObserver(this);
        }
    }

    public abstract void initData();

    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        view = null;
    }
}
