package app.note.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.minetra.freenote.base.BasePresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * A page with a presenter: inflates and binds its view, lets the page set it up, then creates the
 * presenter (unless the page already did, through initPresenter) with the page as its view. The
 * page loads its data each time it is resumed while visible to the user, when it becomes visible,
 * and when a REFRESH event is posted.
 */
public abstract class BaseFragment<V, P extends BasePresenter<V>> extends Fragment {

    /**
     * Posted on the event bus to make the pages load their data again.
     */
    public enum EventType {
        REFRESH
    }

    public P presenter;

    public abstract P createPresenter();

    public abstract View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initViews();

    public void initListener() {
    }

    public void loadData() {
    }

    public void onVisibilityChanged(boolean isVisibleToUser) {
    }

    /**
     * Asks for the data to be loaded again at the next reloadIfNeeded.
     */
    public void markNeedReload() {
    }

    /**
     * Called on each resume while visible.
     */
    public void reloadIfNeeded() {
    }

    public void onLoadingChanged(boolean isLoading) {
    }

    public void onEmpty() {
    }

    public void setProgressVisible(boolean visible) {
    }

    @SuppressWarnings("unchecked")
    public void initPresenter() {
        presenter = createPresenter();
        presenter.attachView((V) this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        initViews();
        if (presenter == null) {
            initPresenter();
        }
        initListener();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            reloadIfNeeded();
            loadData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getView() != null) {
            onVisibilityChanged(isVisibleToUser);
            if (isVisibleToUser && isResumed()) {
                loadData();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        onVisibilityChanged(!hidden);
        if (!hidden && isResumed() && getUserVisibleHint()) {
            loadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventType(EventType type) {
        if (type == EventType.REFRESH && getView() != null) {
            markNeedReload();
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
