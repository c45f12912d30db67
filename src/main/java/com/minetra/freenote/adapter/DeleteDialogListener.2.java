package com.minetra.freenote.adapter;

import android.view.View;

import com.minetra.freenote.view.dialog.EditTaskDialog;

/**
 * onCancel removes the note at the captured position before dismissing; onSure only dismisses.
 */
public class DeleteDialogListener implements EditTaskDialog.TaskActionListener {
    public final DeleteClickListener listener;

    public DeleteDialogListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSure(View v) {
        TaskListAdapter.getTaskDialog(listener.adapter).dismiss();
    }

    @Override
    public void onCancel(View v) {
        TaskListAdapter.removeNote(listener.adapter,listener.position, listener.index);
        TaskListAdapter.getTaskDialog(listener.adapter).dismiss();
    }
}
