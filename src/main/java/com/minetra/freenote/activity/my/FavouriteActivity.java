/*
 * The presenter loads the notes of the "全部" category, and showNotes keeps only the favourites
 * through filterFavourite, copying them into the list the adapter holds. The empty text takes the
 * list's place when there are none or when every one is locked. The adapter reports its own edits
 * through ListChangeListener, which makes the same choice. The screen stays registered with
 * EventBus from initViews until onDestroy.
 */
package com.minetra.freenote.activity.my;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.PresenterActivity;
import com.minetra.freenote.adapter.FavouriteListAdapter;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.presenter.NoteIndexPresenter;
import com.minetra.freenote.view.freenote_bar.AbsFreenoteBar;
import com.minetra.freenote.view.freenote_bar.FreenoteNavigationBar;

import app.note.core.contract.SearchView;
import lib.freenote.core.view.decoration.VerticalSpaceDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * "我的收藏" of the my tab: the notes marked favourite (FavouriteListAdapter), loaded again each
 * time the screen comes back, so notes changed in the editor show as they are now.
 */
public class FavouriteActivity extends PresenterActivity<SearchView, NoteIndexPresenter> implements SearchView {

    public FreenoteNavigationBar favourite_bar;
    public RecyclerView favourite_list;
    public TextView favourite_empty_view;

    /**
     * The adapter's backing list: cleared and refilled in place, never replaced, so the adapter
     * always reads the current contents.
     */
    public List<NoteIndex> favourites;
    public FavouriteListAdapter adapter;

    @Override
    public int getLayout() {
        return R.layout.activity_favourite;
    }

    @Override
    public void initViews() {
        favourite_bar = findViewById(R.id.favourite_bar);
        favourite_list = findViewById(R.id.favourite_list);
        favourite_empty_view = findViewById(R.id.favourite_empty_view);
        favourite_bar.setmOnActionListener(new AbsFreenoteBar.OnActionListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onSave() {
            }
        });

        favourites = new ArrayList<>();
        adapter = new FavouriteListAdapter(this, favourites);
        adapter.setListener(new FavouriteListAdapter.ListChangeListener() {
            @Override
            public void onListChanged(List<NoteIndex> noteList) {
                // The adapter passes its current list, so removing or locking a note there can
                // switch to the empty view without a reload.
                showEmptyView(isAllLocked(noteList));
            }
        });
        favourite_list.setLayoutManager(new LinearLayoutManager(this));
        favourite_list.addItemDecoration(new VerticalSpaceDecoration());
        favourite_list.setAdapter(adapter);
        // The adapter posts ACREFRESH after locking a note, which refreshData turns into a reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public NoteIndexPresenter createPresenter() {
        return new NoteIndexPresenter("全部");
    }

    @Override
    public void loadData() {
        presenter.initData();
    }

    @Override
    public void showNotes(List<NoteIndex> noteIndexes) {
        favourites.clear();
        favourites.addAll(presenter.filterFavourite(noteIndexes));
        // Resets the adapter's selectedPosition, so a position from the old list is not carried
        // over to the new one.
        adapter.selectedPosition = -1;
        adapter.notifyDataSetChanged();
        // Locked favourites keep a zero-size row, so a list of only those shows as empty.
        showEmptyView(isAllLocked(favourites));
    }

    @Override
    public void showEmpty() {
        favourites.clear();
        // The adapter is told of the clear before the empty view shows, so no stale rows are drawn
        // behind it.
        adapter.notifyDataSetChanged();
        showEmptyView(true);
    }

    @Override
    public void showNoteIndex(NoteIndex noteIndex) {
        // indexOf matches through NoteIndex.equals; a note not among the favourites gives -1 and
        // nothing is redrawn.
        int index = favourites.indexOf(noteIndex);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    public void showEmptyView(boolean empty) {
        // The two views are switched together, so exactly one of them shows.
        favourite_empty_view.setVisibility(empty ? View.VISIBLE : View.GONE);
        favourite_list.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lock box password screen, opened from the adapter's "set a password first" dialog.
        if (requestCode == LockBoxActivity.REQUEST_SET_PASSWORD) {
            // Any result of that request dismisses the adapter's dialog, whether or not a password
            // was set.
            adapter.dismissDialog();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the register in initViews; otherwise EventBus would keep a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
