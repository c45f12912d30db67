/*
 * Holds one DAO per entity type for a single session over the database. Each DAO gets its own copy
 * of the config from DaoMaster, with an identity scope of the requested type, so cached entities
 * are not shared between sessions. The DAOs are also registered by entity class, so that generic
 * session calls given an entity reach the matching DAO. clear empties every identity scope of the
 * session at once.
 */
package com.minetra.freenote.greendao.gen;

import com.minetra.freenote.bean.Column;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.bean.TodoBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig noteIndexDaoConfig;
    public final DaoConfig todoBeanDaoConfig;
    public final DaoConfig columnBeanDaoConfig;
    public final DaoConfig columnDaoConfig;
    public final DaoConfig noteBeanDaoConfig;
    public final DaoConfig taskBeanDaoConfig;

    public final NoteIndexDao noteIndexDao;
    public final TodoBeanDao todoBeanDao;
    public final ColumnBeanDao columnBeanDao;
    public final ColumnDao columnDao;
    public final NoteBeanDao noteBeanDao;
    public final TaskBeanDao taskBeanDao;

    /**
     * The map must have an entry for each of the six DAO classes, as DaoMaster registers them; a
     * missing one makes get return null and the constructor throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The entry is cloned so that this session's identity scope goes on its own copy and not
        // on the master's shared config.
        noteIndexDaoConfig = daoConfigMap.get(NoteIndexDao.class).clone();
        noteIndexDaoConfig.initIdentityScope(type);

        todoBeanDaoConfig = daoConfigMap.get(TodoBeanDao.class).clone();
        todoBeanDaoConfig.initIdentityScope(type);

        columnBeanDaoConfig = daoConfigMap.get(ColumnBeanDao.class).clone();
        columnBeanDaoConfig.initIdentityScope(type);

        columnDaoConfig = daoConfigMap.get(ColumnDao.class).clone();
        columnDaoConfig.initIdentityScope(type);

        noteBeanDaoConfig = daoConfigMap.get(NoteBeanDao.class).clone();
        noteBeanDaoConfig.initIdentityScope(type);

        taskBeanDaoConfig = daoConfigMap.get(TaskBeanDao.class).clone();
        taskBeanDaoConfig.initIdentityScope(type);

        // The configs are prepared before the DAOs are built, so each DAO starts with its identity
        // scope already set.
        noteIndexDao = new NoteIndexDao(noteIndexDaoConfig, this);
        todoBeanDao = new TodoBeanDao(todoBeanDaoConfig, this);
        columnBeanDao = new ColumnBeanDao(columnBeanDaoConfig, this);
        columnDao = new ColumnDao(columnDaoConfig, this);
        noteBeanDao = new NoteBeanDao(noteBeanDaoConfig, this);
        taskBeanDao = new TaskBeanDao(taskBeanDaoConfig, this);

        // Keys are entity classes, not DAO classes, so calls that pass an entity can find the DAO
        // for its class.
        registerDao(NoteIndex.class, noteIndexDao);
        registerDao(TodoBean.class, todoBeanDao);
        registerDao(ColumnBean.class, columnBeanDao);
        registerDao(Column.class, columnDao);
        registerDao(NoteBean.class, noteBeanDao);
        registerDao(TaskBean.class, taskBeanDao);
    }
    
    /**
     * Clears cached entities only; database rows stay. Later loads read fresh rows, which matters
     * after the tables were changed outside these DAOs.
     */
    public void clear() {
        noteIndexDaoConfig.clearIdentityScope();
        todoBeanDaoConfig.clearIdentityScope();
        columnBeanDaoConfig.clearIdentityScope();
        columnDaoConfig.clearIdentityScope();
        noteBeanDaoConfig.clearIdentityScope();
        taskBeanDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the same instances as the public final fields, fixed when the session was
     * built.
     */
    public ColumnBeanDao getColumnBeanDao() {
        return columnBeanDao;
    }

    public ColumnDao getColumnDao() {
        return columnDao;
    }

    public NoteBeanDao getNoteBeanDao() {
        return noteBeanDao;
    }

    public NoteIndexDao getNoteIndexDao() {
        return noteIndexDao;
    }

    public TaskBeanDao getTaskBeanDao() {
        return taskBeanDao;
    }

    public TodoBeanDao getTodoBeanDao() {
        return todoBeanDao;
    }

}
