package com.minetra.freenote.adapter;

import android.view.View;

import com.minetra.freenote.view.dialog.EditTaskDialog;

/**
 * Delete confirmation callbacks: onCancel deletes the note, while onSure only closes the dialog.
 */
class DeleteDialogListener implements EditTaskDialog.TaskActionListener {
    private final DeleteClickListener clickListener;

    DeleteDialogListener(DeleteClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onSure(View v) {
        clickListener.adapter.getTaskDialog().dismiss();
    }

    @Override
    public void onCancel(View v) {
        clickListener.adapter.deleteNote(clickListener.index,clickListener.position);
        clickListener.adapter.getTaskDialog().dismiss();
    }
}
