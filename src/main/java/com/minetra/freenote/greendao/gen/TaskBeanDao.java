/*
 * Maps TaskBean objects to rows of the TASK_BEAN SQLite table for greenDAO's AbstractDao.
 * bindValues writes the fields into a prepared statement in column order, and readEntity reads
 * them back from a cursor starting at an offset. Nine fields are not plain column values: a
 * TaskType, a ColumnBean and seven lists. Each of these goes through its own converter instance to
 * and from a TEXT column. The Properties ordinals, the CREATE TABLE order, the bind indexes
 * (ordinal + 1) and the cursor offsets (offset + ordinal) must stay aligned across all 32 columns,
 * and _id is the key that SQLite assigns on insert.
 */
package com.minetra.freenote.greendao.gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.reflect.TypeToken;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.bean.EditData;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.LabelBean;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.model.TaskType;
import com.minetra.freenote.view.record_audio_view.RecordAudioBean;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Stores the old TaskBean notes, read once when they are imported as NoteBean and NoteIndex rows.
 * Lists and objects are kept as JSON text, so a LIKE query finds a word inside them.
 */
public class TaskBeanDao extends AbstractDao<TaskBean, Long> {

    /**
     * The same name is written out again inside the SQL of createTable and dropTable, so a rename
     * has to change all three places.
     */
    public static final String TABLENAME = "TASK_BEAN";

    /**
     * Properties of entity TaskBean; can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * There are 32 properties with ordinals 0 to 31. Each ordinal is also the column's
         * position in createTable and its readEntity offset, and it is one less than its bind
         * index. IsLock, for example, is ordinal 27, bound at index 28 and read at offset + 27.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * taskType holds a TaskType object, so like TypeName this property is typed String: the
         * column holds the converter's text, not the object.
         */
        public final static Property TaskType = new Property(1, String.class, "taskType", false, "TASK_TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property MakeTime = new Property(4, String.class, "makeTime", false, "MAKE_TIME");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property RemindTime = new Property(6, String.class, "remindTime", false, "REMIND_TIME");
        public final static Property RemindTimeLong = new Property(7, long.class, "remindTimeLong", false, "REMIND_TIME_LONG");
        /**
         * IMAGE_LIST and IMG_LIST are separate columns with different element types, List<String>
         * and List<EditDataBean>. A query on one never looks at the text of the other.
         */
        public final static Property ImageList = new Property(8, String.class, "imageList", false, "IMAGE_LIST");
        public final static Property ImgList = new Property(9, String.class, "imgList", false, "IMG_LIST");
        public final static Property Token = new Property(10, String.class, "token", false, "TOKEN");
        public final static Property LabelBeanList = new Property(11, String.class, "labelBeanList", false, "LABEL_BEAN_LIST");
        public final static Property EditDataList = new Property(12, String.class, "editDataList", false, "EDIT_DATA_LIST");
        public final static Property EditDataBeanList = new Property(13, String.class, "editDataBeanList", false, "EDIT_DATA_BEAN_LIST");
        public final static Property RecordAudioBeanList = new Property(14, String.class, "recordAudioBeanList", false, "RECORD_AUDIO_BEAN_LIST");
        public final static Property AudioBeanList = new Property(15, String.class, "audioBeanList", false, "AUDIO_BEAN_LIST");
        public final static Property Year = new Property(16, int.class, "year", false, "YEAR");
        public final static Property Month = new Property(17, int.class, "month", false, "MONTH");
        public final static Property Day = new Property(18, int.class, "day", false, "DAY");
        public final static Property Hour = new Property(19, int.class, "hour", false, "HOUR");
        public final static Property Min = new Property(20, int.class, "min", false, "MIN");
        public final static Property Week = new Property(21, String.class, "week", false, "WEEK");
        public final static Property IsDone = new Property(22, boolean.class, "isDone", false, "IS_DONE");
        public final static Property IsDel = new Property(23, boolean.class, "isDel", false, "IS_DEL");
        /**
         * DelTime is a long with a NOT NULL column, so every row stores some number here, even for
         * a task that is not marked deleted.
         */
        public final static Property DelTime = new Property(24, long.class, "delTime", false, "DEL_TIME");
        public final static Property IsFavourite = new Property(25, boolean.class, "isFavourite", false, "IS_FAVOURITE");
        public final static Property BgColorStr = new Property(26, String.class, "bgColorStr", false, "BG_COLOR_STR");
        public final static Property IsLock = new Property(27, boolean.class, "isLock", false, "IS_LOCK");
        public final static Property TypeName = new Property(28, String.class, "typeName", false, "TYPE_NAME");
        public final static Property IsRemove = new Property(29, boolean.class, "isRemove", false, "IS_REMOVE");
        public final static Property Version = new Property(30, String.class, "version", false, "VERSION");
        public final static Property LastVersion = new Property(31, String.class, "lastVersion", false, "LAST_VERSION");
    }

