/*
 * Contract shared by the local and remote index stores: NoteIndexManager forwards each of its
 * calls to the same-named method here on the selected implementation. Methods taking a callback
 * report through it, while the query and select methods return lists directly.
 */
package app.note.index;

import com.minetra.freenote.bean.NoteIndex;

import java.util.List;

public interface NoteIndexStore {
    void init();
    void saveIndex(NoteIndex index);
    /**
     * type receives the actionType given to NoteIndexManager.saveIndexWithCallback.
     */
    void saveIndexWithCallback(NoteIndex index,int type,NoteIndexManager.OperationCallback callback);

    void searchByText(String query, NoteIndexManager.LoadCallback callback);
    void loadByCategory(String category, NoteIndexManager.LoadCallback callback);
    List<NoteIndex> queryByDay(int year, int month, int day);
    List<NoteIndex> listByCategory(String category);
    List<NoteIndex> queryLatestByCategory(String category);
    List<NoteIndex> queryPendingReminders();
    List<NoteIndex> queryByNoteId(String noteId);
    
    void updateIndex(NoteIndex index);
    void deleteByServiceType(String serviceType);
    void clearByToken(String noteId);
    void rewriteIndex(NoteIndex index);
    void removeIndex(NoteIndex index);
    List<NoteIndex> selectDeleted(List<NoteIndex> indices);
    List<NoteIndex> selectNotDeleted(List<NoteIndex> indices);
    
    void writeIndex(NoteIndex index);
    void recycleCategory(String category);
    void setMode(int mode);
    int getMode();
}
