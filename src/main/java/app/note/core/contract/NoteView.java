package app.note.core.contract;

import com.minetra.freenote.bean.NoteBean;

/**
 * The note editor: the loaded note, or the error code of a failed load.
 */
public interface NoteView {

    void showNote(NoteBean noteBean);

    void showError(int code);
}