    /**
     * Each converted column has its own converter. The anonymous TypeToken subclass keeps the full
     * generic type at run time; that is a single object type for taskType and typeName and a List
     * of a given element type for the rest. Three columns share List<EditDataBean> but each still
     * gets a separate instance.
     */
    public final JsonPropertyConverter<TaskType> taskTypeConverter = new JsonPropertyConverter<>(new TypeToken<TaskType>() {
    }.getType());
    public final JsonPropertyConverter<List<String>> imageListConverter = new JsonPropertyConverter<>(new TypeToken<List<String>>() {
    }.getType());
    public final JsonPropertyConverter<List<EditDataBean>> imgListConverter = new JsonPropertyConverter<>(new TypeToken<List<EditDataBean>>() {
    }.getType());
    public final JsonPropertyConverter<List<LabelBean>> labelBeanListConverter = new JsonPropertyConverter<>(new TypeToken<List<LabelBean>>() {
    }.getType());
    public final JsonPropertyConverter<List<EditData>> editDataListConverter = new JsonPropertyConverter<>(new TypeToken<List<EditData>>() {
    }.getType());
    public final JsonPropertyConverter<List<EditDataBean>> editDataBeanListConverter = new JsonPropertyConverter<>(new TypeToken<List<EditDataBean>>() {
    }.getType());
    public final JsonPropertyConverter<List<RecordAudioBean>> recordAudioBeanListConverter = new JsonPropertyConverter<>(new TypeToken<List<RecordAudioBean>>() {
    }.getType());
    public final JsonPropertyConverter<List<EditDataBean>> audioBeanListConverter = new JsonPropertyConverter<>(new TypeToken<List<EditDataBean>>() {
    }.getType());
    /**
     * Despite its name, typeName holds a ColumnBean, which is stored as converter text in
     * TYPE_NAME.
     */
    public final JsonPropertyConverter<ColumnBean> typeNameConverter = new JsonPropertyConverter<>(new TypeToken<ColumnBean>() {
    }.getType());

    /**
     * This form takes no session. The two-argument form also passes the DaoSession to AbstractDao.
     */
    public TaskBeanDao(DaoConfig config) {
        super(config);
    }

