package com.minetra.freenote.adapter;

import android.view.View;

import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.view.dialog.EditTaskDialog;

/**
 * Each tap opens a fresh confirmation dialog and stores it on the adapter, where
 * DeleteDialogListener reads it back to dismiss it. index and position are fixed when the row is
 * bound.
 */
class DeleteClickListener implements View.OnClickListener{
    final LockBoxAdapter adapter;
    final NoteIndex index;
    final int position;

    DeleteClickListener(LockBoxAdapter adapter,NoteIndex index, int position){
        this.adapter=adapter;
        this.index=index;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        adapter.setTaskDialog( new EditTaskDialog(adapter.getContext()));
        adapter.getTaskDialog().setTitle("确认删除");
        adapter.getTaskDialog().setMessage("是否删除，删除后将永久删除");
        adapter.getTaskDialog().setSureText("删除");
        adapter.getTaskDialog().setCancelText("取消");
        adapter.getTaskDialog().setTaskActionListener(new DeleteDialogListener(this));
        adapter.getTaskDialog().show();
    }
}
