/*
 * Maps ColumnBean objects to the COLUMN_BEAN table through greenDAO's AbstractDao, keyed by the
 * autoincremented _id. createTable and dropTable manage the table. bindValues writes an entity
 * into statement slots 1 to 3, and readEntity reads the same columns back from a cursor at offset,
 * offset + 1 and offset + 2. After an insert, updateKeyAfterInsert stores the new row id on the
 * entity.
 */
package com.minetra.freenote.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minetra.freenote.bean.ColumnBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Stores the columns of the old TaskBean notes, read once when they are imported as Column rows.
 */
public class ColumnBeanDao extends AbstractDao<ColumnBean, Long> {

    public static final String TABLENAME = "COLUMN_BEAN";

    /**
     * Properties of entity ColumnBean; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset readEntity uses and one less than the bindValues slot:
         * ColumnName is ordinal 1, read at offset + 1, bound at slot 2; a new column has to be
         * added in all three places.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ColumnName = new Property(1, String.class, "columnName", false, "COLUMN_NAME");
        public final static Property Selected = new Property(2, boolean.class, "selected", false, "SELECTED");
    }

    public ColumnBeanDao(DaoConfig config) {
        super(config);
    }

    public ColumnBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that is already there does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"COLUMN_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"COLUMN_NAME\" TEXT ," +
                "\"SELECTED\" INTEGER NOT NULL);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COLUMN_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ColumnBean entity) {
        // Bindings are cleared first so any slot left unbound below, such as a null name, goes in
        // as NULL rather than a value bound earlier on the same statement.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            // A null id leaves the slot NULL, and SQLite then gives the row the next _id.
            stmt.bindLong(1, id);
        }
        String columnName = entity.columnName;
        if (columnName != null) {
            stmt.bindString(2, columnName);
        }
        // selected is stored as 1 or 0, since its column is INTEGER NOT NULL and always needs a
        // value.
        stmt.bindLong(3, entity.selected ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ColumnBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // _id is the first column, so the key is read at offset itself; NULL gives null.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ColumnBean readEntity(Cursor cursor, int offset) {
        ColumnBean entity = new ColumnBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ColumnBean entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.columnName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        // Any nonzero value reads back as true.
        entity.selected = cursor.getShort(offset + 2) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(ColumnBean entity, long rowId) {
        // Copies the row id into the entity so a later update or delete of the same object finds
        // its row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ColumnBean entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(ColumnBean entity) {
        // An entity whose id is still null counts as not yet stored.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
