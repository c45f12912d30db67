package com.minetra.freenote.adapter;

import android.view.View;

import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.view.dialog.EditTaskDialog;

/**
 * The delete button of a row of the lock box (LockBoxAdapter: deleted for good) or of a column's
 * note list (TaskListAdapter: deleted to the recycle bin). Holds the row's bind-time position and
 * note. Each tap opens a fresh confirmation dialog and stores it on the adapter, replacing any
 * earlier one, where DeleteDialogListener reads it back to dismiss it.
 */
public class DeleteClickListener implements View.OnClickListener {
    public final LockBoxAdapter lockBoxAdapter;
    public final TaskListAdapter adapter;
    public final int position;
    public final NoteIndex index;

    DeleteClickListener(LockBoxAdapter adapter,NoteIndex index, int position){
        this.lockBoxAdapter=adapter;
        this.adapter=null;
        this.index=index;
        this.position=position;
    }

    public DeleteClickListener(TaskListAdapter adapter, int position, NoteIndex index) {
        this.lockBoxAdapter = null;
        this.adapter = adapter;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        if (lockBoxAdapter != null) {
            lockBoxAdapter.setTaskDialog( new EditTaskDialog(lockBoxAdapter.getContext()));
            lockBoxAdapter.getTaskDialog().setTitle("确认删除");
            lockBoxAdapter.getTaskDialog().setContent("是否删除，删除后将永久删除");
            lockBoxAdapter.getTaskDialog().setSureText("删除");
            lockBoxAdapter.getTaskDialog().setCancelText("取消");
            lockBoxAdapter.getTaskDialog().setListener(new DeleteDialogListener(this));
            lockBoxAdapter.getTaskDialog().show();
            return;
        }
        TaskListAdapter.setTaskDialog(adapter,new EditTaskDialog(TaskListAdapter.getContext(adapter)));
        TaskListAdapter.getTaskDialog(adapter).setTitle("确认删除");
        TaskListAdapter.getTaskDialog(adapter).setContent("是否删除，删除后可在回收站找回");
        TaskListAdapter.getTaskDialog(adapter).setSureText("删除");
        TaskListAdapter.getTaskDialog(adapter).setCancelText("取消");
        TaskListAdapter.getTaskDialog(adapter).setListener(new DeleteDialogListener(this));
        TaskListAdapter.getTaskDialog(adapter).show();
    }

}
