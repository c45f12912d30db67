/*
 * Routes every RecyclerView callback through listMode, so view types, holder creation and binding
 * each have a grid path and a list path. Row taps go to listeners chosen by mode, while a long
 * press switches that mode's edit flag on, rebinds everything and, except at position 0, asks the
 * ItemTouchHelper to start a drag. onItemMove reorders the shared list as the drag proceeds; when
 * the holder is dropped, its onDragFinished renumbers Sort from list order and saves through
 * ColumnManager. Names confirmed in the ColumnDialog are handed to the manager and appended to the
 * end.
 */
package com.minetra.freenote.adapter;

import android.content.Context;
import android.graphics.Typeface;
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
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.view.dialog.ColumnDialog;

import app.note.core.adapter.OnItemDragListener;
import app.note.core.adapter.OnItemMoveListener;
import app.note.core.util.ListUtils;
import app.note.core.util.LogUtils;

import app.note.base.ColumnManager;
import app.note.index.NoteIndexManager;

import java.util.Collections;
import java.util.List;

/**
 * The columns in one of two forms. As the list (listMode, ColumnActivity_2): one row per Column
 * and a trailing footer; drag reordering arrives through onItemMove. As the grid (ColumnActivity):
 * the note columns plus one trailing add cell. Either way the item count is always
 * columns.size() + 1. The list is held by reference, so adds and swaps here change the caller's
 * list.
 */
public class ColumnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements OnItemMoveListener {
    public Context context;
    public List<Column> columns;
    /**
     * Used only to start drags from a long press.
     */
    public ItemTouchHelper itemTouchHelper;
    /**
     * Saves the reordered list when a list-mode drag ends; columnRepository, taken from the same
     * getInstance call, serves the grid's drop and the add dialog.
     */
    public ColumnManager configManager;

    /**
     * Supplies the per-column note counts shown in list titles.
     */
    public NoteIndexManager noteIndexManager;
    /**
     * Name of the list row that shows clu_selected_img; setSelectedColumnName turns null or empty
     * into 全部.
     */
    public String selectedColumnName;

    /**
     * True for the list of ColumnActivity_2 (rows with counts, rename and delete), false for the
     * grid of ColumnActivity. Set before the adapter is given to its RecyclerView.
     */
    public boolean listMode;

    /**
     * Edit flag of the grid; isEditMode is the list's. A long press sets only the flag of the mode
     * being shown, while setEditMode sets both.
     */
    public boolean editMode;
    public ColumnManager columnRepository;
    public OnEditListener editListener;
    /**
     * Compared in applyItemStyle to highlight a grid cell; the list uses selectedColumnName
     * instead.
     */
    public String selectedColumn;//当前选中分类名

    /**
     * Null or empty input becomes 全部, so that cell is highlighted whenever such a column exists.
     */
    public void setSelectedColumn(String selectedColumn) {
        if(TextUtils.isEmpty(selectedColumn)) {
            this.selectedColumn = "全部";
        }
        else this.selectedColumn = selectedColumn;
    }

    /**
     * Keeps the caller's list and the drag helper, fetches the managers, and builds the add dialog
     * up front; the dialog's listener writes into this adapter's list.
     */
    public ColumnAdapter(Context context, ItemTouchHelper itemTouchHelper, List<Column> columns) {
        this.context = context;
        this.itemTouchHelper = itemTouchHelper;
        this.columns = columns;
        this.configManager = ColumnManager.getInstance();
        this.noteIndexManager = NoteIndexManager.getInstance();
        columnRepository = ColumnManager.getInstance();
        initDialog();
    }

    public ColumnDialog columnDialog;

