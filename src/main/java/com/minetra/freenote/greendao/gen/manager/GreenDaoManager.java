package com.minetra.freenote.greendao.gen.manager;

import android.content.Context;

import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.greendao.gen.DaoMaster;
import com.minetra.freenote.greendao.gen.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's note database once and hands out its session.
 */
public class GreenDaoManager {
    public static final String DB_NAME = "freenote.db";

    public static volatile GreenDaoManager instance;

    public DaoMaster daoMaster;
    public DaoSession daoSession;

    public GreenDaoManager() {
        Database db = new UpgradeOpenHelper(FreenoteApplication.getAppContext(), DB_NAME).getWritableDb();
        daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
    }

    public static GreenDaoManager getInstance() {
        if (instance == null) {
            synchronized (GreenDaoManager.class) {
                if (instance == null) {
                    instance = new GreenDaoManager();
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * A new async session each call, so the listener a caller sets hears only the operations that
     * caller queues on it.
     */
    public AsyncSession getAsyncSessionInstance() {
        return daoSession.startAsyncSession();
    }

    /**
     * Deletes every row of every table (another user logs in) and forgets the cached entities.
     */
    public void clear() {
        for (AbstractDao<?, ?> dao : daoSession.getAllDaos()) {
            dao.deleteAll();
        }
        daoSession.clear();
    }

    /**
     * On a schema upgrade the tables are kept and only the missing ones are created, so the notes
     * of an older version stay there to be imported.
     */
    public static class UpgradeOpenHelper extends DaoMaster.OpenHelper {
        public UpgradeOpenHelper(Context context, String name) {
            super(context, name);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            DaoMaster.createAllTables(db, true);
        }
    }
}
