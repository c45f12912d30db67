package com.minetra.freenote.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.minetra.freenote.R;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.bean.NoteIndex;

import app.note.core.adapter.OnItemDragListener;
import app.note.core.adapter.OnItemMoveListener;
import app.note.core.util.ListUtils;
import app.note.core.util.LogUtils;

import app.note.base.ColumnManager;
import app.note.index.NoteIndexManager;

import java.util.Collections;
import java.util.List;

/**
 * Column list adapter with one row per Column and a trailing footer. Drag reordering arrives
 * through onItemMove.
 */
public class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements OnItemMoveListener {
    public Context context;
    public List<Column> columns;
    public ItemTouchHelper itemTouchHelper;
    public ColumnManager configManager;

    public NoteIndexManager noteIndexManager;
    public String selectedColumnName;

    public ColumnAdapter(Context context, ItemTouchHelper itemTouchHelper, List<Column> columns) {
        this.context = context;
        this.itemTouchHelper = itemTouchHelper;
        this.columns = columns;
        this.configManager = ColumnManager.getInstance();
        this.noteIndexManager = NoteIndexManager.getInstance();
    }

    public boolean isEditMode = false;


    public static int VIEW_TYPE_ITEM = 1;
    public static int VIEW_TYPE_FOOTER = 2;


    @Override
    public int getItemCount() {
        // The extra item is the footer. With an empty list the count is 1 and position 0 is the
        // footer.
        return columns.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position, so columns.get(position) is reached only for
        // item rows.
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }
    public void resetHolder(ColumnHolder holder) {
    }

