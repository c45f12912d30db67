package testsupport;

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
import app.sync.SyncManager;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

/** Each test is a new start of the app, with a new database: the stores' singletons of an earlier test go. */
public final class NewProcess {

    public static void clearStores() {
        LocalNoteManager.instance = null;
        SyncNoteManager.instance = null;
        LocalNoteIndexStore.instance = null;
        RemoteNoteIndexStore.instance = null;
        NoteIndexManager.instance = null;
        LocalColumnRepository.instance = null;
        RemoteColumnRepository.instance = null;
        ColumnManager.instance = null;
        SyncManager.instance = null;
        NoteManager.SingletonHolder.instance = new NoteManager();
    }

    /** Lets the database work a test left running (greenDAO's async executor) answer in that test, not in the next one's. */
    public static void finishDatabaseWork() throws ReflectiveOperationException {
        Field pool = Class.forName("org.greenrobot.greendao.async.AsyncOperationExecutor").getDeclaredField("executorService");
        pool.setAccessible(true);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(null);
        MainLooperWait.await(() -> executor.getActiveCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