    public TaskBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "TASK_BEAN" and is skipped
     * if the table exists. With false, SQLite raises an error on an existing table. Primitive
     * fields get NOT NULL columns, while String, object and list fields may be NULL.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TASK_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"TASK_TYPE\" TEXT ," +
                "\"TITLE\" TEXT ," +
                "\"CONTENT\" TEXT ," +
                "\"MAKE_TIME\" TEXT ," +
                "\"CREATE_TIME\" INTEGER NOT NULL ," +
                "\"REMIND_TIME\" TEXT ," +
                "\"REMIND_TIME_LONG\" INTEGER NOT NULL ," +
                "\"IMAGE_LIST\" TEXT ," +
                "\"IMG_LIST\" TEXT ," +
                "\"TOKEN\" TEXT ," +
                "\"LABEL_BEAN_LIST\" TEXT ," +
                "\"EDIT_DATA_LIST\" TEXT ," +
                "\"EDIT_DATA_BEAN_LIST\" TEXT ," +
                "\"RECORD_AUDIO_BEAN_LIST\" TEXT ," +
                "\"AUDIO_BEAN_LIST\" TEXT ," +
                "\"YEAR\" INTEGER NOT NULL ," +
                "\"MONTH\" INTEGER NOT NULL ," +
                "\"DAY\" INTEGER NOT NULL ," +
                "\"HOUR\" INTEGER NOT NULL ," +
                "\"MIN\" INTEGER NOT NULL ," +
                "\"WEEK\" TEXT ," +
                "\"IS_DONE\" INTEGER NOT NULL ," +
                "\"IS_DEL\" INTEGER NOT NULL ," +
                "\"DEL_TIME\" INTEGER NOT NULL ," +
                "\"IS_FAVOURITE\" INTEGER NOT NULL ," +
                "\"BG_COLOR_STR\" TEXT ," +
                "\"IS_LOCK\" INTEGER NOT NULL ," +
                "\"TYPE_NAME\" TEXT ," +
                "\"IS_REMOVE\" INTEGER NOT NULL ," +
                "\"VERSION\" TEXT ," +
                "\"LAST_VERSION\" TEXT);");
    }

    /**
     * With ifExists false this is DROP TABLE "TASK_BEAN", which fails if the table is missing.
     * With true, IF EXISTS makes a missing table a no-op.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TASK_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TaskBean entity) {
        // The statement can be reused across entities. Clearing first makes every skipped null
        // field below come out as NULL instead of the previous entity's value.
        stmt.clearBindings();
        // A null id leaves parameter 1 unbound, so SQLite assigns the next AUTOINCREMENT row id on
        // insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        TaskType taskType = entity.taskType;
        if (taskType != null) {
            // A non-null TaskType is bound as converter text. A null one leaves TASK_TYPE NULL,
            // and readEntity returns null for it without calling the converter.
            stmt.bindString(2, taskTypeConverter.convertToDatabaseValue(taskType));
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
        // Primitive fields are bound without a null check because their columns are NOT NULL.
        stmt.bindLong(6, entity.createTime);
        String remindTime = entity.remindTime;
        if (remindTime != null) {
            stmt.bindString(7, remindTime);
        }
        stmt.bindLong(8, entity.remindTimeLong);
        List<String> imageList = entity.imageList;
        if (imageList != null) {
            // Index 9 is IMAGE_LIST, the string list, and index 10 is IMG_LIST, the EditDataBean
            // list. Swapping the converters or indexes would store each list in the other's
            // column.
            stmt.bindString(9, imageListConverter.convertToDatabaseValue(imageList));
        }
        List<EditDataBean> imgList = entity.imgList;
        if (imgList != null) {
            stmt.bindString(10, imgListConverter.convertToDatabaseValue(imgList));
        }
        String token = entity.token;
        if (token != null) {
            stmt.bindString(11, token);
        }
        List<LabelBean> labelBeanList = entity.labelBeanList;
        if (labelBeanList != null) {
            stmt.bindString(12, labelBeanListConverter.convertToDatabaseValue(labelBeanList));
        }
        List<EditData> editDataList = entity.editDataList;
        if (editDataList != null) {
            stmt.bindString(13, editDataListConverter.convertToDatabaseValue(editDataList));
        }
        List<EditDataBean> editDataBeanList = entity.editDataBeanList;
        if (editDataBeanList != null) {
            stmt.bindString(14, editDataBeanListConverter.convertToDatabaseValue(editDataBeanList));
        }
        List<RecordAudioBean> recordAudioBeanList = entity.recordAudioBeanList;
        if (recordAudioBeanList != null) {
            stmt.bindString(15, recordAudioBeanListConverter.convertToDatabaseValue(recordAudioBeanList));
        }
        List<EditDataBean> audioBeanList = entity.audioBeanList;
        if (audioBeanList != null) {
            stmt.bindString(16, audioBeanListConverter.convertToDatabaseValue(audioBeanList));
        }
        // The int date and time fields are widened to long for binding at indexes 17 to 21.
        stmt.bindLong(17, entity.year);
        stmt.bindLong(18, entity.month);
        stmt.bindLong(19, entity.day);
        stmt.bindLong(20, entity.hour);
        stmt.bindLong(21, entity.min);
        String week = entity.week;
        if (week != null) {
            stmt.bindString(22, week);
        }
        stmt.bindLong(23, entity.isDone ? 1L : 0L);
        stmt.bindLong(24, entity.isDel ? 1L : 0L);
        // delTime sits between the flags at index 25 because indexes follow column order, not
        // field type.
        stmt.bindLong(25, entity.delTime);
        stmt.bindLong(26, entity.isFavourite ? 1L : 0L);
        String bgColorStr = entity.bgColorStr;
        if (bgColorStr != null) {
            stmt.bindString(27, bgColorStr);
        }
        stmt.bindLong(28, entity.isLock ? 1L : 0L);
        ColumnBean typeName = entity.typeName;
        if (typeName != null) {
            // The ColumnBean is bound as converter text at index 29; null leaves TYPE_NAME NULL.
            stmt.bindString(29, typeNameConverter.convertToDatabaseValue(typeName));
        }
        stmt.bindLong(30, entity.isRemove ? 1L : 0L);
        String version = entity.version;
        if (version != null) {
            stmt.bindString(31, version);
        }
        String lastVersion = entity.lastVersion;
        if (lastVersion != null) {
            // Index 32 is the last parameter, matching the 32nd column, LAST_VERSION.
            stmt.bindString(32, lastVersion);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TaskBean entity) {
        // Wraps the raw Android statement so that both overloads share one binding sequence.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at the _id column; a NULL there yields a null key.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public TaskBean readEntity(Cursor cursor, int offset) {
        // Creates an empty TaskBean and fills it through the three-argument overload, so there is
        // one column mapping for both read paths.
        TaskBean entity = new TaskBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TaskBean entity, int offset) {
        // Each field is read at offset plus its ordinal, so the columns can start anywhere in a
        // wider cursor row. With offset 2, title comes from column 4 and lastVersion from column
        // 33.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        // The converter only sees non-NULL text, so a NULL column gives a null taskType without
        // calling it.
        entity.taskType = cursor.isNull(offset + 1) ? null : taskTypeConverter.convertToEntityProperty(cursor.getString(offset + 1));
        entity.title = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.content = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.makeTime = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        // NOT NULL columns are read directly, without an isNull check.
        entity.createTime = cursor.getLong(offset + 5);
        entity.remindTime = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.remindTimeLong = cursor.getLong(offset + 7);
        entity.imageList = cursor.isNull(offset + 8) ? null : imageListConverter.convertToEntityProperty(cursor.getString(offset + 8));
        entity.imgList = cursor.isNull(offset + 9) ? null : imgListConverter.convertToEntityProperty(cursor.getString(offset + 9));
        entity.token = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.labelBeanList = cursor.isNull(offset + 11) ? null : labelBeanListConverter.convertToEntityProperty(cursor.getString(offset + 11));
        entity.editDataList = cursor.isNull(offset + 12) ? null : editDataListConverter.convertToEntityProperty(cursor.getString(offset + 12));
        entity.editDataBeanList = cursor.isNull(offset + 13) ? null : editDataBeanListConverter.convertToEntityProperty(cursor.getString(offset + 13));
        entity.recordAudioBeanList = cursor.isNull(offset + 14) ? null : recordAudioBeanListConverter.convertToEntityProperty(cursor.getString(offset + 14));
        entity.audioBeanList = cursor.isNull(offset + 15) ? null : audioBeanListConverter.convertToEntityProperty(cursor.getString(offset + 15));
        entity.year = cursor.getInt(offset + 16);
        entity.month = cursor.getInt(offset + 17);
        entity.day = cursor.getInt(offset + 18);
        entity.hour = cursor.getInt(offset + 19);
        entity.min = cursor.getInt(offset + 20);
        entity.week = cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21);
        // Any nonzero stored value reads as true, so the flags round-trip through the 1 and 0 that
        // bindValues wrote.
        entity.isDone = cursor.getShort(offset + 22) != 0;
        entity.isDel = cursor.getShort(offset + 23) != 0;
        // delTime is read as a long at offset + 24, between the isDel and isFavourite flags,
        // following column order.
        entity.delTime = cursor.getLong(offset + 24);
        entity.isFavourite = cursor.getShort(offset + 25) != 0;
        entity.bgColorStr = cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26);
        entity.isLock = cursor.getShort(offset + 27) != 0;
        // The TYPE_NAME text is turned back into a ColumnBean; NULL stays null.
        entity.typeName = cursor.isNull(offset + 28) ? null : typeNameConverter.convertToEntityProperty(cursor.getString(offset + 28));
        entity.isRemove = cursor.getShort(offset + 29) != 0;
        entity.version = cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30);
        entity.lastVersion = cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31);
    }

    @Override
    protected final Long updateKeyAfterInsert(TaskBean entity, long rowId) {
        // greenDAO calls this after an insert with SQLite's new row id. Storing it in the entity
        // lets later updates and deletes target that row, and the same value is returned as the
        // key.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TaskBean entity) {
        // A null entity, or one that was never inserted, gives a null key.
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(TaskBean entity) {
        // This reads entity.id directly, so unlike getKey it needs a non-null argument. It is
        // false only while no id has been assigned.
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
