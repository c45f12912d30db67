/*
 * Contract that both note managers implement, so NoteManager can swap between them without
 * changing its callers.
 */
package app.note.importer;

import com.minetra.freenote.bean.NoteBean;

import java.util.List;

public interface NoteService {
        void removeNote(String token);

        void recycleCategory(String categoryName);

        void updateNote(NoteBean noteBean);

        void saveNote(NoteBean noteBean);

        void restoreNote(String token);

        void trashNote(String token);

        /**
         * The only lookup that returns its result directly instead of through a callback.
         */
        List<NoteBean> findNotesByToken(String token);

        void setLock(String token, boolean isLock, NoteManager.OperationCallback callback);

        void setFavourite(String token, boolean isStar, NoteManager.OperationCallback callback);

        void setDone(String token, boolean isStar, NoteManager.OperationCallback callback);

        /**
         * flag selects the property: 0 favourite, 1 done, 2 lock, in both implementations.
         */
        void setProperty(String token, int flag, boolean isSelected, NoteManager.OperationCallback callback);

        void fetchNote(String token, NoteManager.NoteResultCallback callback);

        void init();

        void deleteByServiceType(String serviceType);
        void setMode(int mode);
}
