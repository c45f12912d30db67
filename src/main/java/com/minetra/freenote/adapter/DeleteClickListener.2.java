package com.minetra.freenote.adapter;

import android.view.View;

import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.view.dialog.EditTaskDialog;

/**
 * Holds the row's bind-time position and note. Each click builds a fresh dialog and stores it on
 * the adapter, replacing any earlier one; DeleteDialogListener reads it back from there.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final TaskListAdapter adapter;
    public final int position;
    public final NoteIndex index;

    public DeleteClickListener(TaskListAdapter adapter, int position, NoteIndex index) {
        this.adapter = adapter;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        TaskListAdapter.setTaskDialog(adapter,new EditTaskDialog(TaskListAdapter.getContext(adapter)));
        TaskListAdapter.getTaskDialog(adapter).setTitle("确认删除");
        TaskListAdapter.getTaskDialog(adapter).setContent("是否删除，删除后可在回收站找回");
        TaskListAdapter.getTaskDialog(adapter).setConfirmText("删除");
        TaskListAdapter.getTaskDialog(adapter).setCancelText("取消");
        TaskListAdapter.getTaskDialog(adapter).setOnActionListener(new DeleteDialogListener(this));
        TaskListAdapter.getTaskDialog(adapter).show();
    }

}