    public final void initDialog() {
        columnDialog = new ColumnDialog(context);
        columnDialog.setListener(new ColumnDialog.ColumnListener() {
            @Override
            public void onConfirm(String name) {
                Column column = new Column();
                column.columnName = name;
                column.selected = false;
                // Sort is size + 1, so with four columns the new one gets 5. The column is passed
                // to columnRepository.addColumn before being appended, and the full rebind also
                // moves the add cell or footer down one position.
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

    public boolean isEditMode = false;


    /**
     * View types of list mode only; the grid uses 0 for columns and 1 for its add cell. Because
     * getItemViewType and onCreateViewHolder both branch on listMode first, the grid's 1 is never
     * read as VIEW_TYPE_ITEM.
     */
    public static int VIEW_TYPE_ITEM = 1;
    public static int VIEW_TYPE_FOOTER = 2;


    @Override
    public int getItemCount() {
        // The extra item is the footer (list) or the add cell (grid). With an empty list the
        // count is 1 and position 0 is that item.
        return columns.size() + 1;
    }

    /**
     * In the grid, position columns.size() is the add cell: with three columns, positions 0 to 2
     * give 0 and position 3 gives 1.
     */
    @Override
    public int getItemViewType(int position) {
        if (listMode) {
            return getListItemViewType(position);
        }
        if (position == columns.size()) {
            return 1;
        }
        return 0;
    }

    /**
     * The last position is the footer: with three columns getItemCount is 4, so position 3 gives
     * VIEW_TYPE_FOOTER.
     */
    public int getListItemViewType(int position) {
        if (position == getItemCount() - 1) {
            return VIEW_TYPE_FOOTER;
        }
        return VIEW_TYPE_ITEM;
    }
    public void resetHolder(ColumnHolder holder) {
        // The rename control shows with the delete control for columns that may change.
        holder.clu_edit.setVisibility(View.VISIBLE);
    }

    public final void bindHolderState(ColumnHolder holder, Column column) {
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (listMode) {
            onBindListViewHolder(holder, position);
            return;
        }
        // Grid column cell: the close button starts hidden on every bind, because recycled cells
        // keep their last state, and is shown below only for removable columns in edit mode.
        if (holder instanceof ColumnHolder) {
            ((ColumnHolder) holder).column_item_close_btn.setVisibility(View.GONE);
            Column column = columns.get(position);
            ((ColumnHolder) holder).txt_des.setText(column.columnName);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap requests deletion, except on the four built-in names 全部,
                    // 随记, 工作 and 待办, which get a toast instead; outside edit mode a tap reports a
                    // selection.
                    if (editMode) {
                        Column column = columns.get(position);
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
                    // The first long press turns the grid's edit mode on, rebinds all cells so
                    // close buttons appear, and notifies editListener; later long presses only
                    // start drags.
                    if (!editMode) {
                        editMode = true;
                        notifyDataSetChanged();//更新UI
                        if (editListener != null) {
                            editListener.onEditStart();
                        }
                    }
                    // A long press on position 0 starts no drag. Returning false leaves the long
                    // press unconsumed.
                    if (position != 0) {
                        itemTouchHelper.startDrag(holder);
                    }
                    return false;
                }
            });
            // Built-in names get the grey locked style with no close button, others the normal
            // style plus the close button; outside edit mode only the cell matching selectedColumn
            // is highlighted.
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
                    // The add cell only reports the tap; with no listener set nothing happens.
                    if (addClickListener != null) {
                        addClickListener.onAddClick(view);
                    }
                }
            });
        }
    }

    public void onBindListViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Footer rows fail this check and get nothing bound.
        if (holder instanceof ColumnHolder) {
            ColumnHolder columnHolder = ((ColumnHolder) holder);
            // Both controls are hidden first because recycled rows keep the visibility of their
            // last binding; edit mode shows them again below for removable columns.
            columnHolder.clu_edit.setVisibility(View.GONE);
            columnHolder.clu_del.setVisibility(View.GONE);

            Column column = columns.get(position);

            bindColumnTitle(column, columnHolder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the list is in edit mode a tap only shows a hint toast; otherwise it
                    // goes to listItemClickListener.
                    if (isEditMode) {
                        Toast.makeText(context, "编辑状态长按可移动", Toast.LENGTH_SHORT).show();
                        final Column column = columns.get(position);
                    } else {
                        if (listItemClickListener != null) {
                            listItemClickListener.onItemClick(view, position);
                        }
                    }
                    LogUtils.log("click");
                }
            });
            columnHolder.clu_del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Built-in names are refused with a toast; any other column is handed to
                    // itemOperationListener.onDelete with the position the row was bound at.
                    final Column column = columns.get(position);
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
                    // Rename is reported for the tapped row; the control is only visible on
                    // non-built-in rows in edit mode.
                    if (itemOperationListener != null) {
                        itemOperationListener.onEdit(view, position);
                    }

                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Mirrors the grid path using isEditMode and editModeListener; the rebind also
                    // hides clu_selected_img on every row.
                    if (!isEditMode) {
                        isEditMode = true;
                        notifyDataSetChanged();
                        if (editModeListener != null) {
                            editModeListener.onEditModeEntered();
                        }
                    }
                    if (position != 0) {
                        itemTouchHelper.startDrag(holder);
                    }

                    return false;
                }
            });
            //增加样式
            if (isEditMode) {
                // Built-ins keep both controls hidden; other rows show rename through resetHolder,
                // plus the delete control.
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
            // These run in both modes: only 全部 lacks clu_remove_img and is bold, and the selection
            // marker shows only outside edit mode.
            bindRemoveIcon(column, columnHolder);
            updateSelectedImage(column, columnHolder);
        }
    }

    /**
     * Grey text on the unclose background marks a column that cannot be removed.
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
     * The selected grid cell gets red text and the selected background; every other cell is reset
     * to the normal look, since cells are recycled.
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
        // Grid type 1 inflates the add cell and any other type a column cell; list mode goes
        // through onCreateListViewHolder with its own type values.
        if (listMode) {
            return onCreateListViewHolder(parent, viewType);
        }
        RecyclerView.ViewHolder viewHolder;
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_item_add, parent, false);
            viewHolder = new ColumnAddHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_item, parent, false);
            viewHolder = new ColumnHolder(view);
        }
        return viewHolder;
    }

    @NonNull
    public RecyclerView.ViewHolder onCreateListViewHolder(@NonNull ViewGroup parent, final int viewType) {
        RecyclerView.ViewHolder holder = null;
        // The footer type inflates column_footer into a plain holder; any other type inflates
        // column_item_2, whose text_des makes the binding take its list branch.
        if (viewType == VIEW_TYPE_FOOTER) {

            View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_footer, parent, false);
            holder = new FooterHolder(footView);

        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.column_item_2, parent, false);
            holder = new ColumnHolder(itemView);
        }
        return holder;
    }

    /**
     * The count comes from the note index: 全部 calls listByCategory with null, other names with
     * their own name. With three notes the title reads 工作(3); a null or empty result leaves just
     * the name, never (0).
     */
    public final void bindColumnTitle(Column column, ColumnHolder columnHolder) {
        String columnName = column.getColumnName();
        List<NoteIndex> allClues;
        if ("全部".equals(columnName)) {

            allClues = noteIndexManager.listByCategory(null);
        } else {

            allClues = noteIndexManager.listByCategory(columnName);
        }
        if (allClues != null && allClues.size() > 0) {
            int noteCount = allClues.size();
            columnHolder.text_des.setText(columnName+"("+noteCount+")");
        } else {

            columnHolder.text_des.setText(columnName);
        }
    }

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
     * Same empty-to-全部 rule as setSelectedColumn, but for the list's marker field.
     */
    public void setSelectedColumnName(String clName) {
        if (TextUtils.isEmpty(clName)) {
            clName = "全部";

        }

        this.selectedColumnName = clName;
    }

    /**
     * ButterKnife fills the views of the row it was inflated from: text_des, clu_edit, clu_del,
     * clu_remove_img and clu_selected_img from the list's row, txt_des and column_item_close_btn
     * from the grid's cell.
     */
    public class ColumnHolder extends RecyclerView.ViewHolder implements OnItemDragListener {
        public TextView text_des;
        public ImageView clu_edit;
        public ImageView clu_del;
        public ImageView clu_remove_img;
        public ImageView clu_selected_img;

        public TextView txt_des;
        public ImageView column_item_close_btn;

        /**
         * Binding in the constructor lets the inflated layout decide which fields are set; the
         * other layout's fields stay null.
         */
        public ColumnHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        //拖动前景，手放上去到放下时候回调
        @Override
        public void onDragSelected() {
            // The adapter position names the row; if the holder has none, the label of the mode's
            // TextView is read instead. A 全部 row is not scaled up.
            int pos = getAdapterPosition();
            String text = pos == RecyclerView.NO_POSITION
                    ? (listMode ? text_des : txt_des).getText().toString()
                    : columns.get(pos).getColumnName();
            if ("全部".equals(text)) {
                return;
            }
            setItemScale(itemView, 1.2F);
            LogUtils.log("OnDragVHListener selected");
        }

        //放下时候回调
        @Override
        public void onDragFinished() {

            setItemScale(itemView, 1.0F);
            // List and grid save through different fields, each holding
            // ColumnManager.getInstance(), after Sort is renumbered from list order.
            if (listMode) {
                applySortOrder(columns);
                configManager.saveColumns(columns);
            } else {
                updateSort(columns);
                columnRepository.saveColumns(columns);
            }
            // Rebinds the rows, whose listeners hold the positions they were bound at.
            notifyDataSetChanged();
            LogUtils.log("OnDragVHListener finished");

        }

        public final void setItemScale(View itemView, float scale) {
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
        }
    }

    /**
     * The grid's add cell: both drag callbacks do nothing, so it never scales or saves.
     */
    public class ColumnAddHolder extends RecyclerView.ViewHolder implements  OnItemDragListener {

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
     * List-mode row actions, rename and delete, each reported with the position the row was bound
     * at.
     */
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

    /**
     * List-mode tap callback, set through the ItemClickListener overload of setItemClickListener.
     */
    public interface ItemClickListener {
        /**
         * 点击
         */
        void onItemClick(View view, int position);
    }

    /**
     * List-mode edit callbacks: entry comes from a long press or setEditMode(true), finish only
     * from setEditMode(false).
     */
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
    public ItemClickListener listItemClickListener;


    @Override
    public void onItemMove(int currentPosition, int targetPosition) {

        // Moves onto the footer or add slot, index columns.size(), are ignored and the list is
        // left unchanged.
        if (targetPosition >= columns.size()) {
            return;
        }
        Collections.swap(columns, currentPosition, targetPosition);
        // The swap comes first, then ListUtils shifts the elements between the two positions: for
        // a move from 3 to 1 the sublist holds indices 2 and 3, for a move from 1 to 3 it holds
        // indices 1 and 2.
        if (targetPosition < currentPosition) {//左移动
            ListUtils.shiftBackward(0, columns.subList(targetPosition + 1, currentPosition + 1));
        } else {//右移动
            ListUtils.shiftForward(0, columns.subList(currentPosition, targetPosition));
        }
        // Notify only after the list has changed, so RecyclerView moves the row to match the data.
        // Sort values are rewritten from list order when the drag ends.
        notifyItemMoved(currentPosition, targetPosition);
        LogUtils.log("currentPosition : " + currentPosition + " targetPosition : " + targetPosition + "___" + columns.get(targetPosition).columnName);
    }

    /**
     * Overload for the list's ItemClickListener; the OnItemClickListener overload below sets the
     * grid's listener, so the argument type decides which mode receives it.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.listItemClickListener = itemClickListener;
    }

    public void setEditModeListener(EditModeListener editModeListener) {
        this.editModeListener = editModeListener;
    }


    public void setItemOperationListener(ColumnActionListener itemOperationListener) {
        this.itemOperationListener = itemOperationListener;
    }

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
     * Sort becomes the zero-based index: [A, B, C] gets 0, 1, 2.
     */
    public final void applySortOrder(List<Column> columns) {
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            column.setSort(i);
        }
    }

    /**
     * Same numbering as applySortOrder, used when a grid drag ends.
     */
    public final void updateSort(List<Column> columns) {
        for (int i = 0; i < columns.size(); i++) {
            columns.get(i).setSort(i);
        }
    }

    /**
     * Rebinds every row so controls and the selection marker follow the new mode, then reports
     * entry or finish to the listeners (the long-press path reports only the entry).
     */
    public void setEditMode(boolean editMode) {
        // Both flags change together, so one call switches whichever mode is showing.
        this.editMode = editMode;
        this.isEditMode = editMode;

        notifyDataSetChanged();
        if (editListener != null) {
            if (editMode) {
                editListener.onEditStart();
            } else {
                editListener.onFinish();
            }
        }
        if (editModeListener != null) {
            if (editMode) {
                editModeListener.onEditModeEntered();
            } else {
                editModeListener.onFinish();
            }

        }
    }

    /**
     * Plain holder for column_footer; the list binder binds nothing to it.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {

        public FooterHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public void setEditListener(OnEditListener editListener) {
        this.editListener = editListener;
    }

    /**
     * Grid listeners: column taps and delete requests, and taps on the add cell.
     */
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
        /**
         * Grid edit callbacks: start comes from a long press or setEditMode(true), finish only
         * from setEditMode(false).
         */
        void onEditStart();

        void onFinish();
    }

    //列表项点击回调
    public interface OnItemClickListener {
        /**
         * onItemClick fires on a tap outside edit mode; onItemDelete fires on a tap in edit mode
         * for non-built-in cells.
         */
        void onItemClick(View view, int position);

        void onItemDelete(View view, int position);
    }

    /**
     * Reports taps on the grid's add cell.
     */
    public interface OnAddClickListener {
        void onAddClick(View view);
    }
}
