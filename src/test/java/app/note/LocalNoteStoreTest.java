/*
 * Seeds the old tables with two TaskBeans and five ColumnBeans, launches MainActivity twice, then
 * checks what was imported. The data must be converted into NoteBeans, note indexes and home-tab
 * columns exactly once. No login is saved, so the indexes are listed from the local store even
 * though a server is running. NewProcess.clearStores runs in setup so the test starts from empty
 * stores.
 */
package app.note;

import static testsupport.MainLooperWait.names;
import static testsupport.MainLooperWait.await;
import static org.junit.Assert.assertEquals;

import app.note.importer.NoteManager;
import app.note.index.NoteIndexManager;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.bean.EditData;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.fragment.HomeFragment;
import com.minetra.freenote.greendao.gen.DaoSession;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.minetra.freenote.model.TaskType;
import freenote.server.FreenoteServer;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.NewProcess;

/**
 * Without an account the note indexes stay in the local store: the old version's notes and columns
 * imported into it when MainActivity starts.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalNoteStoreTest {
    FreenoteServer server;

    @Before
    public void startServer() throws Exception {
        server = FreenoteServer.start(0);
        System.setProperty("freenote.server", server.url());
        NewProcess.clearStores();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The old TaskBeans and columns, imported once over two starts, listed on the home tab. */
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
        // The text entry becomes the note body and the image path becomes an image attachment;
        // both are checked below.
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

        MainActivity main = null;
        // The second launch has to find the import already done. The note counts below would
        // double if it ran again.
        for (int i = 0; i < 2; i++) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }

        // greenDAO's session clear drops cached entities, so the reads below come from the
        // database.
        old.clear();
        NoteManager notes = NoteManager.getInstance();
        NoteBean imported = notes.findNotesByToken(work.token).get(0);
        assertEquals("工作", imported.getCategoryName());
        // Imported notes start at version "1".
        assertEquals("1", imported.getVersion());
        List<EditDataBean> body = imported.editDataBeanList;
        assertEquals("旧的正文", body.get(0).editTextStr);
        // attachName keeps only the file name from /sdcard/pic/a.jpg.
        assertEquals("a.jpg", imported.getImgList().get(0).attachName);
        assertEquals("待办", notes.findNotesByToken(todo.token).get(0).getCategoryName());
        // Two notes, not four, shows the second start did not import again.
        assertEquals(2, old.loadAll(NoteBean.class).size());
        // A null category lists the indexes of every column.
        assertEquals(2, NoteIndexManager.getInstance().listByCategory(null).size());
        assertEquals(1, NoteIndexManager.getInstance().listByCategory("待办").size());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        // The fragment loads its columns asynchronously, so the test waits for all five before
        // comparing their order.
        await(() -> home.columns.size() == 5);
        assertEquals(List.of("全部", "随记", "工作", "待办", "读书"), names(home.columns));
    }
}
