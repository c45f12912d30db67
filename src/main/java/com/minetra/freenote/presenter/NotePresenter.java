/*
 * Loads and saves a single note for a NoteView, identified by the noteId given to the constructor.
 * Each write updates both the index in NoteIndexManager and the note body in NoteManager, then
 * switches the index manager to mode 1. addIndex hands an index to SyncManager on its own.
 */
package com.minetra.freenote.presenter;

import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;

import app.note.core.contract.NoteView;
import app.note.importer.NoteManager;
import app.sync.SyncManager;
import app.note.index.NoteIndexManager;
import app.note.core.util.LogUtils;

import java.util.List;

public class NotePresenter extends BasePresenter<NoteView> {

    public NoteManager noteRepository;
    public NoteIndexManager noteIndexRepository;
    public String noteId;
    public SyncManager indexCache;

    public NotePresenter(String noteId) {
        this.noteId = noteId;
        noteRepository = NoteManager.getInstance();
        noteIndexRepository = NoteIndexManager.getInstance();
        indexCache = SyncManager.getInstance();

    }

    public void saveNote(NoteIndex index, NoteBean note) {
        // New notes use writeIndex and saveNote, while update uses rewriteIndex and updateNote
        // instead. In both, the index is written before the note body.
        noteIndexRepository.writeIndex(index);
        noteRepository.saveNote(note);
        noteIndexRepository.setMode(1);
    }

    @Override
    public void initData() {

        noteRepository.fetchNote(noteId, new NoteManager.NoteResultCallback() {
            @Override
            public void onSuccess(NoteBean note) {
                if (isViewAttached()) {
                    // A successful fetch that returns a null note shows nothing, leaving the view
                    // as it was.
                    if (note != null) {
                        getView().showNote(note);
                    }
                }
            }

            @Override
            public void onError(int code) {

                if (isViewAttached()) {
                    getView().showError(code);
                }
                LogUtils.log("");
            }
        });

    }

    public void update(NoteIndex index, NoteBean note) {
        noteIndexRepository.rewriteIndex(index);
        noteRepository.updateNote(note);
        noteIndexRepository.setMode(1);
    }


    public NoteBean getNoteById(String noteId) {
        // When several notes match the id, the first is returned; no match or a null list gives
        // null.
        List<NoteBean> notes = noteRepository.findNotesByToken(noteId);
        if (notes != null && notes.size() > 0) {
            return notes.get(0);
        } else {
            return null;
        }
    }

    public void addIndex(NoteIndex index) {
        indexCache.syncNote(index);
    }
}