    public final void bindHolderState(ColumnHolder holder, Column column) {
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ColumnHolder) {
            ColumnHolder columnHolder = ((ColumnHolder) holder);
            columnHolder.clu_edit.setVisibility(View.GONE);
            columnHolder.clu_del.setVisibility(View.GONE);

            // The listeners below capture this bound position, not the holder's current adapter
            // position.
            Column column = columns.get(position);

            bindColumnTitle(column, columnHolder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isEditMode) {
                        Toast.makeText(context, "编辑状态长按可移动", Toast.LENGTH_SHORT).show();
                        final Column column = columns.get(position);
                    } else {
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(view, position);
                        }
                    }
                    LogUtils.log("click");
                }
            });
            columnHolder.clu_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final Column column = columns.get(position);
                    // The four built-in names here can never be deleted. Only other columns reach
                    // onDelete.
                    if ("全部".equals(column.columnName)
                            || "随记".equals(column.columnName)
                            || "工作".equals(column.columnName)
                            || "待办".equals(column.columnName)) {
                        Toast.makeText(context,"默认分类不可删除",Toast.LENGTH_SHORT).show();
                    } else {
                        if (itemOperationListener != null) {
                            itemOperationListener.onDelete(view, position);
                        }
                    }

                }
            });
            columnHolder.clu_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemOperationListener != null) {
                        itemOperationListener.onEdit(view, position);
                    }

                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The first long press switches the whole list into edit mode and rebinds
                    // every row so each shows its edit-mode controls.
                    if (!isEditMode) {
                        isEditMode = true;
                        notifyDataSetChanged();
                        if (editModeListener != null) {
                            editModeListener.onEditModeEntered();
                        }
                    }
                    // Position 0 is never dragged by a long press.
                    if (position != 0) {
                        itemTouchHelper.startDrag(holder);
                    }

                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });
            //增加样式
            if (isEditMode) {
                final Column currentColumn = columns.get(position);
                if ("全部".equals(currentColumn.columnName)
                        || "随记".equals(currentColumn.columnName)
                        || "工作".equals(currentColumn.columnName)
                        || "待办".equals(currentColumn.columnName)) {
                    hideEditControls(columnHolder);
                } else {
                    resetHolder(columnHolder);
                    columnHolder.clu_del.setVisibility(View.VISIBLE);
                }

            } else {
                bindHolderState(columnHolder, column);
                columnHolder.clu_del.setVisibility(View.GONE);

            }
            bindRemoveIcon(column, columnHolder);
            updateSelectedImage(column, columnHolder);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == VIEW_TYPE_FOOTER) {

            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_footer, parent, false);
            holder = new FooterHolder(footView);

        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_item_2, parent, false);
            holder = new ColumnHolder(itemView);
        }
        return holder;
    }

    public final void bindColumnTitle(Column column, ColumnHolder columnHolder) {
        String columnName = column.getColumnName();
        List<NoteIndex> allClues;
        // Passing null counts notes across every column. Any other name counts only its own notes.
        if ("全部".equals(columnName)) {

            allClues = noteIndexManager.queryByDate(null);
        } else {

            allClues = noteIndexManager.queryByDate(columnName);
        }
        // A non-empty result appends the count, for example "工作" with 3 notes shows "工作(3)". A
        // null or empty result shows the bare name.
        if (allClues != null && allClues.size() > 0) {
            int noteCount = allClues.size();
            columnHolder.text_des.setText(columnName+"("+noteCount+")");
        } else {

            columnHolder.text_des.setText(columnName);
        }
    }

    /**
     * The selection marker is hidden throughout edit mode. Otherwise it shows only on the row
     * whose name equals selectedColumnName.
     */
    public final void updateSelectedImage(Column column, ColumnHolder holder) {
        if (isEditMode) {
            holder.clu_selected_img.setVisibility(View.GONE);
        } else {
            if (column.getColumnName().equals(selectedColumnName)) {
                holder.clu_selected_img.setVisibility(View.VISIBLE);
            } else {
                holder.clu_selected_img.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Null or empty falls back to "全部", so selectedColumnName is never empty after this call.
     */
    public void setSelectedColumnName(String clName) {
        if (TextUtils.isEmpty(clName)) {
            clName = "全部";

        }

        this.selectedColumnName = clName;
    }

    public class ColumnHolder extends RecyclerView.ViewHolder implements OnItemDragListener {
        public TextView text_des;
        public ImageView clu_edit;
        public ImageView clu_del;
        public ImageView clu_remove_img;
        public ImageView clu_selected_img;

        public ColumnHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void onDragSelected() {
            if ("全部".equals(text_des.getText().toString())) {
                return;
            }
            setItemScale(itemView, 1.2F);
            LogUtils.log("OnDragVHListener selected");
        }

        @Override
        public void onDragFinished() {

            // On drop, restore the scale, renumber sort from the current list order, then persist,
            // so the saved order matches the visible order.
            setItemScale(itemView, 1.0F);
            applySortOrder(columns);
            configManager.saveColumns(columns);
            LogUtils.log("OnDragVHListener finished");

        }

        public final void setItemScale(View itemView, float scale) {
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
        }
    }

    public interface ColumnActionListener {
        /**
         * 编辑
         */
        void onEdit(View view, int position);

        /**
         * 删除
         */
        void onDelete(View view, int position);
    }

    public interface ItemClickListener {
        /**
         * 点击
         */
        void onItemClick(View view, int position);
    }

    public interface EditModeListener {
        /**
         * 编辑
         */
        void onEditModeEntered();

        /**
         * 完成
         */
        void onFinish();
    }

    public ColumnActionListener itemOperationListener;
    public EditModeListener editModeListener;
    public ItemClickListener itemClickListener;


    @Override
    public void onItemMove(int currentPosition, int targetPosition) {

        // Moves onto the footer slot, index columns.size(), are ignored and the list is left
        // unchanged.
        if (targetPosition >= columns.size()) {
            return;
        }
        Collections.swap(columns, currentPosition, targetPosition);
        //数据排序
        if (targetPosition < currentPosition) {
            ListUtils.shiftBackward(0, columns.subList(targetPosition + 1, currentPosition + 1));
        } else {
            ListUtils.shiftForward(0, columns.subList(currentPosition, targetPosition));
        }
        // Notify only after the list has changed, so RecyclerView moves the row to match the data.
        notifyItemMoved(currentPosition, targetPosition);
        LogUtils.log("currentPosition : " + currentPosition + " targetPosition : " + targetPosition + "___" + columns.get(targetPosition).columnName);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setEditModeListener(EditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }


    public void setItemOperationListener(ColumnActionListener itemOperationListener) {
        this.itemOperationListener = itemOperationListener;
    }

    /**
     * "全部" is bold with no remove icon. Every other column shows the icon in normal weight.
     */
    public final void bindRemoveIcon(Column column, ColumnHolder columnHolder) {
        if ("全部".equals(column.getColumnName())) {
            columnHolder.clu_remove_img.setVisibility(View.GONE);
            columnHolder.text_des.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        } else {
            columnHolder.clu_remove_img.setVisibility(View.VISIBLE);
            columnHolder.text_des.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public final void hideEditControls(ColumnHolder columnHolder) {
        columnHolder.clu_edit.setVisibility(View.GONE);
        columnHolder.clu_del.setVisibility(View.GONE);
    }

    /**
     * Sort values become 0 to n-1 in list order, for example three columns get 0, 1, 2.
     */
    public final void applySortOrder(List<Column> columns) {
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            column.setSort(i);
        }
    }

    /**
     * Rebinds every row so controls and the selection marker follow the new mode, then reports
     * entry or finish to the listener.
     */
    public void setEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;

        notifyDataSetChanged();
        if (editModeListener != null) {
            if (isEditMode) {
                editModeListener.onEditModeEntered();
            } else {
                editModeListener.onFinish();
            }

        }
    }

    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
