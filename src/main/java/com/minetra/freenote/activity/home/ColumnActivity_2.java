/*
 * Keeps one list, columns, which the adapter is built on and the presenter fills through
 * showColumns; every pick, rename and delete changes that list in place and then notifies the
 * adapter. selectedType is the answer being built: it starts from the extra and follows taps,
 * renames and deletes. Every exit (row tap, close button, back) goes through finishWithResult, so
 * the caller always gets RESULT_OK. The presenter is asked to load in loadData, and showColumns
 * relies on columns and columnAdapter already being built by initViews.
 */
package com.minetra.freenote.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.R;
import com.minetra.freenote.adapter.ColumnAdapter;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.presenter.ColumnPresenter;
import com.minetra.freenote.view.dialog.ColumnDialog;
import com.minetra.freenote.view.dialog.EditTaskDialog;

import com.blankj.utilcode.util.StringUtils;
import app.note.core.contract.HomeView;
import shared.notes.core.touch.ItemMoveCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns as a list, opened from the home tab's column button with the current column as
 * "selected_type": each row with its note count and a tick on the current one. A tap picks a
 * column and closes with its name as "selected_result"; in edit mode (long press or the edit
 * button) the columns other than the four defaults can be renamed or deleted, and rows are
 * dragged to reorder.
 */
public class ColumnActivity_2 extends PresenterActivity<HomeView, ColumnPresenter> implements HomeView {

    public RecyclerView column_list;
    public TextView column_edit_btn;
    public ImageView close_column_ac;
    /**
     * Null when the caller gave no "selected_type" and no row was tapped; that null is what gets
     * returned.
     */
    public String selectedType;

    /**
     * Changed only by the adapter's EditModeListener, so it mirrors what the adapter last reported
     * rather than what the button asked for.
     */
    public boolean isEditing;
    public ColumnAdapter columnAdapter;
    /**
     * The same instance is handed to the adapter, so it is cleared and refilled, never reassigned.
     */
    public List<Column> columns;

    @Override
    public int getLayout() {
        return R.layout.activity_column;
    }

    @Override
    public void initViews() {
        selectedType = getIntent().getStringExtra("selected_type");

        columns = new ArrayList<>();
        column_list.setLayoutManager(new LinearLayoutManager(this));
        // Built first because the adapter takes it; it is attached only once the adapter is set on
        // the list.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemMoveCallback());

        columnAdapter = new ColumnAdapter(this, itemTouchHelper, columns);
        columnAdapter.listMode = true;
        columnAdapter.setSelectedColumnName(selectedType);
        columnAdapter.setEditModeListener(new ColumnAdapter.EditModeListener() {
            @Override
            public void onEditModeEntered() {
                isEditing = true;
                column_edit_btn.setText("完成");
            }

            @Override
            public void onFinish() {
                isEditing = false;
                column_edit_btn.setText("编辑");
            }
        });
        columnAdapter.setItemClickListener(new ColumnAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes columns directly, so the adapter's positions must follow
                // this list's order, including after drags.
                selectedType = columns.get(position).columnName;
                finishWithResult();
            }
        });
        columnAdapter.setItemOperationListener(new ColumnAdapter.ColumnActionListener() {
            @Override
            public void onEdit(View view, int position) {
                showRenameColumnDialog(position);
            }

            @Override
            public void onDelete(View view, int position) {
                showDeleteColumnDialog(position);
            }
        });
        column_list.setAdapter(columnAdapter);
        itemTouchHelper.attachToRecyclerView(column_list);

        column_edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only asks the adapter to switch; the button text and isEditing change when the
                // adapter calls back.
                columnAdapter.setEditMode(!isEditing);
            }
        });
        close_column_ac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithResult();
            }
        });
    }

    /**
     * Closing and back end with RESULT_OK and the current selection, like a pick.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("selected_result", selectedType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * A blank name is refused with a toast; a name taken by another column gets a number, e.g.
     * "读书(1)". The current column follows its new name.
     */
    public final void showRenameColumnDialog(final int position) {
        ColumnDialog columnDialog = new ColumnDialog(this);
        columnDialog.setListener(new ColumnDialog.ColumnListener() {
            @Override
            public void onConfirm(String columnName) {
                if (StringUtils.isTrimEmpty(columnName)) {
                    Toast.makeText(ColumnActivity_2.this, "分类名称无效", Toast.LENGTH_SHORT).show();
                    return;
                }
                Column column = columns.get(position);
                // Checked before renaming, because the name being compared may change during
                // renameColumn.
                boolean selected = column.columnName.equals(selectedType);
                presenter.renameColumn(column, columnName);
                if (selected) {
                    // Read back after renameColumn, so the selection takes whatever name the
                    // presenter leaves on the object, e.g. the numbered one.
                    selectedType = column.columnName;
                    columnAdapter.setSelectedColumnName(selectedType);
                }
                columnAdapter.notifyItemChanged(position);
            }

            @Override
            public void onCancel() {

            }
        });
        columnDialog.show();
    }

    /**
     * The column's notes go to the recycle bin with it.
     */
    public final void showDeleteColumnDialog(final int position) {
        final EditTaskDialog editTaskDialog = new EditTaskDialog(this);
        editTaskDialog.setContent("删除后，该分类下的所有笔记都将删除");
        editTaskDialog.setSureText("确认删除");
        editTaskDialog.setListener(new EditTaskDialog.TaskActionListener() {
            @Override
            public void onSure(View v) {
                // Removed before the fallback is chosen, so the pick comes from the columns that
                // remain. Example: with [A, B, C] and B current, deleting position 1 leaves [A, C]
                // and selects A. If the last column is deleted, selectedType keeps the deleted
                // name.
                Column column = columns.remove(position);
                if (column.columnName.equals(selectedType) && !columns.isEmpty()) {
                    selectedType = columns.get(0).columnName;
                    columnAdapter.setSelectedColumnName(selectedType);
                }
                presenter.deleteColumn(column);
                // A whole-list refresh, because every row after the removed one shifts up by one
                // position.
                columnAdapter.notifyDataSetChanged();
                editTaskDialog.dismiss();
            }

            @Override
            public void onCancel(View v) {
                editTaskDialog.dismiss();
            }
        });
        editTaskDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back returns the current selection like a pick, rather than cancelling.
        finishWithResult();
    }

    @Override
    public void showColumns(List<Column> columns) {
        // The rows passed in are copied into the list the adapter holds, replacing the earlier
        // contents.
        this.columns.clear();
        this.columns.addAll(columns);
        columnAdapter.notifyDataSetChanged();
    }

    @Override
    public ColumnPresenter createPresenter() {
        return new ColumnPresenter();
    }

    @Override
    public void loadData() {
        presenter.initData();
    }
}
