/*
 * Implements the index store on the local greenDAO database as a process-wide singleton. Most
 * reads query the session directly and return lists. queryByCategory and loadByCategory instead
 * run on greenDAO's async session and report back on the main thread. Writes go to the database
 * first and are then passed to the NoteManager singleton (removeNote, restoreNote, trashNote,
 * setFavourite, setDone, setLock). init must run before listing so that legacy TaskBean rows are
 * migrated once into NoteIndex rows. Category names such as 随记, 待办 and 全部 are matched as literal
 * strings.
 */
package app.note.index;

import android.text.TextUtils;

import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.greendao.gen.NoteBeanDao;
import com.minetra.freenote.greendao.gen.NoteIndexDao;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;

import app.note.importer.NoteManager;

import app.note.core.util.DensityUtils;
import app.note.core.util.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.async.AsyncOperation;
import org.greenrobot.greendao.async.AsyncOperationListener;
import org.greenrobot.greendao.async.AsyncSession;

@SuppressWarnings("ALL")
public class LocalNoteIndexStore extends BaseNoteIndexStore {

    public static volatile LocalNoteIndexStore instance;

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the lock ensures only one instance is constructed.
     */
    public static LocalNoteIndexStore getInstance() {
        if (instance == null) {
            synchronized (LocalNoteIndexStore.class) {
                if (instance == null) {
                    instance = new LocalNoteIndexStore();
                }
            }
        }
        return instance;
    }

    @Override
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public void loadByCategory(String category, NoteIndexManager.LoadCallback callback) {
        // Adapts the ResultCallback to a LoadCallback; because queryByCategory reports on the main
        // thread, both methods reach the caller there.
        queryByCategory(category, new NoteIndexManager.ResultCallback() {
            @Override
            public void onLoaded(List<NoteIndex> result) {
                callback.onLoaded(result);
            }

            @Override
            public void onStart() {
                callback.onStart();
            }
        });
    }

    /**
     * 将旧的任务数据迁移为索引（只执行一次）
     */
    public void migrateLegacyTasks() {
        // The flag defaults to false, so on first run every TaskBean row is converted. The flag is
        // set only after convertTaskBeans returns, so if the conversion throws, migration runs
        // again on the next init.
        Boolean compatible = DensityUtils.getBoolean(appContext, "compatible", "index_compatible", false);
        if (!compatible) {
            convertTaskBeans(daoSession.loadAll(TaskBean.class));
            DensityUtils.putBoolean(appContext, "compatible", "index_compatible", true);
        }
    }

    /**
     *  删除索引
     */
    @Override
    public void clearByToken(String noteId) {
        // Only the first matching row is deleted and its note removed; with no match nothing is
        // deleted and NoteManager is not called.
        List<NoteIndex> list=daoSession.queryBuilder(NoteIndex.class)
                .where(NoteIndexDao.Properties.NoteId.eq(noteId))
                .list();
        if (list!=null && list.size()>0) {
            NoteIndex noteIndex = list.get(0);
            daoSession.delete(noteIndex);
            // 笔记删除
            syncManager.removeNote(noteId);
        }
    }

    @Override
    public List<NoteIndex> listByCategory(String category) {
        List<NoteIndex> list = null;
        // A null category returns every row; any other value, including 全部 or an empty string, is
        // matched exactly.
        if (category == null) {
            list = daoSession.loadAll(NoteIndex.class);
        } else {
            list = daoSession.queryBuilder(NoteIndex.class)
                    .where(NoteIndexDao.Properties.CategoryName.eq(category))
                    .list();
        }
        return list;
    }

    @Override
    public void init() {
        migrateLegacyTasks();
    }

    @Override
    public int getMode() {
        return mode;
    }

    /**
     *   保存到数据库
     *
     */
    @Override
    public void writeIndex(NoteIndex note) {
        // Also used by toNoteIndex while migrating, so each converted index is stored as it is
        // built.
        daoSession.insertOrReplace(note);
    }

    /**
     * 根据类型（分类）查找索引数据
     */
    public void queryByCategory(String category, NoteIndexManager.ResultCallback callback) {
        GreenDaoManager greenDaoManager = GreenDaoManager.getInstance();
        AsyncSession asyncSession = greenDaoManager.getAsyncSessionInstance();

        // The listener runs on the main thread. A non-empty result is sorted by NoteIndex's
        // natural ordering before onLoaded. An empty result and a failed operation both end in
        // onStart.
        asyncSession.setListenerMainThread(new AsyncOperationListener() {
            @Override
            public void onAsyncOperationCompleted(AsyncOperation operation) {
                if (operation.isCompletedSucessfully()) {
                    List<NoteIndex> result = (List<NoteIndex>) operation.getResult();
                    if (null != result && result.size() > 0) {
                        Collections.sort(result);
                        callback.onLoaded(result);
                    } else {
                        callback.onStart();
                    }
                } else {
                    callback.onStart();
                }
            }
        });
        // Null, empty or 全部 loads all rows; any other value is an exact category match.
        if (TextUtils.isEmpty(category) || category.equals("全部")) {
            asyncSession.loadAll(NoteIndex.class);
        } else {
            asyncSession.queryList (daoSession.queryBuilder(NoteIndex.class)
                    .where(NoteIndexDao.Properties.CategoryName.eq(category))
                    .build());
        }
    }

