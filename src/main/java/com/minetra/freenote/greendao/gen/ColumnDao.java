/*
 * Maps Column objects to the COLUMN table through greenDAO's AbstractDao, keyed by the
 * autoincremented _id. bindValues fills statement slots 1 to 5 from id, columnId, columnName, Sort
 * and selected. readEntity reads the same five columns back from a cursor, from offset to offset +
 * 4. The nullable strings are bound only when set, while Sort and selected always get a value.
 * After an insert, the new row id is written into entity.id.
 */
package com.minetra.freenote.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minetra.freenote.bean.Column;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Stores the note columns (categories).
 */
public class ColumnDao extends AbstractDao<Column, Long> {

    /**
     * COLUMN is an SQL keyword, which is why the SQL below always writes the table name in double
     * quotes.
     */
    public static final String TABLENAME = "COLUMN";

    /**
     * Properties of entity Column; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal of each property is its cursor offset in readEntity and one less than its
         * slot in bindValues: ColumnName is ordinal 2, read at offset + 2, bound at slot 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * columnId and columnName are separate nullable text columns; either can be NULL while the
         * other is set.
         */
        public final static Property ColumnId = new Property(1, String.class, "columnId", false, "COLUMN_ID");
        public final static Property ColumnName = new Property(2, String.class, "columnName", false, "COLUMN_NAME");
        /**
         * Sort is a primitive int in a NOT NULL column, so a Column whose Sort was never set is
         * stored and read back as 0.
         */
        public final static Property Sort = new Property(3, int.class, "Sort", false, "SORT");
        public final static Property Selected = new Property(4, boolean.class, "selected", false, "SELECTED");
    }

    public ColumnDao(DaoConfig config) {
        super(config);
    }

    public ColumnDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table makes the statement a no-op instead of an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLUMN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"COLUMN_ID\" TEXT ," +
                "\"COLUMN_NAME\" TEXT ," +
                "\"SORT\" INTEGER NOT NULL ," +
                "\"SELECTED\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLUMN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Column entity) {
        // Clearing first makes every slot left unbound below, such as a null columnId, go in as
        // NULL instead of a value from an earlier bind.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            // Left unbound when null, so SQLite assigns the next _id on insert.
            stmt.bindLong(1, id);
        }
        String columnId = entity.columnId;
        if (columnId != null) {
            stmt.bindString(2, columnId);
        }
        String columnName = entity.columnName;
        if (columnName != null) {
            stmt.bindString(3, columnName);
        }
        // Sort and selected are bound with no null check, since both are primitives in NOT NULL
        // columns.
        stmt.bindLong(4, entity.Sort);
        // true is stored as 1 and false as 0.
        stmt.bindLong(5, entity.selected ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Column entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column, so it is read at offset itself; NULL gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public Column readEntity(Cursor cursor, int offset) {
        Column entity = new Column();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Column entity, int offset) {
        // String columns turn NULL into null; the two primitive columns are read without a null
        // check because their NOT NULL constraint keeps them filled.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.columnId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.columnName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.Sort = cursor.getInt(offset + 3);
        // Any nonzero value reads as true.
        entity.selected = cursor.getShort(offset + 4) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(Column entity, long rowId) {
        // Copies the row id into the entity so later updates and deletes can find the row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(Column entity) {
        // A null entity gives a null key instead of a lookup on it.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(Column entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets update calls write changes to rows that already exist.
        return true;
    }
}
