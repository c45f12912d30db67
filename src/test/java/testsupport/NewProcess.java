package testsupport;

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
}
