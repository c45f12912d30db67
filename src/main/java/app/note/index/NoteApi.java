package app.note.index;

import com.minetra.freenote.bean.NoteIndexInfo;

import app.net.noteindex.NoteIndexRequest;
import app.note.core.net.ResponseCallback;

import java.util.Map;

/**
 * The note index calls of the index stores.
 */
public class NoteApi {

    public static void requestNoteIndex(Map map, ResponseCallback<NoteIndexInfo> callback) {
        new NoteIndexRequest().send(map, callback);
    }
}
