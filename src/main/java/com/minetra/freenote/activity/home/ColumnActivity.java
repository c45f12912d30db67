/*
 * Lets the user pick a note column from a four-wide grid, add one through a dialog, delete one
 * after confirmation, and reorder them through an ItemTouchHelper. The presenter fills the list
 * through showColumns and is told of each add and delete. columns is the single list the adapter
 * shows, so every change edits it in place and then notifies the adapter. Tapping a column, the
 * close button and back all finish with RESULT_OK and the chosen name under selected_result; that
 * name is null if the selected column was deleted.
 */
package com.minetra.freenote.activity.home;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.R;
import com.minetra.freenote.adapter.ColumnAdapter;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.presenter.ColumnPresenter;
import com.minetra.freenote.view.dialog.ColumnDialog;
import com.minetra.freenote.view.dialog.EditTaskDialog;
import com.umeng.analytics.MobclickAgent;

import com.blankj.utilcode.util.StringUtils;
import app.note.core.contract.HomeView;
import shared.notes.core.touch.ItemMoveCallback;
import app.note.core.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColumnActivity extends PresenterActivity<HomeView, ColumnPresenter> implements HomeView {

    public RecyclerView column_list;
    public TextView column_edit_btn;
    public ImageView close_column_ac;
    /**
     * Name passed in as selected_type and returned as selected_result; it changes on tap and is
     * cleared when that column is deleted.
     */
    public String selectedType;

    /**
     * Edit-mode flag shared by the edit button and the adapter's edit callbacks.
     */
    public boolean isEditing;
    public ColumnAdapter columnAdapter;
    /**
     * List owned here and shared with columnAdapter; only its contents change, never the
     * reference.
     */
    public List<Column> columns;

    @Override
    public int getLayout() {
        return R.layout.activity_column;
    }


    @Override
    public void initViews() {
        Intent in = getIntent();
        selectedType = in.getStringExtra("selected_type");

        columns = new ArrayList<>();

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 4);
        column_list.setLayoutManager(gridLayoutManager);
        ItemMoveCallback moveCallback = new ItemMoveCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(moveCallback);

        // The same ItemTouchHelper is handed to the adapter and attached to the list only after
        // the adapter is set.
        columnAdapter = new ColumnAdapter(this, itemTouchHelper, columns);
        columnAdapter.setSelectedColumn(selectedType);
        // The adapter reports entering and leaving edit mode, and the flag and button label follow
        // it.
        columnAdapter.setEditListener(new ColumnAdapter.OnEditListener() {
            @Override
            public void onEditStart() {
                isEditing = true;
                column_edit_btn.setText("完成");
            }

            @Override
            public void onFinish() {
                isEditing = false;
                column_edit_btn.setText("编辑");
            }
        });

        columnAdapter.setItemClickListener(new ColumnAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // Reads the name from columns by position, so the position must index the same
                // list the adapter shows.
                selectedType = columns.get(position).columnName;
                intent.putExtra("selected_result", selectedType);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onItemDelete(View view, int position) {
                showDeleteColumnDialog(position);
            }
        });

        columnAdapter.setAddClickListener(new ColumnAdapter.OnAddClickListener() {
            @Override
            public void onAddClick(View view) {
                showAddColumnDialog();
            }
        });

        column_list.setAdapter(columnAdapter);
        itemTouchHelper.attachToRecyclerView(column_list);

        //初始化点击事件
        column_edit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditing) {
                    isEditing = true;
                    isEditing = true;
                } else {
                    isEditing = false;
                }
                columnAdapter.setEditMode(isEditing);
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
     * Used by both close and back, so they return the same kind of result as a tap, including a
     * null name.
     */
    public final void finishWithResult() {
        Intent intent = new Intent();
        intent.putExtra("selected_result", selectedType);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 弹出对话框添加类别
     */
    public final void showAddColumnDialog() {

        ColumnDialog columnDialog = new ColumnDialog(ColumnActivity.this);
        columnDialog.setListener(new ColumnDialog.ColumnListener() {
            @Override
            public void onConfirm(String columnName) {
                // A new column is added only when StringUtils.isTrimEmpty returns false for the name; otherwise a
                // toast is shown and nothing changes.
                if (!StringUtils.isTrimEmpty(columnName)) {
                    Column column = new Column();
                    column.columnName = columnName;
                    column.selected = false;
                    // Sort is one past the current count and is computed before adding, so with 3
                    // columns the new one gets 4.
                    column.Sort = columns.size() + 1;

                    // The local list is updated and shown at once; the presenter is told
                    // separately.
                    columns.add(column);
                    presenter.addColumn(column);
                    columnAdapter.notifyDataSetChanged();

                    Map<String, Object> columnMap = new HashMap<String, Object>();
                    columnMap.put("column_name", columnName);

                    MobclickAgent.onEventObject(ColumnActivity.this, "freenote_add_column", columnMap);

                } else {
                    Toast.makeText(ColumnActivity.this, "分类名称无效", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onCancel() {

            }
        });
        columnDialog.show();
    }

    /**
     * 弹出删除分类的提示
     */
    public final void showDeleteColumnDialog(final int position) {
        final EditTaskDialog editTaskDialog = new EditTaskDialog(this);
        editTaskDialog.setContent("删除后，该分类下的所有笔记都将删除");
        editTaskDialog.setSureText("确认删除");
        editTaskDialog.setListener(new EditTaskDialog.TaskActionListener() {
            @Override
            public void onSure(View v) {
                // position was fixed when the dialog opened; the column leaves the local list
                // before the presenter is told.
                Column column = columns.get(position);
                columns.remove(column);
                // Clearing the selection means a later close returns null as the selected name.
                if (StringUtils.equals(column.columnName, selectedType)) {
                    selectedType = null;
                }
                presenter.deleteColumn(column);
                columnAdapter.notifyDataSetChanged();
                columnAdapter.notifyItemRemoved(position);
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
        finishWithResult();
    }


    /**
     * Logs each column name in the list's current order before teardown.
     */
    @Override
    public void onDestroy() {
        for (Column column : columns) {
            LogUtils.log("currentPosition : " + column.columnName);
        }
        super.onDestroy();
    }

    /**
     * Copies into the shared list so the adapter keeps its reference.
     */
    @Override
    public void showColumns(List<Column> columns) {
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
