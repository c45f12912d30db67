/*
 * Maps NoteIndex objects to rows of the NOTE_INDEX SQLite table for greenDAO's AbstractDao, which
 * calls these methods whenever it writes or reads an entity. On the way in, bindValues copies each
 * field into a prepared statement in column order: the three bean lists become strings through
 * their own converters and booleans become 1 or 0. On the way out, readEntity walks the same
 * columns from a cursor offset back into the fields. The Properties ordinals, the CREATE TABLE
 * column order, the bind indexes and the cursor offsets are each hard-coded separately, so all
 * four must stay aligned. Keys are the _id row id, which SQLite assigns on insert when id is null
 * and updateKeyAfterInsert copies back into the entity.
 */
package com.minetra.freenote.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.reflect.TypeToken;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.LabelBean;
import com.minetra.freenote.bean.NoteIndex;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Stores NoteIndex rows; the noteId is unique, so an index saved again for the same note replaces
 * its row. isLoading is not stored. Lists and objects are kept as JSON text, so a LIKE query finds
 * a word inside them.
 */
public class NoteIndexDao extends AbstractDao<NoteIndex, Long> {

    /**
     * The same table name is spelled out again inside the SQL of createTable and dropTable, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "NOTE_INDEX";

    /**
     * Properties of entity NoteIndex; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument of each Property is its ordinal. That number is the column's position
         * in createTable and its offset in readEntity, and it is one less than its bind index in
         * bindValues. For example, Title has ordinal 2, is bound at index 3 and is read at offset
         * + 2. The last argument is the SQL column name that queries use.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * NOTE_ID is declared UNIQUE, so a plain insert of a second row with the same noteId
         * breaks the constraint and fails. SQLite's INSERT OR REPLACE instead deletes the older
         * conflicting row before writing the new one.
         */
        public final static Property NoteId = new Property(1, String.class, "noteId", false, "NOTE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property MakeTime = new Property(4, String.class, "makeTime", false, "MAKE_TIME");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Week = new Property(6, String.class, "week", false, "WEEK");
        /**
         * ImgList, LabelBeanList and AudioBeanList are typed String here because the column holds
         * the converter's text form, not the list type of the entity field.
         */
        public final static Property ImgList = new Property(7, String.class, "imgList", false, "IMG_LIST");
        public final static Property LabelBeanList = new Property(8, String.class, "labelBeanList", false, "LABEL_BEAN_LIST");
        public final static Property AudioBeanList = new Property(9, String.class, "audioBeanList", false, "AUDIO_BEAN_LIST");
        /**
         * The five flags are Java booleans but are stored as INTEGER 1 or 0.
         */
        public final static Property IsDone = new Property(10, boolean.class, "isDone", false, "IS_DONE");
        public final static Property IsDel = new Property(11, boolean.class, "isDel", false, "IS_DEL");
        public final static Property IsLock = new Property(12, boolean.class, "isLock", false, "IS_LOCK");
        public final static Property IsFavourite = new Property(13, boolean.class, "isFavourite", false, "IS_FAVOURITE");
        public final static Property IsRemove = new Property(14, boolean.class, "isRemove", false, "IS_REMOVE");
        public final static Property CategoryName = new Property(15, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property Year = new Property(16, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(17, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(18, int.class, "day", false, "DAY");
        public final static Property RemindTime = new Property(19, String.class, "remindTime", false, "REMIND_TIME");
        public final static Property RemindTimeLong = new Property(20, long.class, "remindTimeLong", false, "REMIND_TIME_LONG");
        public final static Property Version = new Property(21, String.class, "version", false, "VERSION");
        public final static Property LastVersion = new Property(22, String.class, "lastVersion", false, "LAST_VERSION");
        public final static Property RootVersion = new Property(23, int.class, "rootVersion", false, "ROOT_VERSION");
        public final static Property NoteServiceType = new Property(24, String.class, "noteServiceType", false, "NOTE_SERVICE_TYPE");
    }

    /**
     * There is one converter per list column. The anonymous TypeToken subclass keeps the full
     * generic type, element class included, at run time, which List.class alone could not carry.
     * imgList and audioBeanList share the element type EditDataBean but still get separate
     * instances.
     */
    public final JsonPropertyConverter<List<EditDataBean>> imgListConverter = new JsonPropertyConverter<>(new TypeToken<List<EditDataBean>>() {
    }.getType());
    public final JsonPropertyConverter<List<LabelBean>> labelBeanListConverter = new JsonPropertyConverter<>(new TypeToken<List<LabelBean>>() {
    }.getType());
    public final JsonPropertyConverter<List<EditDataBean>> audioBeanListConverter = new JsonPropertyConverter<>(new TypeToken<List<EditDataBean>>() {
    }.getType());

    /**
     * This form takes no session. The two-argument form below also hands the DaoSession to
     * AbstractDao.
     */
    public NoteIndexDao(DaoConfig config) {
        super(config);
    }

    public NoteIndexDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "NOTE_INDEX" and does
     * nothing if the table is already there. With false, SQLite raises an error on an existing
     * table. Every primitive field gets a NOT NULL column, while String and list fields may be
     * NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTE_INDEX\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"NOTE_ID\" TEXT UNIQUE ," +
                "\"TITLE\" TEXT ," +
                "\"CONTENT\" TEXT ," +
                "\"MAKE_TIME\" TEXT ," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"WEEK\" TEXT ," +
                "\"IMG_LIST\" TEXT ," +
                "\"LABEL_BEAN_LIST\" TEXT ," +
                "\"AUDIO_BEAN_LIST\" TEXT ," +
                "\"IS_DONE\" INTEGER NOT NULL ," +
                "\"IS_DEL\" INTEGER NOT NULL ," +
                "\"IS_LOCK\" INTEGER NOT NULL ," +
                "\"IS_FAVOURITE\" INTEGER NOT NULL ," +
                "\"IS_REMOVE\" INTEGER NOT NULL ," +
                "\"CATEGORY_NAME\" TEXT ," +
                "\"YEAR\" INTEGER NOT NULL ," +
                "\"MONTH\" INTEGER NOT NULL ," +
                "\"DAY\" INTEGER NOT NULL ," +
                "\"REMIND_TIME\" TEXT ," +
                "\"REMIND_TIME_LONG\" INTEGER NOT NULL ," +
                "\"VERSION\" TEXT ," +
                "\"LAST_VERSION\" TEXT ," +
                "\"ROOT_VERSION\" INTEGER NOT NULL ," +
                "\"NOTE_SERVICE_TYPE\" TEXT);");
    }

    /**
     * With ifExists false this runs DROP TABLE "NOTE_INDEX", which fails when the table is absent.
     * With true it adds IF EXISTS, so a missing table is simply skipped.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTE_INDEX\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoteIndex entity) {
        // A statement can be reused for many entities, so old bindings are cleared first. Without
        // this, a null field, which is skipped below, would keep the previous entity's value
        // instead of being written as NULL.
        stmt.clearBindings();
        // A null id leaves parameter 1 unbound, which means NULL, so on insert SQLite picks the
        // next AUTOINCREMENT row id.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String noteId = entity.noteId;
        if (noteId != null) {
            stmt.bindString(2, noteId);
        }
        String title = entity.title;
        if (title != null) {
            stmt.bindString(3, title);
        }
        String content = entity.content;
        if (content != null) {
            stmt.bindString(4, content);
        }
        String makeTime = entity.makeTime;
        if (makeTime != null) {
            stmt.bindString(5, makeTime);
        }
        // Primitive fields are bound unconditionally because their columns are NOT NULL and the
        // values can never be null.
        stmt.bindLong(6, entity.createTime);
        String week = entity.week;
        if (week != null) {
            stmt.bindString(7, week);
        }
        List<EditDataBean> imgList = entity.imgList;
        if (imgList != null) {
            // The list is written as the converter's string. A null list leaves IMG_LIST NULL, and
            // readEntity turns that back into null rather than an empty list.
            stmt.bindString(8, imgListConverter.convertToDatabaseValue(imgList));
        }
        List<LabelBean> labelBeanList = entity.labelBeanList;
        if (labelBeanList != null) {
            stmt.bindString(9, labelBeanListConverter.convertToDatabaseValue(labelBeanList));
        }
        List<EditDataBean> audioBeanList = entity.audioBeanList;
        if (audioBeanList != null) {
            stmt.bindString(10, audioBeanListConverter.convertToDatabaseValue(audioBeanList));
        }
        // true is stored as 1 and false as 0; readEntity reverses this with getShort != 0.
        stmt.bindLong(11, entity.isDone ? 1L : 0L);
        stmt.bindLong(12, entity.isDel ? 1L : 0L);
        stmt.bindLong(13, entity.isLock ? 1L : 0L);
        stmt.bindLong(14, entity.isFavourite ? 1L : 0L);
        stmt.bindLong(15, entity.isRemove ? 1L : 0L);
        String categoryName = entity.categoryName;
        if (categoryName != null) {
            stmt.bindString(16, categoryName);
        }
        stmt.bindLong(17, entity.year);
        stmt.bindLong(18, entity.month);
        stmt.bindLong(19, entity.day);
        String remindTime = entity.remindTime;
        if (remindTime != null) {
            stmt.bindString(20, remindTime);
        }
        stmt.bindLong(21, entity.remindTimeLong);
        String version = entity.version;
        if (version != null) {
            stmt.bindString(22, version);
        }
        String lastVersion = entity.lastVersion;
        if (lastVersion != null) {
            stmt.bindString(23, lastVersion);
        }
        stmt.bindLong(24, entity.rootVersion);
        String noteServiceType = entity.noteServiceType;
        if (noteServiceType != null) {
            stmt.bindString(25, noteServiceType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoteIndex entity) {
        // Wraps the raw Android statement so that both overloads share one binding sequence.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at the _id column of the cursor row; a NULL there gives a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public NoteIndex readEntity(Cursor cursor, int offset) {
        // Builds an empty NoteIndex and fills it through the three-argument overload, so both read
        // paths use one column mapping.
        NoteIndex entity = new NoteIndex();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NoteIndex entity, int offset) {
        // Each column is read at offset plus its Property ordinal, so this entity's columns may
        // start anywhere in a wider cursor row. With offset 3, for example, title comes from
        // column 5 and createTime from column 8.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.noteId = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.content = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.makeTime = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // Columns declared NOT NULL are read without an isNull check.
        entity.createTime = cursor.getLong(offset + 5);
        entity.week = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        // The converter only runs when IMG_LIST holds text, so it is never handed a null from
        // here.
        entity.imgList = cursor.isNull(offset + 7) ? null : imgListConverter.convertToEntityProperty(cursor.getString(offset + 7));
        entity.labelBeanList = cursor.isNull(offset + 8) ? null : labelBeanListConverter.convertToEntityProperty(cursor.getString(offset + 8));
        entity.audioBeanList = cursor.isNull(offset + 9) ? null : audioBeanListConverter.convertToEntityProperty(cursor.getString(offset + 9));
        // Any nonzero stored value reads as true, so 2 would give true just as 1 does.
        entity.isDone = cursor.getShort(offset + 10) != 0;
        entity.isDel = cursor.getShort(offset + 11) != 0;
        entity.isLock = cursor.getShort(offset + 12) != 0;
        entity.isFavourite = cursor.getShort(offset + 13) != 0;
        entity.isRemove = cursor.getShort(offset + 14) != 0;
        entity.categoryName = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        entity.year = cursor.getInt(offset + 16);
        entity.month = cursor.getInt(offset + 17);
        entity.day = cursor.getInt(offset + 18);
        entity.remindTime = cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19);
        entity.remindTimeLong = cursor.getLong(offset + 20);
        entity.version = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        entity.lastVersion = cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22);
        entity.rootVersion = cursor.getInt(offset + 23);
        entity.noteServiceType = cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24);
    }

    @Override
    protected final Long updateKeyAfterInsert(NoteIndex entity, long rowId) {
        // greenDAO calls this after an insert with the row id SQLite assigned. Copying it into the
        // entity lets later updates and deletes find that row; a rowId of 7 makes entity.id 7, and
        // the same value is returned as the key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(NoteIndex entity) {
        // Tolerates null: a null entity gives a null key, and so does an entity that was never
        // inserted.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(NoteIndex entity) {
        // Unlike getKey, this reads entity.id directly, so the argument must not be null. It
        // returns false only while no id has been set.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
