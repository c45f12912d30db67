/*
 * Manages note columns for a HomeView: adding, deleting and renaming them through ColumnManager
 * while keeping the notes and indexes that carry a column's name in step. It holds four shared
 * instances obtained via getInstance: ColumnManager for the column list, NoteManager for note
 * bodies, NoteIndexManager for indexes and SyncManager for uploads. initData subscribes the view
 * to column updates, and release asks the sync manager to sync everything.
 */
package com.minetra.freenote.presenter;

import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;

import app.note.core.contract.HomeView;
import app.note.base.ColumnManager;
import app.note.importer.NoteManager;
import app.note.index.NoteIndexManager;
import app.sync.SyncManager;

import java.util.List;

public class ColumnPresenter extends BasePresenter<HomeView> {
    public ColumnManager columnRepository;

    public NoteManager columnStore;
    public NoteIndexManager noteIndexStore;

    public SyncManager indexSync;

    public ColumnPresenter() {

        columnRepository = ColumnManager.getInstance();
        columnRepository.setMode(0);
        columnStore = NoteManager.getInstance();
        noteIndexStore = NoteIndexManager.getInstance();
        indexSync = SyncManager.getInstance();
    }

    public void addColumn(Column column) {
        columnRepository.addColumn(column);
    }

    public void deleteColumn(Column column) {
        // Notes and their indexes are recycled by the column's name before the column itself is
        // removed.
        columnStore.recycleCategory(column.columnName);
        noteIndexStore.recycleCategory(column.columnName);
        columnRepository.deleteColumn(column);
    }

    /**
     * The column's notes follow it to its new name, saved and uploaded as an edit of each note.
     */
    public void renameColumn(Column column, String columnName) {
        String oldName = column.columnName;
        // The column object is renamed in place, so the caller's instance carries the new name
        // from here on.
        column.columnName = columnName;
        columnRepository.addUniqueColumn(column);
        // Indexes are looked up under oldName, which was captured before the rename. Each index
        // gets the new category, and is rewritten and synced only after its notes are updated.
        for (NoteIndex index : noteIndexStore.listByCategory(oldName)) {
            index.setCategoryName(column.columnName);
            for (NoteBean note : columnStore.findNotesByToken(index.getNoteId())) {
                note.setCategoryName(column.columnName);
                // The version string must parse as an int, or parseInt throws and the loop stops.
                // It goes up by one per note, e.g. "3" becomes "4", and the index takes the last
                // matching note's version.
                note.version = (Integer.parseInt(note.version) + 1) + "";
                index.setVersion(note.version);
                columnStore.updateNote(note);
            }
            noteIndexStore.rewriteIndex(index);
            indexSync.syncNote(index);
        }
    }


    @Override
    public void initData() {
        columnRepository.observeColumns(new ColumnManager.ColumnListCallback() {
            @Override
            public void onResult(List<Column> cols) {
                HomeView view = getView();
                // The view is read once into a local, so the null check and the call use the same
                // reference.
                if (view != null) {
                    view.showColumns(cols);
                }
            }
        });
        columnRepository.setMode(1);
    }

    public void release() {
        indexSync.syncAll();
    }
}
