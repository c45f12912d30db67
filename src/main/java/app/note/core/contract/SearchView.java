package app.note.core.contract;

import com.minetra.freenote.bean.NoteIndex;

import java.util.List;

/**
 * A screen that lists notes: the loaded list, one note changed, or nothing found.
 */
public interface SearchView {

    void showEmpty();

    void showNotes(List<NoteIndex> noteIndexes);

    void showNoteIndex(NoteIndex noteIndex);
}
