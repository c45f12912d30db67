package com.minetra.freenote.adapter;

import android.view.View;

import com.minetra.freenote.view.dialog.EditTaskDialog;

/**
 * Delete confirmation callbacks: onSure (the button labelled "删除") deletes the note at the
 * captured position before dismissing, from the lock box for good or from the list to the
 * recycle bin; onCancel only closes the dialog.
 */
public class DeleteDialogListener implements EditTaskDialog.TaskActionListener {
    public final DeleteClickListener listener;

    public DeleteDialogListener(DeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSure(View v) {
        if (listener.lockBoxAdapter != null) {
            listener.lockBoxAdapter.deleteNote(listener.index,listener.position);
            listener.lockBoxAdapter.getTaskDialog().dismiss();
            return;
        }
        TaskListAdapter.removeNote(listener.adapter,listener.position, listener.index);
        TaskListAdapter.getTaskDialog(listener.adapter).dismiss();
    }

    @Override
    public void onCancel(View v) {
        if (listener.lockBoxAdapter != null) {
            listener.lockBoxAdapter.getTaskDialog().dismiss();
            return;
        }
        TaskListAdapter.getTaskDialog(listener.adapter).dismiss();
    }
}