    /**
     * 回收，将移动到分类记事本
     *
     * @param category
     */
    @Override
    public void recycleCategory(String category) {
        List<NoteIndex> list = daoSession.queryBuilder(NoteIndex.class)
                .where(NoteIndexDao.Properties.CategoryName.eq(category))
                .list();
        // Each note in the category moves to 随记, is flagged deleted and unfavourited, and has its
        // version raised by one, so "3" becomes "4". parseInt throws on a non-numeric version,
        // which stops the loop with earlier rows already rewritten.
        for (NoteIndex i : list) {
            i.setCategoryName("随记");
            i.setIsDel(true);
            i.setIsFavourite(false);
            int localVersion = Integer.parseInt(i.getVersion());
            localVersion = localVersion + 1;
            i.setVersion("" + localVersion);
            rewriteIndex(i);
        }
    }

    /**
     * 获取索引
     *
     * @return
     */
    @Override
    public List<NoteIndex> queryLatestByCategory(String category) {
        List<NoteIndex> list = null;
        // Returns at most one row: the newest by createTime among non-deleted rows. A null
        // category excludes 待办; otherwise only the given category counts. An empty list means no
        // match.
        if (category == null) {
            list = daoSession.queryBuilder(NoteIndex.class)
                    .where(NoteIndexDao.Properties.CategoryName.notEq("待办")
                            , NoteIndexDao.Properties.IsDel.eq(false))
                    .orderDesc(NoteIndexDao.Properties.CreateTime)
                    .limit(1)
                    .list();
        } else {
            list = daoSession.queryBuilder(NoteIndex.class)
                    .where(NoteIndexDao.Properties.CategoryName.eq(category)
                            , NoteIndexDao.Properties.IsDel.eq(false))
                    .orderDesc(NoteIndexDao.Properties.CreateTime)
                    .limit(1)
                    .list();
        }
        return list;
    }

    @Override
    public void rewriteIndex(NoteIndex index) {
        daoSession.insertOrReplace(index);
    }

    @Override
    public List<NoteIndex> queryByNoteId(String noteId) {
        List<NoteIndex> list = daoSession.queryBuilder(NoteIndex.class)
                .where(NoteIndexDao.Properties.NoteId.eq(noteId))
                .list();
        return list;
    }

    /**
     * 删除索引
     *
     * @param index
     */
    @Override
    public void removeIndex(NoteIndex index) {
        // The row is deleted from the database, then NoteManager removes the note with the same
        // noteId.
        daoSession.delete(index);
        // 笔记删除
        syncManager.removeNote(index.getNoteId());
    }

    /**
     * 查询某一天的索引
     */
    @Override
    public List<NoteIndex> queryByDay(int year, int month, int day) {
        // Loads every index and filters in memory; year, month and day must all match exactly.
        List<NoteIndex> list = new ArrayList<>();
        List<NoteIndex> noteIndices = daoSession.loadAll(NoteIndex.class);
        if (noteIndices != null) {
            for (NoteIndex noteIndex : noteIndices) {
                if (noteIndex.getYear() == year
                        && noteIndex.getMonth() == month
                        && noteIndex.getDay() == day) {
                    list.add(noteIndex);
                }
            }
        }
        return list;
    }

