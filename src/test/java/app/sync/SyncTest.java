/*
 * Runs a logged-in user's notes, note indexes and columns against a local FreenoteServer. The work
 * goes through NoteManager, NoteIndexManager, ColumnManager and SyncManager. Each test clears the
 * stores and saves a login with a random user id, so data other tests left on the server never
 * shows. Most results arrive asynchronously, so the tests poll with await. stored clears the DAO
 * session so each check reads the database rather than cached entities. The conflict tests sync
 * version 1, move the server to version 2 with modifyElsewhere, then save a local version 2. They
 * expect the local edit to be kept as a separate note whose title starts with 【冲突】.
 */
package app.sync;

import static testsupport.MainLooperWait.names;
import static testsupport.MainLooperWait.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import app.net.HttpClient;
import app.note.base.ColumnManager;
import app.note.core.net.ResponseCallback;
import app.note.importer.NoteManager;
import app.note.index.NoteIndexManager;
import com.blankj.utilcode.util.Utils;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.bean.EditData;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.bean.TaskBean;
import com.minetra.freenote.bean.UserInfo;
import com.minetra.freenote.greendao.gen.DaoSession;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.minetra.freenote.model.TaskType;
import com.minetra.freenote.other.Const;
import com.minetra.freenote.presenter.HistoryLoginPresenter;
import com.minetra.freenote.presenter.NotePresenter;
import freenote.server.FreenoteServer;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.NewProcess;

