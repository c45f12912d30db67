/*
 * Receives a NoteUploader outcome: onResult with code 1 or 2, or failed.
 */
package app.sync;

import com.minetra.freenote.bean.NoteIndex;

public interface SyncCallback {

    void onResult(int code, NoteIndex index);

    void failed();


}