    @Override
    public List<NoteIndex> selectNotDeleted(List<NoteIndex> list) {
        // Null or empty input gives a new empty list; kept rows stay in input order. selectDeleted
        // applies the opposite test.
        List<NoteIndex> results = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (NoteIndex index : list) {
                if (!index.getIsDel()) {
                    results.add(index);
                }
            }
        }
        return results;
    }

    /**
     * 按服务类型删除索引
     * @param serviceType
     */
    @Override
    public void deleteByServiceType(String serviceType) {

        // Each matching row goes through removeIndex, so every deletion also removes its note
        // through NoteManager.
        List<NoteIndex> list = daoSession.queryBuilder(NoteIndex.class)
                .where(NoteIndexDao.Properties.NoteServiceType.eq(serviceType))
                .list();
        if (list != null && list.size() > 0) {
            for (NoteIndex index : list) {
                removeIndex(index);
            }
        }
    }

    /**
     * 保存索引
     *
     * @param index
     */
    @Override
    public void saveIndex(NoteIndex index) {
        // The local write comes first, so the row exists even if the note restore does not go through.
        daoSession.insertOrReplace(index);
        syncManager.restoreNote(index.getNoteId());
    }

    /**
     * 获取待办索引
     *
     * @return
     */
    @Override
    public List<NoteIndex> queryPendingReminders() {
        List<NoteIndex> list = daoSession.queryBuilder(NoteIndex.class)
                .where(NoteIndexDao.Properties.CategoryName.eq("待办"))
                .list();
        long now = System.currentTimeMillis();
        List<NoteIndex> tempList = new ArrayList<>();
        try {
            if (list != null && list.size() > 0) {
                // Keeps 待办 rows that have reminder text, are not done, and remind at now or later.
                for (NoteIndex index : list) {
                    if (!TextUtils.isEmpty(index.getRemindTime())
                            && !index.getIsDone()
                            && index.getRemindTimeLong() >= now) {
                        tempList.add(index);
                    }
                }

                // Sorts earliest reminder first: rows due at now plus 5 minutes and now plus 1
                // minute come out 1-minute first.
                Collections.sort(tempList, new Comparator<NoteIndex>() {
                    @Override
                    public int compare(NoteIndex o1, NoteIndex o2) {
                        return Long.compare(o1.getRemindTimeLong(), o2.getRemindTimeLong());
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.log("widget taskManager error : " + e.getMessage());
            e.printStackTrace();
        }
        return tempList;
    }

    /**
     * 保存索引并同步
     */
    @Override
    public void updateIndex(NoteIndex index) {
        // The row is written locally before NoteManager's trashNote is called with its noteId.
        daoSession.insertOrReplace(index);
        syncManager.trashNote(index.getNoteId());
    }

    /**
     *状态保存
     */
    @Override
    public void saveIndexWithCallback(NoteIndex index, int statusType, NoteIndexManager.OperationCallback callback) {
        // 优先保存到本地
        daoSession.insertOrReplace(index);
        // statusType 0 syncs favourite, 1 syncs done, 2 syncs lock, each forwarding NoteManager's
        // result to the callback. For any other value the index is only written locally and the
        // callback is never called.
        if (statusType == 0) {
            // 设置收藏
            syncManager.setFavourite(index.getNoteId(), index.getIsFavourite(), new NoteManager.OperationCallback() {
                @Override
                public void fail() {
                    callback.fail();
                }

                @Override
                public void success() {
                    callback.success();
                }
            });
        } else if (statusType == 1) {
            // 设置完成
            syncManager.setDone(index.getNoteId(), index.getIsDone(), new NoteManager.OperationCallback() {
                @Override
                public void fail() {
                    callback.fail();
                }

                @Override
                public void success() {
                    callback.success();
                }
            });
        } else if (statusType == 2) {
            // 设置锁定
            syncManager.setLock(index.getNoteId(), index.getIsLock(), new NoteManager.OperationCallback() {
                @Override
                public void fail() {
                    callback.fail();
                }

                @Override
                public void success() {
                    callback.success();
                }
            });
        }
    }

    /**
     * 筛出已删除的索引
     *
     * @param list
     * @return
     */
    @Override
    public List<NoteIndex> selectDeleted(List<NoteIndex> list) {
        List<NoteIndex> results = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (NoteIndex index : list) {
                if (index.getIsDel()) {
                    results.add(index);
                }
            }
        }
        return results;
    }

    /**
     * 索引query
     */
    @Override
    public void searchByText( String query, NoteIndexManager.LoadCallback callback) {
        try {
            List<NoteIndex> tempIndexList = new ArrayList<>();
            // Finds NoteBean rows whose title, week, make time, labels or edit data contain the
            // query as a LIKE substring; query "abc" becomes the pattern "%abc%".
            List<NoteBean> noteBeans = daoSession.queryBuilder(NoteBean.class)
                    .whereOr(
                            NoteBeanDao.Properties.Title.like("%" + query + "%")
                            , NoteBeanDao.Properties.Week.like("%" + query + "%")
                            , NoteBeanDao.Properties.MakeTime.like("%" + query + "%")
                            , NoteBeanDao.Properties.LabelBeanList.like("%" + query + "%")
                            , NoteBeanDao.Properties.EditDataBeanList.like("%" + query + "%")
                    ).build().list();
            if (null != noteBeans && noteBeans.size() > 0) {
                for (NoteBean item : noteBeans) {
                    // For each hit, the first index whose noteId equals the bean's token is taken;
                    // hits without an index are dropped.
                    List<NoteIndex> list = daoSession.queryBuilder(NoteIndex.class)
                            .where(NoteIndexDao.Properties.NoteId.eq(item.getToken()))
                            .build()
                            .list();
                    if (null != list && list.size() > 0) {
                        tempIndexList.add(list.get(0));
                    }
                }
            }
            // Runs synchronously on the caller's thread, unlike loadByCategory, so the callback
            // fires before this method returns.
            callback.onLoaded(tempIndexList);
        } catch (Exception e) {
            e.printStackTrace();
            // Any query failure is reported through onStart rather than onLoaded.
            callback.onStart();
        }
    }

}
