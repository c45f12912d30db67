package app.note;

import static testsupport.MainLooperWait.names;
import static testsupport.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.note.base.ColumnManager;
import app.note.base.LocalColumnRepository;
import app.note.base.RemoteColumnRepository;
import app.note.importer.LocalNoteManager;
import app.note.importer.NoteManager;
import app.note.importer.SyncNoteManager;
import app.note.index.LocalNoteIndexStore;
import app.note.index.NoteIndexManager;
import app.note.index.RemoteNoteIndexStore;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.bean.EditData;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.LabelBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.greendao.gen.DaoSession;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.minetra.freenote.model.TaskType;
import com.minetra.freenote.presenter.SearchPresenter;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Local mode (no account, no network): notes, their indexes and the columns through the managers,
 * called the way the screens call them.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNoteStoreTest {
    NoteManager notes;
    NoteIndexManager indexes;
    ColumnManager columns;

    @Before
    public void localMode() {
        // the singletons of an earlier test hold that test's database (the application opens a
        // new one for each test)
        LocalNoteManager.instance = null;
        SyncNoteManager.instance = null;
        LocalNoteIndexStore.instance = null;
        RemoteNoteIndexStore.instance = null;
        NoteIndexManager.instance = null;
        LocalColumnRepository.instance = null;
        RemoteColumnRepository.instance = null;
        ColumnManager.instance = null;
        NoteManager.SingletonHolder.instance = new NoteManager();
        notes = NoteManager.getInstance();
        notes.switchMode(1);
        indexes = NoteIndexManager.getInstance();
        indexes.switchStore(0);
        columns = ColumnManager.getInstance();
        columns.selectRepository(1);
    }

    @Test
    public void noteSavedListedByColumnAndUpdated() {
        NoteBean work = save("周报", "写周报", "工作");
        save("散步", "晚上散步", "随记");

        List<NoteIndex> listed = load("工作");
        assertEquals(1, listed.size());
        assertEquals("周报", listed.get(0).getTitle());
        assertEquals(2, load(null).size());

        // NotePresenter.update
        work.title = "月报";
        work.version = "2";
        NoteIndex index = indexOf(work);
        indexes.deleteIndex(index);
        notes.updateNote(work);

        AtomicReference<NoteBean> fetched = new AtomicReference<>();
        fresh().fetchNote(work.token, new NoteManager.NoteResultCallback() {
            public void onSuccess(NoteBean noteBean) {
                fetched.set(noteBean);
            }

            public void onError(int code) {
            }
        });
        await(() -> fetched.get() != null);
        assertEquals("月报", fetched.get().title);
        assertEquals("月报", load("工作").get(0).getTitle());
        assertEquals("2", indexes.queryByTag(work.token).get(0).getVersion());
    }

    @Test
    public void favouriteDoneAndLockReachNoteAndIndex() {
        NoteBean note = save("周报", "写周报", "工作");
        NoteIndex index = load("工作").get(0);

        index.setIsFavourite(true);
        assertTrue(saveState(index, 0));
        index.setIsDone(true);
        assertTrue(saveState(index, 1));
        index.setIsLock(true);
        assertTrue(saveState(index, 2));

        NoteBean stored = fresh().findNotesByToken(note.token).get(0);
        assertTrue(stored.isFavourite && stored.isDone && stored.isLock);
        NoteIndex storedIndex = indexes.queryByTag(note.token).get(0);
        assertTrue(storedIndex.getIsFavourite() && storedIndex.getIsDone() && storedIndex.getIsLock());
    }

    @Test
    public void noteMovedToRecycleBinRestoredAndRemovedForGood() {
        NoteBean note = save("周报", "写周报", "工作");
        NoteIndex index = load("工作").get(0);

        // TaskListAdapter.removeNote
        index.setIsDel(true);
        index.setIsFavourite(false);
        indexes.updateIndex(index);
        await(() -> fresh().findNotesByToken(note.token).get(0).isDel);
        assertTrue(indexes.removeAll(load(null)).isEmpty());
        assertEquals(1, indexes.restoreAll(load(null)).size());

        // RecycleBinAdapter: restore
        index.setIsDel(false);
        indexes.saveIndex(index);
        await(() -> !fresh().findNotesByToken(note.token).get(0).isDel);
        assertEquals(1, indexes.removeAll(load("工作")).size());

        // RecycleBinAdapter: delete for good
        index.setIsDel(true);
        index.setIsRemove(true);
        indexes.removeIndex(index);
        await(() -> fresh().findNotesByToken(note.token).isEmpty());
        assertTrue(indexes.queryByTag(note.token).isEmpty());
    }

    @Test
    public void searchFindsTheWordButLeavesOutLockedAndDeletedNotes() {
        NoteBean plain = save("购物", "买牛奶和面包", "随记");
        NoteBean labelled = save("清单", "周末", "随记");
        LabelBean label = new LabelBean();
        label.title = "牛奶";
        labelled.labelBeanList = new ArrayList<>(List.of(label));
        notes.updateNote(labelled);
        NoteIndex locked = indexOf(save("锁着的", "牛奶", "随记"));
        locked.setIsLock(true);
        indexes.deleteIndex(locked);
        NoteIndex deleted = indexOf(save("删掉的", "牛奶", "随记"));
        deleted.setIsDel(true);
        indexes.deleteIndex(deleted);
        save("无关", "散步", "随记");

        AtomicReference<List<NoteIndex>> found = new AtomicReference<>();
        indexes.loadByToken("牛奶", new NoteIndexManager.LoadCallback() {
            public void onStart() {
            }

            public void onLoaded(List<NoteIndex> list) {
                found.set(list);
            }
        });
        assertEquals(4, found.get().size());
        List<NoteIndex> shown = new SearchPresenter().filterNotes(found.get());
        assertEquals(2, shown.size());
        assertTrue(shown.contains(indexOf(plain)) && shown.contains(indexOf(labelled)));
    }

    @Test
    public void columnsAddedListedReorderedAndDeleted() {
        columns.init();
        assertEquals(List.of("全部", "随记", "工作", "待办"), names(observe()));

        Column reading = new Column();
        reading.columnName = "读书";
        reading.Sort = 5;
        columns.addColumn(reading);
        Column again = new Column();
        again.columnName = "读书";
        again.Sort = 6;
        columns.addColumn(again);
        List<Column> listed = observe();
        assertEquals(List.of("全部", "随记", "工作", "待办", "读书", "读书(1)"), names(listed));

        // ColumnActivity drag: the sort numbers follow the new order
        listed.add(1, listed.remove(5));
        for (int i = 0; i < listed.size(); i++) {
            listed.get(i).setSort(i + 1);
        }
        columns.saveColumns(listed);
        await(() -> {
            fresh();
            return names(observe()).get(1).equals("读书(1)");
        });

        columns.deleteColumn(columns.queryColumns("读书").get(0));
        assertEquals(List.of("全部", "读书(1)", "随记", "工作", "待办"), names(observe()));
    }

    @Test
    public void oldTaskBeansAndColumnsImportedOnce() {
        DaoSession old = GreenDaoManager.getInstance().getDaoSession();
        TaskBean work = new TaskBean();
        work.taskType = TaskType.WORK;
        work.title = "旧工作";
        EditData text = new EditData();
        text.editTextStr = "旧的正文";
        EditData image = new EditData();
        image.imgPathStr = "/sdcard/pic/a.jpg";
        work.editDataList = new ArrayList<>(List.of(text, image));
        old.insert(work);
        TaskBean todo = new TaskBean();
        todo.taskType = TaskType.TODO;
        todo.title = "旧待办";
        todo.editDataList = new ArrayList<>();
        old.insert(todo);
        for (String name : new String[]{"全部", "随记", "工作", "待办", "读书"}) {
            ColumnBean bean = new ColumnBean();
            bean.columnName = name;
            old.insert(bean);
        }

        for (int i = 0; i < 2; i++) {
            notes.init();
            indexes.initStore();
            columns.init();
        }

        NoteBean imported = fresh().findNotesByToken(work.token).get(0);
        assertEquals("工作", imported.getCategoryName());
        assertEquals("1", imported.getVersion());
        List<EditDataBean> body = imported.editDataBeanList;
        assertEquals("旧的正文", body.get(0).editTextStr);
        assertEquals("a.jpg", imported.getImgList().get(0).attachName);
        assertEquals("待办", notes.findNotesByToken(todo.token).get(0).getCategoryName());
        assertEquals(2, old.loadAll(NoteBean.class).size());
        assertEquals(2, load(null).size());
        assertEquals(1, load("待办").size());
        assertEquals(List.of("全部", "随记", "工作", "待办", "读书"), names(observe()));
    }

    /** Forgets the entities the session keeps, so that the next reads come from the database. */
    NoteManager fresh() {
        GreenDaoManager.getInstance().getDaoSession().clear();
        return notes;
    }

    NoteBean save(String title, String text, String column) {
        NoteBean note = new NoteBean();
        note.token = UUID.randomUUID().toString();
        note.title = title;
        note.categoryName = column;
        note.createTime = System.nanoTime();
        note.version = "1";
        note.lastVersion = "0";
        EditDataBean body = new EditDataBean();
        body.attachMentType = "txt";
        body.editTextStr = text;
        note.editDataBeanList = new ArrayList<>(List.of(body));
        // NotePresenter.saveNote
        indexes.markDeleted(indexOf(note));
        notes.saveNote(note);
        return note;
    }

    /** The index NewNoteActivity.syncNoteIndex builds for a note. */
    NoteIndex indexOf(NoteBean note) {
        NoteIndex index = new NoteIndex();
        index.setNoteId(note.token);
        index.setTitle(note.title);
        index.setCategoryName(note.categoryName);
        index.setCreateTime(note.createTime);
        index.setVersion(note.version);
        index.setLastVersion(note.lastVersion);
        return index;
    }

    List<NoteIndex> load(String column) {
        AtomicReference<List<NoteIndex>> loaded = new AtomicReference<>();
        indexes.loadLocalByToken(column, new NoteIndexManager.LoadCallback() {
            public void onStart() {
                loaded.set(new ArrayList<>());
            }

            public void onLoaded(List<NoteIndex> list) {
                loaded.set(list);
            }
        });
        await(() -> loaded.get() != null);
        return loaded.get();
    }

    boolean saveState(NoteIndex index, int type) {
        AtomicReference<Boolean> ok = new AtomicReference<>();
        indexes.saveIndexWithCallback(index, type, new NoteIndexManager.OperationCallback() {
            public void success() {
                ok.set(true);
            }

            public void fail() {
                ok.set(false);
            }
        });
        await(() -> ok.get() != null);
        return ok.get();
    }

    List<Column> observe() {
        AtomicReference<List<Column>> loaded = new AtomicReference<>();
        columns.observeColumns(loaded::set);
        await(() -> loaded.get() != null);
        return loaded.get();
    }
}
