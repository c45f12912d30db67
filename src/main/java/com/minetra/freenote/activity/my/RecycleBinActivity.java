/*
 * Lists the notes that RecycleBinPresenter loads when loadData runs. It keeps one list object,
 * which the adapter was built on, and refills it on each showNotes or showEmpty. The adapter's
 * restore and delete callbacks hand back its list after a change, and the activity uses them only
 * to switch between the list and the empty view. showNoteIndex redraws a single row when its note
 * is among those shown.
 */
package com.minetra.freenote.activity.my;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.PresenterActivity;
import com.minetra.freenote.adapter.RecycleBinAdapter;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.presenter.RecycleBinPresenter;
import com.minetra.freenote.view.freenote_bar.AbsFreenoteBar;
import com.minetra.freenote.view.freenote_bar.FreenoteNavigationBar;

import app.note.core.contract.SearchView;
import lib.freenote.core.view.decoration.VerticalSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * "回收站" of the my tab: the deleted notes (RecycleBinAdapter). A long press on a note offers to
 * restore it or to delete it for good.
 */
public class RecycleBinActivity extends PresenterActivity<SearchView, RecycleBinPresenter> implements SearchView {

    public FreenoteNavigationBar recycle_bar;
    public RecyclerView recycle_list;
    public TextView recycle_empty_view;

    /**
     * Shared with the adapter from initViews on; it is cleared and refilled but never reassigned,
     * so the adapter always sees the current data.
     */
    public List<NoteIndex> deletedNotes;
    public RecycleBinAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_recycle_bin;
    }

    @Override
    public void initViews() {
        recycle_bar = findViewById(R.id.recycle_bar);
        recycle_list = findViewById(R.id.recycle_list);
        recycle_empty_view = findViewById(R.id.recycle_empty_view);
        recycle_bar.setmOnActionListener(new AbsFreenoteBar.OnActionListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onSave() {
            }
        });

        deletedNotes = new ArrayList<>();
        adapter = new RecycleBinAdapter(this, deletedNotes);
        adapter.setOnRestoreListener(new RecycleBinAdapter.OnRestoreListener() {
            @Override
            public void onRestored(List<NoteIndex> indeces) {
                // If the list is empty after a restore, the empty view shows instead of a blank
                // list.
                showEmptyView(indeces.isEmpty());
            }
        });
        adapter.setOnDeleteListener(new RecycleBinAdapter.OnDeleteListener() {
            @Override
            public void onDeleted(List<NoteIndex> indeces) {
                // The same switch applies after a note is deleted for good.
                showEmptyView(indeces.isEmpty());
            }
        });
        recycle_list.setLayoutManager(new LinearLayoutManager(this));
        recycle_list.addItemDecoration(new VerticalSpaceDecoration());
        recycle_list.setAdapter(adapter);
    }

    @Override
    public RecycleBinPresenter createPresenter() {
        return new RecycleBinPresenter();
    }

    @Override
    public void loadData() {
        presenter.initData();
    }

    @Override
    public void showNotes(List<NoteIndex> noteIndexes) {
        deletedNotes.clear();
        deletedNotes.addAll(noteIndexes);
        // selectedPosition belongs to the list being replaced, so it is reset before the rows are
        // rebound.
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        showEmptyView(deletedNotes.isEmpty());
    }

    @Override
    public void showEmpty() {
        deletedNotes.clear();
        adapter.notifyDataSetChanged();
        showEmptyView(true);
    }

    @Override
    public void showNoteIndex(NoteIndex noteIndex) {
        // -1 when the note is not shown; in that case no row is redrawn.
        int index = deletedNotes.indexOf(noteIndex);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    public void showEmptyView(boolean empty) {
        // Exactly one of the empty view and the list is visible at a time.
        recycle_empty_view.setVisibility(empty ? View.VISIBLE : View.GONE);
        recycle_list.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
