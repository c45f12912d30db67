package com.minetra.freenote.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.minetra.freenote.R;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.view.dialog.ColumnDialog;

import note.app.core.adapter.OnDragVHListener;
import note.app.core.adapter.OnItemMoveListener;
import app.note.base.ColumnManager;
import app.note.core.util.ListUtils;
import app.note.core.util.LogUtils;

import java.util.Collections;
import java.util.List;

/**
 * Grid of note columns plus one trailing add cell, so the item count is always columns.size() + 1.
 * The list is held by reference, so adds and swaps here change the caller's list.
 */
public class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements OnItemMoveListener {

    public Context context;
    public List<Column> columns;
    public boolean editMode;
    public ItemTouchHelper itemTouchHelper;
    public ColumnManager columnRepository;
    public OnEditListener editListener;
    public String selectedColumn;//当前选中分类名

    /**
     * Null or empty falls back to "全部", so applyItemStyle always has a name to compare against.
     */
    public void setSelectedColumn(String selectedColumn) {
        if(TextUtils.isEmpty(selectedColumn)) {
            this.selectedColumn = "全部";
        }
        else this.selectedColumn = selectedColumn;
    }

    public ColumnAdapter(Context context, ItemTouchHelper itemTouchHelper, List<Column> columns) {
        this.context = context;
        this.itemTouchHelper = itemTouchHelper;
        this.columns = columns;
        columnRepository = ColumnManager.getInstance();
        initDialog();
    }

    public ColumnDialog columnDialog;

