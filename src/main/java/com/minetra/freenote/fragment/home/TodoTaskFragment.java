package com.minetra.freenote.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.R;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.presenter.TodoTaskPresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import app.note.core.base.BaseFragment;
import app.note.core.contract.TaskView;

import java.util.List;

/**
 * The 待办 page of the old task model, on fragment_todo_task: its presenter reads the pinned
 * tasks; pulling down reads them again; with none, the empty view shows instead of the list.
 */
public class TodoTaskFragment extends BaseFragment<TaskView, TodoTaskPresenter> implements TaskView {

    /**
     * These views are used by initViews and showTasks and have to be set before either of them
     * runs.
     */
    public RecyclerView todo_task_list;
    public LinearLayout todo_empty_view;
    public RadioGroup todo_btn;
    public RadioButton all_todo_btn;
    public RadioButton un_todo_btn;
    public FrameLayout remind_badge_carrier;
    public SmartRefreshLayout todo_refresh_layout;
    public ConstraintLayout loading_container;

    @Override
    public TodoTaskPresenter createPresenter() {
        return new TodoTaskPresenter();
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_todo_task, container, false);
    }

    @Override
    public void initViews() {
        // The spinner started by a pull-down stops only in showTasks, so it keeps turning until
        // the presenter calls back.
        todo_refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Unlike loadData, this call is not wrapped in a try, so an exception from
                // initData propagates out of the refresh callback.
                presenter.initData();
            }
        });
    }

    @Override
    public void loadData() {
        try {
            // Exceptions from initData() are printed and go no further.
            presenter.initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showTasks(List<TaskBean> list) {
        // Runs first so the spinner stops whether or not tasks came back.
        todo_refresh_layout.finishRefresh();
        loading_container.setVisibility(View.GONE);
        // A null list and an empty one are both treated as no tasks.
        if (list == null || list.isEmpty()) {
            todo_empty_view.setVisibility(View.VISIBLE);
            todo_task_list.setVisibility(View.GONE);
        } else {
            todo_empty_view.setVisibility(View.GONE);
            todo_task_list.setVisibility(View.VISIBLE);
        }
    }
}
