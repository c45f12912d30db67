/*
 * Sets up the greenDAO database at schema version 25 for six DAO classes: it creates or drops all
 * their tables together and opens sessions over them. OpenHelper builds every table when the
 * database file is first created. DevOpenHelper handles any version change by dropping every table
 * and rebuilding it, so all stored rows are lost. The constructor registers each DAO class so that
 * newSession can give sessions the resulting config map; newDevSession chains helper, writable
 * database, DaoMaster and session in one call.
 */
package com.minetra.freenote.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * The helpers pass this to the open helper, so a database stored with a different version
     * triggers onUpgrade.
     */
    public static final int SCHEMA_VERSION = 25;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists fails, so that mode suits
        // only an empty database.
        NoteIndexDao.createTable(db, ifNotExists);
        TodoBeanDao.createTable(db, ifNotExists);
        ColumnBeanDao.createTable(db, ifNotExists);
        ColumnDao.createTable(db, ifNotExists);
        NoteBeanDao.createTable(db, ifNotExists);
        TaskBeanDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        NoteIndexDao.dropTable(db, ifExists);
        TodoBeanDao.dropTable(db, ifExists);
        ColumnBeanDao.dropTable(db, ifExists);
        ColumnDao.dropTable(db, ifExists);
        NoteBeanDao.dropTable(db, ifExists);
        TaskBeanDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // False is used because onCreate runs only for a newly created database, which has no
            // tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true lets the drop succeed even when some tables are missing; onCreate then
            // rebuilds the full schema, empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass call below adds a config entry; DaoSession reads one entry per DAO
        // class and needs all six.
        super(db, SCHEMA_VERSION);
        registerDaoClass(NoteIndexDao.class);
        registerDaoClass(TodoBeanDao.class);
        registerDaoClass(ColumnBeanDao.class);
        registerDaoClass(ColumnDao.class);
        registerDaoClass(NoteBeanDao.class);
        registerDaoClass(TaskBeanDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so the same key returns the same
        // object within that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    public static DaoSession newDevSession(Context context, String name) {
        // Opening the writable database runs onCreate or onUpgrade when needed, before the
        // DaoMaster is built.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
}
