/*
 * Fragment for a work-task list that inflates the fragment_all_task layout and asks a
 * WorkTaskPresenter for data in loadData. initViews, initListener and showTasks have empty bodies,
 * so this class never touches the bound task_list and empty_view.
 */
package com.minetra.freenote.fragment.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.R;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.presenter.WorkTaskPresenter;

import app.note.core.base.BaseFragment;
import app.note.core.contract.TaskView;

import java.util.List;

public class WorkTaskFragment extends BaseFragment<TaskView, WorkTaskPresenter> implements TaskView {

    public RecyclerView task_list;
    public LinearLayout empty_view;

    /**
     * Arguments are attached only when given, and nothing in this class reads them.
     */
    public static WorkTaskFragment newInstance(Bundle args){
        WorkTaskFragment workTaskFragment = new WorkTaskFragment();
        if (args != null) {
            workTaskFragment.setArguments(args);
        }
        return workTaskFragment;
    }

    @Override
    public WorkTaskPresenter createPresenter() {
        return new WorkTaskPresenter();
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_all_task, container, false);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        // Exceptions from initData are printed and swallowed, so a failed load leaves the view
        // unchanged.
        try {
            presenter.initData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    @Override
    public void showTasks(List<TaskBean> list) {

    }

}