/**
 * A logged-in user's notes, indexes and columns against the stand-in server, through the
 * managers the screens use (synced note manager, remote index store, remote column repository).
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    FreenoteServer server;
    NoteManager notes;
    NoteIndexManager indexes;
    ColumnManager columns;

    @Before
    public void loggedIn() throws Exception {
        server = FreenoteServer.start(0);
        System.setProperty(Const.SERVER_PROPERTY, server.url());
        // Clears the stores before the login is saved, so no earlier user's data survives into
        // this test.
        NewProcess.clearStores();
        UserInfo user = new UserInfo();
        user.Code = 200;
        user.Detail = new UserInfo.DetailBean();
        // A random id per test keeps each test's notes apart on the shared server.
        user.Detail.UserId = "user-" + UUID.randomUUID();
        user.Detail.Token = "token";
        // modifyElsewhere sends FreenoteApplication.userId. This login must therefore be the
        // account that edit reaches on the server.
        new HistoryLoginPresenter().saveLoginInfo(user);
        notes = NoteManager.getInstance();
        indexes = NoteIndexManager.getInstance();
        columns = ColumnManager.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(Const.SERVER_PROPERTY);
    }

    @Test
    public void noteWithAnImageSyncedUpThenFetchedIntoAFreshDatabase() throws Exception {
        NoteBean note = save("带图的", "随记", picture());
        // syncAll returns before the upload is done. synced polls until both the note and its
        // index record lastVersion "1".
        SyncManager.getInstance().syncAll();
        await(() -> synced(note.token));
        // The image copy under IMGCACHE/<token>/image is what was uploaded; the downloaded bytes
        // must match it exactly.
        byte[] sent = Files.readAllBytes(new File(Const.IMGCACHE + "/" + note.token + "/image/pic.jpg").toPath());

        // Emptying the local database stands for a new device, so the list below can only come
        // from the server.
        GreenDaoManager.getInstance().clear();
        List<NoteIndex> listed = load(null);
        assertEquals(1, listed.size());
        assertEquals("带图的", listed.get(0).getTitle());
        // The index fetched from the server is written to the local store afterwards, not before
        // the load returns.
        await(() -> indexes.queryByNoteId(note.token).size() == 1);

        AtomicReference<NoteBean> fetched = new AtomicReference<>();
        notes.fetchNote(note.token, new NoteManager.NoteResultCallback() {
            public void onSuccess(NoteBean noteBean) {
                fetched.set(noteBean);
            }

            public void onError(int code) {
            }
        });
        await(() -> fetched.get() != null);
        String netPath = fetched.get().getImgList().get(0).netPath;
        assertTrue(netPath.startsWith(server.url() + "attachment/"));
        // ImageLoadTask's download of an image the device doesn't have
        AtomicReference<byte[]> image = new AtomicReference<>();
        // Uses the plain GET client rather than the Retrofit API, downloading from the netPath the
        // server assigned.
        new app.note.core.net.HttpClient().get(netPath, new ResponseCallback<ResponseBody>() {
            public void successed(ResponseBody body) {
                try {
                    image.set(body.bytes());
                } catch (Exception e) {
                    // An empty array ends the wait, so a failed download shows up as an array
                    // mismatch rather than a timeout.
                    image.set(new byte[0]);
                }
            }

            public void failed() {
                image.set(new byte[0]);
            }
        });
        await(() -> image.get() != null);
        assertArrayEquals(sent, image.get());
    }

    @Test
    public void conflictingEditsKeptAsACopyWhenTheIndexesAreMerged() throws Exception {
        NoteBean note = save("原来的", "随记", null);
        SyncManager.getInstance().syncAll();
        await(() -> synced(note.token));
        // The server is now at version 2, while the local note still builds on version 1.
        modifyElsewhere(note.token, "别处改的");

        // NewNoteActivity saves an edit that is not synced yet
        NoteBean edited = stored(note.token);
        edited.title = "本机改的";
        // A local version 2 based on lastVersion 1 clashes with the server's own version 2 based
        // on 1.
        edited.version = "2";
        new NotePresenter(note.token).update(indexOf(edited), edited);

        indexes.setMode(0);
        List<NoteIndex> merged = load(null);
        assertEquals(2, merged.size());
        // The two entries come back in no fixed order, so the copy is picked out by its title
        // prefix.
        NoteIndex copy = merged.get(0).getTitle().startsWith("【冲突】") ? merged.get(0) : merged.get(1);
        assertEquals("【冲突】本机改的", copy.getTitle());
        // The copy gets a new note id. The original keeps its id and takes the server's title.
        assertNotEquals(note.token, copy.getNoteId());
        assertEquals("【冲突】本机改的", stored(copy.getNoteId()).title);
        await(() -> "别处改的".equals(indexes.queryByNoteId(note.token).get(0).getTitle())); // stored by an async session

        // the copy goes up as a note of its own
        await(() -> indexes.queryByNoteId(note.token).size() == 1 && indexes.queryByNoteId(copy.getNoteId()).size() == 1);
        SyncManager.getInstance().syncAll();
        // The copy's lastVersion becomes "1" once it has been uploaded as a new note.
        await(() -> "1".equals(stored(copy.getNoteId()).lastVersion));
    }

    @Test
    public void conflictingEditsKeptAsACopyWhenTheServerHasMoreNotes() throws Exception {
        NoteBean note = save("原来的", "随记", null);
        SyncManager.getInstance().syncAll();
        await(() -> synced(note.token));
        modifyElsewhere(note.token, "别处改的");
        modifyElsewhere(UUID.randomUUID().toString(), "别处新建的");

        NoteBean edited = stored(note.token);
        edited.title = "本机改的";
        edited.version = "2";
        new NotePresenter(note.token).update(indexOf(edited), edited);

        indexes.setMode(0);
        List<NoteIndex> merged = load(null);
        // Three entries: the original, the note created on the server, and the local copy.
        assertEquals(3, merged.size());
        NoteIndex copy = merged.stream().filter(i -> i.getTitle().startsWith("【冲突】")).findFirst().get();
        assertEquals("【冲突】本机改的", copy.getTitle());
        await(() -> indexes.queryByNoteId(copy.getNoteId()).size() == 1);
        // The copy's index must carry the same rootVersion as the copy's note.
        assertEquals(stored(copy.getNoteId()).rootVersion, indexes.queryByNoteId(copy.getNoteId()).get(0).getRootVersion());
    }

    @Test
    public void offlineLoadListsTheNotesOnTheDevice() {
        NoteBean note = save("离线的", "随记", null);
        await(() -> indexes.queryByNoteId(note.token).size() == 1);
        // NetworkUtils asks the application it was first given (Utils.getApp())
        ConnectivityManager network = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the load take its offline path. The finally block restores
        // it for later code in the same process.
        shadowOf(network).setActiveNetworkInfo(null);
        List<NoteIndex> listed;
        try {
            indexes.setMode(0);
            listed = load(null);
        } finally {
            shadowOf(network).setActiveNetworkInfo(online);
        }
        assertEquals(1, listed.size());
        assertEquals("离线的", listed.get(0).getTitle());
    }

    @Test
    public void outOfDateUploadKeptAsACopyByTheServer() throws Exception {
        NoteBean note = save("原来的", "随记", null);
        NotePresenter presenter = new NotePresenter(note.token);
        // Here addIndex, not syncAll, is what brings version 1 to the server.
        presenter.addIndex(indexOf(note));
        await(() -> synced(note.token));
        modifyElsewhere(note.token, "别处改的");

        // NewNoteActivity saves an edit of version 1 and hands its index to the presenter
        NoteBean edited = stored(note.token);
        edited.title = "本机改的";
        edited.version = "2";
        NoteIndex index = indexOf(edited);
        presenter.update(index, edited);
        // Sends version 2, built on version 1, while the server is already at version 2.
        presenter.addIndex(index);

        // Once the server keeps the upload as a copy, the presenter rewrites the index's note id
        // to the copy's id.
        await(() -> !note.token.equals(index.getNoteId()));
        NoteBean copy = stored(index.getNoteId());
        assertEquals("【冲突】本机改的", copy.title);
        // Matching version and lastVersion mark the copy as already synced.
        assertEquals(copy.version, copy.lastVersion);
        // The original token has no note left in the local store.
        assertTrue(notes.findNotesByToken(note.token).isEmpty());
    }

    @Test
    public void columnBatchSavedThenReorderedAndReadOnAFreshDatabase() {
        columns.init();
        Column reading = new Column();
        reading.columnName = "读书";
        // Sort 5 places the new column after the four columns that init created.
        reading.Sort = 5;
        columns.addColumn(reading);

        List<Column> listed = observe();
        assertEquals(List.of("全部", "随记", "工作", "待办", "读书"), names(listed));
        await(() -> {
            List<Column> rows = GreenDaoManager.getInstance().getDaoSession().loadAll(Column.class);
            // Each row must have a columnId before it is reordered; the test waits until all five
            // have one.
            return rows.size() == 5 && rows.stream().allMatch(c -> c.columnId != null && !c.columnId.isEmpty());
        });

        // ColumnActivity drag: 读书 second
        listed.add(1, listed.remove(4));
        for (int i = 0; i < listed.size(); i++) {
            listed.get(i).setSort(i + 1);
        }
        columns.saveColumns(listed);
        List<String> expected = List.of("全部", "读书", "随记", "工作", "待办");
        await(() -> names(observe()).equals(expected));
        // The observed list and the stored rows sorted by Column's own ordering must both show the
        // new order.
        await(() -> names(sorted()).equals(expected));

        // another device (a fresh database) gets them in that order
        GreenDaoManager.getInstance().clear();
        assertEquals(expected, names(observe()));
        await(() -> names(sorted()).equals(expected));
    }

    @Test
    public void oldDataImportedOnceThroughTheSyncedStores() {
        DaoSession old = GreenDaoManager.getInstance().getDaoSession();
        TaskBean work = new TaskBean();
        work.token = UUID.randomUUID().toString();
        work.taskType = TaskType.WORK;
        work.title = "旧工作";
        EditData text = new EditData();
        text.editTextStr = "旧的正文";
        work.editDataList = new ArrayList<>(List.of(text));
        old.insert(work);
        for (String name : new String[]{"全部", "随记", "工作", "待办", "读书"}) {
            ColumnBean bean = new ColumnBean();
            bean.columnName = name;
            old.insert(bean);
        }

        // MainActivity.initViews, on two starts
        for (int i = 0; i < 2; i++) {
            notes.init();
            indexes.initStore();
            columns.init();
        }

        assertEquals("工作", stored(work.token).getCategoryName());
        assertEquals(1, old.loadAll(NoteBean.class).size());
        assertEquals(1, old.loadAll(NoteIndex.class).size());
        assertEquals("旧工作", indexes.queryByNoteId(work.token).get(0).getTitle());
        assertEquals(List.of("全部", "随记", "工作", "待办", "读书"), names(observe()));
    }

    /** An edit made on another device: the server's note moves on to version 2. */
    void modifyElsewhere(String token, String title) throws Exception {
        MediaType json = MediaType.parse("application/json; charset=utf-8");
        Map<String, RequestBody> form = new HashMap<>();
        form.put("UserId", RequestBody.create(json, FreenoteApplication.userId));
        form.put("strEntity", RequestBody.create(json, "{\"token\":\"" + token + "\",\"title\":\"" + title
                + "\",\"categoryName\":\"随记\",\"version\":\"2\",\"lastVersion\":\"1\"}"));
        // Synchronous modify call with an empty file map, so no attachments change on the server.
        assertTrue(HttpClient.getInstance().getApi(Const.getServerUrl())
                .modifyNote(form, new HashMap<>()).execute().body().isSuccess());
    }

    String picture() throws Exception {
        File file = new File(FreenoteApplication.getAppContext().getCacheDir(), "pic.jpg");
        // An 8x8 red bitmap gives the JPEG real pixel data to upload and compare.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** NewNoteActivity's new note, saved through NotePresenter.saveNote. */
    NoteBean save(String title, String column, String imagePath) {
        NoteBean note = new NoteBean();
        note.token = UUID.randomUUID().toString();
        note.title = title;
        note.categoryName = column;
        note.createTime = System.currentTimeMillis();
        // A new note starts at version 1 over lastVersion 0, meaning it has never been synced.
        note.version = "1";
        note.lastVersion = "0";
        note.editDataBeanList = new ArrayList<>();
        note.imgList = new ArrayList<>();
        note.audioBeanList = new ArrayList<>();
        if (imagePath != null) {
            EditDataBean image = new EditDataBean();
            image.attachMentType = "image";
            image.attachName = "pic.jpg";
            image.localPath = imagePath;
            note.editDataBeanList.add(image);
            // The same bean goes in both lists.
            note.imgList.add(image);
        }
        new NotePresenter(note.token).saveNote(indexOf(note), note);
        return note;
    }

    NoteIndex indexOf(NoteBean note) {
        NoteIndex index = new NoteIndex();
        index.setNoteId(note.token);
        index.setTitle(note.title);
        index.setCategoryName(note.categoryName);
        index.setCreateTime(note.createTime);
        index.setVersion(note.version);
        index.setLastVersion(note.lastVersion);
        // The index shares the note's image list rather than copying it.
        index.setImgList(note.imgList);
        return index;
    }

    /** The note as the database has it now. */
    NoteBean stored(String token) {
        // Drops cached entities so the query reads what the database holds now.
        GreenDaoManager.getInstance().getDaoSession().clear();
        List<NoteBean> found = notes.findNotesByToken(token);
        // Returns an empty NoteBean rather than null when the note is missing, so await lambdas
        // read null fields instead of throwing.
        return found.isEmpty() ? new NoteBean() : found.get(0);
    }

    /** The note and its index are written back as synced (version 1 uploaded). */
    boolean synced(String token) {
        // lastVersion "1" on the note means version 1 reached the server.
        if (!"1".equals(stored(token).lastVersion)) {
            return false;
        }
        List<NoteIndex> index = indexes.queryByNoteId(token);
        return index.size() == 1 && "1".equals(index.get(0).getLastVersion());
    }

    List<NoteIndex> load(String column) {
        AtomicReference<List<NoteIndex>> loaded = new AtomicReference<>();
        indexes.loadByCategory(column, new NoteIndexManager.LoadCallback() {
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

    List<Column> observe() {
        AtomicReference<List<Column>> loaded = new AtomicReference<>();
        // Keeps whichever list the callback delivers; await returns once the first one arrives.
        columns.observeColumns(loaded::set);
        await(() -> loaded.get() != null);
        return loaded.get();
    }

    static List<Column> sorted() {
        List<Column> rows = GreenDaoManager.getInstance().getDaoSession().loadAll(Column.class);
        // Sorted by Column's natural ordering, as the screens list them.
        java.util.Collections.sort(rows);
        return rows;
    }
}
