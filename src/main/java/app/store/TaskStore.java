/*
 * In-memory cache of every stored task, loaded from greenDAO when the singleton is first used.
 * Besides the full list it keeps lists per type, per column name and for locked tasks. Getters
 * sort these lists in place and return the live list, not a copy. addTask and update keep allTasks
 * and the column-name lists in step with edits, and saveAll writes the caches back on a background
 * thread under the store's lock. resetCaches drops most lists, so loadTasks must run again before
 * those getters are used.
 */
package app.store;

import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.greendao.gen.DaoSession;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.minetra.freenote.model.TaskType;

import app.note.core.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class TaskStore {

    /**
     * 保存所有任务的集合
     */
    public List<TaskBean> allTasks;

    public List<TaskBean> noteTaskCache;

    public List<TaskBean> workTaskCache;

    public List<TaskBean> todoTaskCache;

    /**
     * Locked tasks as loaded. saveAll writes this list again after allTasks, so its entries are
     * written twice, the second write replacing the first.
     */
    public List<TaskBean> lockedTaskCache;

    public List<TaskBean> archivedTasks;

    public DaoSession daoSession;
    /**
     * 按照类型保存任务
     */
    public HashMap<String, List<TaskBean>> tasksByType;

    public TaskStore() {
        // The session must be set before loadTasks, which reads every task through it; both run on
        // whichever thread first calls getInstance.
        daoSession = GreenDaoManager.getInstance().getDaoSession();
        loadTasks();
    }

    /**
     * Reads every stored task into the caches: one list per type (free note, work, to-do, as the
     * three tab presenters read them), the locked ones, and the lists by column name.
     */
    public final void loadTasks() {
        allTasks = new ArrayList<>();
        noteTaskCache = new ArrayList<>();
        workTaskCache = new ArrayList<>();
        todoTaskCache = new ArrayList<>();
        lockedTaskCache = new ArrayList<>();
        archivedTasks = new ArrayList<>();
        // Every list is replaced rather than cleared, so callers holding the old lists keep stale
        // copies.
        tasksByType = new HashMap<>();
        for (TaskBean task : daoSession.loadAll(TaskBean.class)) {
            allTasks.add(task);
            if (task.taskType == TaskType.WORK) {
                workTaskCache.add(task);
            } else if (task.taskType == TaskType.TODO) {
                todoTaskCache.add(task);
            } else {
                noteTaskCache.add(task);
            }
            if (task.isLock) {
                lockedTaskCache.add(task);
            }
            // A task with no typeName is left out of the column-name map but is still cached by
            // type.
            if (task.typeName != null) {
                getTasksByType(task.typeName.columnName).add(task);
            }
        }
    }

    /**
     * Puts the task into the caches and writes it to the database.
     */
    public void saveTask(TaskBean task) {
        // Caches first, then writes synchronously on the caller's thread; addTask catches its own
        // errors, so the database write still happens.
        addTask(task);
        insertIntoDb(Collections.singletonList(task));
    }

    /**
     * Milliseconds added to a chosen remind time. None: the reminder goes off at the chosen time,
     * as NewNoteActivity sets it.
     */
    public long getRemindOffset() {
        return 0;
    }

    /**
     * get singleton of task store
     * @return
     */
    public static TaskStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 获取所有任务
     * @return
     */
    public List<TaskBean> getAllTasks() {
        LogUtils.log("alltasks get: "+allTasks);

        // Sorted in place by TaskBean's natural order, so every holder of this list sees the new
        // order.
        Collections.sort(allTasks);
        return allTasks;
    }

    /**
     * 获取收藏的任务
     * @return
     */
    public List<TaskBean> getFavouriteTasks() {
        List<TaskBean> favourites = new ArrayList<>();
        try {
            for (TaskBean task : allTasks) {
                // Locked tasks are left out even when marked favourite.
                if (task.isFavourite && !task.isLock) {
                    favourites.add(task);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Collections.sort(favourites);

        return favourites;
    }

    /**
     * 获取锁定的任务
     * @return
     */
    public List<TaskBean> getLockedTasks() {
        List<TaskBean> locks = new ArrayList<>();
        try {
            for (TaskBean task : allTasks) {
                if (task.isLock) {
                    locks.add(task);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Collections.sort(locks);

        return locks;
    }

    /**
     * 获取随记任务
     * @return
     */
    public List<TaskBean> getNoteTasks() {
        Collections.sort(noteTaskCache);
        return noteTaskCache;
    }

    /**
     * 获取待办任务
     * @return
     */
    public List<TaskBean> getTodoTasks() {
        Collections.sort(todoTaskCache);
        return todoTaskCache;
    }


    /**
     * 获取工作任务
     * @return
     */
    public List<TaskBean> getWorkTasks() {
        Collections.sort(workTaskCache);
        return workTaskCache;
    }

    /**
     * 统计所有的任务数量
     * @return
     */
    public int countTasks() {
        return allTasks.size();
    }

    /**
     * 根据类型名字获取属于当前类型的任务列表
     * @param typeName type name
     * @return 当前类型的所有任务
     */
    public List<TaskBean> getTasksByType(String typeName) {

        // A missing name gets a new empty list that is kept in the map, so asking for an unknown
        // column adds an entry; the returned list is live and sorted in place.
        if (this.tasksByType.containsKey(typeName)) {
            List<TaskBean> list = this.tasksByType.get(typeName);
            Collections.sort(list);
            return list;
        } else {
            List<TaskBean> list = new ArrayList<>();
            this.tasksByType.put(typeName, list);
            Collections.sort(list);
            return list;
        }
    }


    /**
     * 保存数据到数据库后清除缓存
     */
    public void saveAndClear() {
        // resetCaches runs on the saving thread after either outcome, so the caches are dropped
        // even when nothing was written.
        saveAll(new SaveCallback() {
            @Override
            public void success() {
                resetCaches();
            }

            @Override
            public void fail() {
                resetCaches();
            }
        });


    }


    public final void resetCaches() {
        // Only these four lists are nulled; the locked, archived and column-name lists keep their
        // contents.
        allTasks = null;
        noteTaskCache = null;
        workTaskCache = null;
        todoTaskCache = null;
    }

    /*
      用新的数据更新已缓存的任务
     */
    public void update(TaskBean changedTask) {
        try {
            // Looks only in the list for the task's current column name, matching by
            // TaskBean.equals; if the task moved to another column, nothing is copied. Copying
            // into the cached object updates it for every holder of that reference.
            List<TaskBean> tasks = this.getTasksByType(changedTask.typeName.columnName);
            if (tasks.contains(changedTask)) {
                TaskBean oldTask = tasks.get(tasks.indexOf(changedTask));
                copyTask(oldTask, changedTask);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Field-by-field overwrite of the cached object; fields not assigned here keep their old
     * values.
     */
    public final void copyTask(TaskBean oldTask, TaskBean changedTask) {
        try {
            // copy datas
            oldTask.imageList = changedTask.imageList;
            oldTask.recordAudioBeanList = changedTask.recordAudioBeanList;
            oldTask.title = changedTask.title;
            oldTask.makeTime = changedTask.makeTime;
            oldTask.content = changedTask.content;
            oldTask.editDataList = changedTask.editDataList;
            oldTask.taskType = changedTask.taskType;
            oldTask.createTime = changedTask.createTime;
            oldTask.labelBeanList = changedTask.labelBeanList;
            oldTask.isDone = changedTask.isDone;
            oldTask.remindTimeLong = changedTask.remindTimeLong;
            oldTask.remindTime = changedTask.remindTime;
            oldTask.isDel = changedTask.isDel;
            oldTask.delTime = changedTask.delTime;
            oldTask.isFavourite = changedTask.isFavourite;


            oldTask.year = changedTask.year;
            oldTask.month = changedTask.month;
            oldTask.day = changedTask.day;
            oldTask.hour = changedTask.hour;
            oldTask.min = changedTask.min;
            oldTask.week = changedTask.week;
            oldTask.bgColorStr = changedTask.bgColorStr;

            oldTask.isLock = changedTask.isLock;
            oldTask.typeName = changedTask.typeName;
            oldTask.editDataBeanList = changedTask.editDataBeanList;
            oldTask.imgList = changedTask.imgList;
            oldTask.audioBeanList = changedTask.audioBeanList;

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /*
     将task加入到缓存中，已存在时则更新

     */
    public synchronized void addTask(TaskBean task) {
        try {
            // A null typeName throws here; the exception is printed and the task is not cached.
            List<TaskBean> tasks = this.getTasksByType(task.typeName.columnName);
            // If the column list already has the task, only its fields are copied and allTasks is
            // not checked. Otherwise the task joins the column list, then allTasks unless it is
            // already there. The per-type and locked lists are not touched.
            if (tasks.contains(task)) {
                this.update(task);
                return;
            }
            tasks.add(task);

            if (allTasks.contains(task)) {
                this.update(task);
                return;
            }

            allTasks.add(task);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns at once; the callback runs on the new thread, not the caller's.
     */
    public void saveAll(SaveCallback callback) {
        // 在子线程中将任务保存到本地数据库
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The same lock as addTask, so no task is added to a list while it is written.
                    synchronized (TaskStore.this) {
                        if (daoSession != null) {
                            // Deletes run before inserts, so an archived task that is also in
                            // allTasks is stored again.
                            deleteFromDb(archivedTasks);

                            insertIntoDb(allTasks);

                            insertIntoDb(lockedTaskCache);
                            callback.success();
                        } else {
                            callback.fail();
                        }
                    }

                } catch (Exception e) {
                    LogUtils.log("savedb : all " + e.getMessage());
                    e.printStackTrace();
                    // Any exception from the writes ends in fail after logging.
                    callback.fail();
                }

            }
        }).start();
    }

    public final void insertIntoDb(List<TaskBean> tasks) {
        if ( daoSession != null
                && tasks != null
                && tasks.size() > 0) {

            for (TaskBean task : tasks) {
                // One insertOrReplace per task, each a separate write rather than one transaction.
                daoSession.insertOrReplace(task);
            }
        }
    }

    public final void deleteFromDb(List<TaskBean> tasks) {
        if (daoSession != null && tasks != null && tasks.size() > 0) {

            for (TaskBean task : tasks) {

                // Reloads the whole table for every task and deletes only when the loaded list
                // contains it by TaskBean.equals, so tasks not stored are skipped.
                List<TaskBean> taskBeans = daoSession.queryBuilder(TaskBean.class).list();
                if (taskBeans.contains(task)) {
                    daoSession.delete(task);

                }
            }
        }

    }


    public interface SaveCallback {
        void success();

        void fail();
    }

    /**
     * 初始化单例对象
     */
    public static class InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, on the first getInstance call; JVM class
         * initialization makes that happen once even with racing threads.
         */
        public static TaskStore instance = new TaskStore();
    }


}
