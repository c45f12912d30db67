/*
 * Queues note uploads and reports their progress as NotifyUtils events. A lazily created singleton
 * owns a TaskPool, whose working and idle callbacks send 1005 and 1006 and update poolState.
 * syncNote wraps one index in a NoteUploader and maps its outcome to 1003, 1002 or 1004. syncAll
 * scans every index on a new thread and queues the notes that have unsynced changes and are not
 * deleted.
 */
package app.sync;

import com.minetra.freenote.bean.NoteIndex;

import app.note.index.NoteIndexManager;
import app.note.core.util.LogUtils;
import app.note.core.util.event.NotifyUtils;

import java.util.List;

public class SyncManager {


    public TaskPool taskPool;

    public NoteIndexManager noteRepo;

    public static SyncManager instance = null;


    public SyncManager() {
        taskPool = new TaskPool();
        taskPool.setPoolListener(new TaskPool.PoolListener() {
            @Override
            public void onWorking() {
                NotifyUtils.send(1005, null);
                LogUtils.log("threadManager pool working");
                // poolState is written after the notification is sent, so listeners reacting to
                // 1005 may still read the previous state.
                poolState = 2;
            }

            @Override
            public void onIdle() {
                NotifyUtils.send(1006, null);
                LogUtils.log("threadManager pool idle");
                poolState = 1;

            }
        });
        noteRepo = NoteIndexManager.getInstance();
    }

    // 1 = idle, 2 = working
    public int poolState;


    public static SyncManager getInstance() {

        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager();
                }
            }
        }

        return instance;
    }

    public void syncNote(final NoteIndex noteIndex) {

        NoteUploader uploader = new NoteUploader(noteIndex, new SyncCallback() {
            @Override
            public void onResult(int code, NoteIndex noteIndex) {
                // Code 1 sends the updated index with 1003; any other code, which NoteUploader
                // reports only as 2 for a fork, sends 1002 without data.
                if(code == 1){
                    NotifyUtils.send(1003, noteIndex);}
                else{
                    NotifyUtils.send(1002, null);
                }
            }

            @Override
            public void failed() {
                NotifyUtils.send(1004, null);
            }
        });

        taskPool.execute(uploader);

    }

    public void syncAll() {

        //判断index 版本：
        new Thread(new Runnable() {
            @Override
            public void run() {

                // A null category loads the whole index list.
                List<NoteIndex> notes = noteRepo.listByCategory(null);

                if (notes == null || notes.size() <= 0) {
                    return;
                }
                int syncCount = 0;
                for (int i = 0; i < notes.size(); i++) {
                    NoteIndex note = notes.get(i);

                    // Versions are compared as integers, so version "3" with lastVersion "2" is
                    // queued while equal values are skipped.
                    if (Integer.parseInt(note.getVersion()) > Integer.parseInt(note.getLastVersion())
                    &&!note.getIsDel()) {
                        syncNote(note);
                        syncCount++;
                    }
                    // 1009 is sent only when the scan reaches the last entry without queuing
                    // anything; an empty list returns earlier and sends nothing.
                    if (i == notes.size() - 1) {

                        if(syncCount == 0){
                            NotifyUtils.send(1009, null);
                        }
                    }

                }
            }
        }).start();


    }


}