    /**
     * On confirm, a new unselected column is saved through the repository, appended to the list,
     * and the whole grid redraws.
     */
    public final void initDialog() {
        columnDialog = new ColumnDialog(context);
        columnDialog.setListener(new ColumnDialog.ColumnListener() {
            @Override
            public void onConfirm(String name) {
                Column column = new Column();
                column.columnName = name;
                column.selected = false;
                // Uses the size before the add, e.g. with 5 columns the new one gets Sort 6.
                column.Sort = columns.size() + 1;
                columnRepository.addColumn(column);
                columns.add(column);
                notifyDataSetChanged();
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public int getItemCount() {
        // The last position is the add cell, so an empty list still shows one item.
        return columns.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Index columns.size() is the add cell (type 1). Every lower index is a column (type 0).
        if (position == columns.size()) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ColumnHolder) {
            ((ColumnHolder) holder).column_item_close_btn.setVisibility(View.GONE);
            Column column = columns.get(position);
            ((ColumnHolder) holder).txt_des.setText(column.columnName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap asks to delete, but the four default names are refused
                    // with a toast. Outside edit mode a tap is a plain selection.
                    if (editMode) {
                        Column column = columns.get(position);
                        // This name list must match the one that picks the locked style below.
                        if (!"全部".equals(column.columnName) && !"随记".equals(column.columnName)
                                && !"工作".equals(column.columnName) && !"待办".equals(column.columnName)) {
                            if (itemClickListener != null) {
                                itemClickListener.onItemDelete(v, position);
                            }
                        } else {
                            Toast.makeText(context, "默认分类不可删除", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(v, position);
                        }
                    }
                    LogUtils.log("click");
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the first long press switches into edit mode and notifies the listener.
                    // Later long presses only start a drag.
                    if (!editMode) {
                        editMode = true;
                        notifyDataSetChanged();//更新UI
                        if (editListener != null) {
                            editListener.onEditStart();
                        }
                    }
                    // Position 0 never starts a drag.
                    if (position != 0) {
                        itemTouchHelper.startDrag(holder);
                    }
                    // False reports the long press as not consumed.
                    return false;
                }
            });
            // In edit mode, default columns are greyed with no close button and the others show
            // one. Outside edit mode only the selected column is highlighted.
            if (editMode) {
                Column item = columns.get(position);
                if ("全部".equals(item.columnName) || "随记".equals(item.columnName) || "工作".equals(item.columnName) || "待办".equals(item.columnName)) {
                    applyLockedStyle((ColumnHolder) holder);
                } else {
                    applyNormalStyle((ColumnHolder) holder);
                    ((ColumnHolder) holder).column_item_close_btn.setVisibility(View.VISIBLE);
                }
            } else {
                applyItemStyle((ColumnHolder) holder, column);
                ((ColumnHolder) holder).column_item_close_btn.setVisibility(View.GONE);
            }
        } else if (holder instanceof ColumnAddHolder) {
            ((ColumnAddHolder) holder).column_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (addClickListener != null) {
                        addClickListener.onAddClick(view);
                    }
                }
            });
        }
    }

    /**
     * Style for the four default columns, which cannot be deleted.
     */
    public final void applyLockedStyle(ColumnHolder holder) {
        holder.txt_des.setTextColor(context.getResources().getColor(R.color.color_bdbdbd));
        holder.txt_des.setBackground(context.getResources().getDrawable(R.drawable.column_item_unclose_bg));
        holder.column_item_close_btn.setVisibility(View.GONE);
    }

    public void applyNormalStyle(ColumnHolder holder) {
        holder.txt_des.setTextColor(context.getResources().getColor(R.color.color_515153));
        holder.txt_des.setBackground(context.getResources().getDrawable(R.drawable.column_item_bg));
    }

    /**
     * Compares by name with selectedColumn. getColumnName must not be null or equals throws.
     */
    public final void applyItemStyle(ColumnHolder holder, Column column) {
        if (column.getColumnName().equals(selectedColumn)) {
            holder.txt_des.setTextColor(context.getResources().getColor(R.color.d_FF6864));
            holder.txt_des.setBackground(context.getResources().getDrawable(R.drawable.column_item_selected));
        }
        else {
            holder.txt_des.setTextColor(context.getResources().getColor(R.color.color_515153));
            holder.txt_des.setBackground(context.getResources().getDrawable(R.drawable.column_item_bg));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 1 matches the add-cell type from getItemViewType.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_item_add, parent, false);
            viewHolder = new ColumnAddHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_item, parent, false);
            viewHolder = new ColumnHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onItemMove(int current, int target) {
        if (target >= columns.size()) {
            return;
        }
        Collections.swap(columns, current, target);
        // For current 4 and target 1, the sublist covers indices 2 to 4. For a right move from 1
        // to 4, it covers 1 to 3.
        if (target < current) {//左移动
            ListUtils.shiftBackward(0, columns.subList(target + 1, current + 1));
        } else {//右移动
            ListUtils.shiftForward(0, columns.subList(current, target));
        }
        // Only the view moves here. Sort values are rewritten from list order when the drag ends.
        notifyItemMoved(current, target);
        LogUtils.log("currentPosition : " + current + " targetPosition : " + target + "___" + columns.get(target).columnName);
    }

    /**
     * Sort becomes the 0-based index, e.g. the third column gets 2.
     */
    public final void updateSort(List<Column> columns) {
        for (int i = 0; i < columns.size(); i++) {
            columns.get(i).setSort(i);
        }
    }

    /**
     * ButterKnife fills txt_des and column_item_close_btn from the item layout.
     */
    public class ColumnHolder extends RecyclerView.ViewHolder implements OnDragVHListener {

        public TextView txt_des;
        public ImageView column_item_close_btn;

        public ColumnHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        //拖动前景，手放上去到放下时候回调
        @Override
        public void onDragSelected() {
            String text = txt_des.getText().toString();
            // The "全部" item is not enlarged when picked up.
            if ("全部".equals(text)) {
                return;
            }
            setItemScale(itemView, 1.2f);
            LogUtils.log("OnDragVHListener selected");
        }

        //放下时候回调
        @Override
        public void onDragFinished() {
            // Renumber before saving so the stored Sort values follow the dropped order.
            setItemScale(itemView, 1f);
            updateSort(columns);
            columnRepository.saveColumns(columns);
            LogUtils.log("OnDragVHListener finished");
        }

        public final void setItemScale(View view, float scale) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }
    }

    /**
     * Drag callbacks on the add cell are no-ops.
     */
    public class ColumnAddHolder extends RecyclerView.ViewHolder implements  OnDragVHListener {

        public FrameLayout column_add;

        public ColumnAddHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onDragSelected() {

        }

        @Override
        public void onDragFinished() {

        }
    }

    /**
     * Redraws every item and reports both start and finish to the listener. The long-press path
     * reports only the start.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
        if (editListener != null) {
            if (editMode) {
                editListener.onEditStart();
            } else {
                editListener.onFinish();
            }
        }
    }

    public void setEditListener(OnEditListener editListener) {
        this.editListener = editListener;
    }

    public OnItemClickListener itemClickListener;
    public OnAddClickListener addClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }

    //编辑开始回调
    public interface OnEditListener {
        void onEditStart();

        void onFinish();
    }

    //列表项点击回调
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onItemDelete(View view, int position);
    }

    public interface OnAddClickListener {
        void onAddClick(View view);
    }

}
