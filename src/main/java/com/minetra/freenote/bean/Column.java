package com.minetra.freenote.bean;

import java.io.Serializable;

/**
 * A column (category) of notes. columnId is the server's id, empty until the column is synced; Sort
 * is its 1-based place among the columns, and the natural order follows it.
 */
public class Column implements Comparable<Column>, Serializable {
    public Long id;
    public String columnId;
    public String columnName;
    public int Sort;
    public boolean selected;

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public void setSort(int sort) {
        Sort = sort;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int compareTo(Column column) {
        return Integer.compare(Sort, column.Sort);
    }
}
