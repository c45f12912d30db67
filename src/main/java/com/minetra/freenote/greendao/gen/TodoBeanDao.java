package com.minetra.freenote.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.minetra.freenote.bean.TodoBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Stores the to-do items.
 */
public class TodoBeanDao extends AbstractDao<TodoBean, Long> {

    public static final String TABLENAME = "TODO_BEAN";

    /**
     * Properties of entity TodoBean; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's cursor offset in readEntity and its bind position minus
         * one, so Title (1) is bound at 2 and read at offset + 1. Only Id is the primary key, and
         * it maps to the column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(2, String.class, "content", false, "CONTENT");
        public final static Property Time = new Property(3, Long.class, "time", false, "TIME");
        /**
         * These two primitive booleans are stored as integers 0 and 1, which is why their columns
         * are NOT NULL while the object-typed fields may be NULL.
         */
        public final static Property IsDone = new Property(4, boolean.class, "isDone", false, "IS_DONE");
        public final static Property IsTimeOut = new Property(5, boolean.class, "isTimeOut", false, "IS_TIME_OUT");
        public final static Property Type = new Property(6, String.class, "type", false, "TYPE");
        public final static Property Lables = new Property(7, String.class, "lables", false, "LABLES");
    }

    public TodoBeanDao(DaoConfig config) {
        super(config);
    }

    public TodoBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the call does nothing on a database that already has the table.
        // With false, SQLite rejects a second CREATE of the same table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TODO_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TITLE\" TEXT ," +
                "\"CONTENT\" TEXT ," +
                "\"TIME\" INTEGER ," +
                "\"IS_DONE\" INTEGER NOT NULL ," +
                "\"IS_TIME_OUT\" INTEGER NOT NULL ," +
                "\"TYPE\" TEXT ," +
                "\"LABLES\" TEXT);");
    }

    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TODO_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TodoBean entity) {
        // The statement is reused across entities, and a null field is skipped rather than bound.
        // Clearing first makes a skipped position go in as NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(2, title);
        }
        String content = entity.content;
        if (content != null) {
            stmt.bindString(3, content);
        }
        Long time = entity.time;
        if (time != null) {
            stmt.bindLong(4, time);
        }
        // The booleans are always bound, true as 1 and false as 0, so the NOT NULL columns get a
        // value.
        stmt.bindLong(5, entity.isDone ? 1L : 0L);
        stmt.bindLong(6, entity.isTimeOut ? 1L : 0L);
        String type = entity.type;
        if (type != null) {
            stmt.bindString(7, type);
        }
        String lables = entity.lables;
        if (lables != null) {
            stmt.bindString(8, lables);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TodoBean entity) {
        // Wrapping the Android statement lets both overloads share one binding path.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TodoBean readEntity(Cursor cursor, int offset) {
        TodoBean entity = new TodoBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TodoBean entity, int offset) {
        // The entity's columns start at offset in the cursor, and each is read at offset plus its
        // Property ordinal. A NULL column becomes null for object fields.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.title = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.content = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.time = cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3);
        // Any nonzero value reads as true, so a stored 1 comes back as true and 0 as false.
        entity.isDone = cursor.getShort(offset + 4) != 0;
        entity.isTimeOut = cursor.getShort(offset + 5) != 0;
        entity.type = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.lables = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }

    @Override
    protected final Long updateKeyAfterInsert(TodoBean entity, long rowId) {
        // The row id SQLite returns from the insert becomes the entity's id, so a later update or
        // delete of the same object finds its row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TodoBean entity) {
        // A null entity yields a null key here, whereas hasKey reads entity.id directly.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(TodoBean entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows by their key.
        return true;
    }
}
