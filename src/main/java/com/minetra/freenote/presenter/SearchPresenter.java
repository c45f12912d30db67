/*
 * Runs text searches over the note index and shows only the visible hits. search hands the keyword
 * to the shared NoteIndexManager. Its onLoaded callback then filters out deleted and locked notes,
 * sorts the rest in NoteIndex's natural order and passes them to the view when one is present.
 */
package com.minetra.freenote.presenter;

import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.NoteIndex;

import app.note.core.contract.SearchView;
import app.note.index.NoteIndexManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索页的presenter
 */
public class SearchPresenter extends BasePresenter<SearchView> {

    public NoteIndexManager searcher;

    public SearchPresenter(){
        searcher = NoteIndexManager.getInstance();
    }

    @Override
    public void initData() {

    }

    public void search(String keyword) {
        searcher.searchByText(keyword,new NoteIndexManager.LoadCallback(){

            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(List<NoteIndex> results) {
                // filterNotes always returns a new list, so the sort never reorders the list the
                // index manager delivered.
                List<NoteIndex> filterList = filterNotes(results);
                Collections.sort(filterList);
                SearchView view = getView();
                if (view != null) {
                    view.showNotes(filterList);
                }
            }
        });
    }

    /**
     * 过滤掉加密笔记和被删除的笔记
     */
    public List<NoteIndex> filterNotes(List<NoteIndex> notes) {
        List<NoteIndex> filterList = new ArrayList<>();
        // A null or empty result yields an empty list, so the view is still called, with no notes.
        if (notes != null && notes.size() > 0) {
            for (NoteIndex noteIndex : notes) {
                if (noteIndex.getIsDel() || noteIndex.getIsLock()) continue;
                filterList.add(noteIndex);
            }
        }
        return filterList;
    }
}
