/*
 * Contract a column store must meet for ColumnManager to forward to it: name lookup, bulk save,
 * callback-based fetch, one-off init, add, delete, unique add and a mode setting.
 */
package app.note.base;

import com.minetra.freenote.bean.Column;

import java.util.List;

public  interface ColumnRepository {


    List<Column> queryColumns(String columnName);

    void saveColumns(List<Column> updatedColumn);

    void fetchColumns(ColumnManager.ColumnListCallback listCallback);

    void init();

    void addColumn(Column column);

    void deleteColumn(Column column);

    void addUniqueColumn(Column column);

    void setMode(int mode);
}
