/*
 * Shows the notes of one column in a refreshable list, fed by a NoteIndexPresenter built for that
 * column and, during a search, by a SearchPresenter that reports to the same showNotes. initViews
 * reads the Column argument and wires the adapter and pull-to-refresh, and loadData asks the
 * presenter for data. Results arrive through the SearchView callbacks showNotes, showNoteIndex and
 * showEmpty. For the "全部" column, showNotes also rewrites the widget_note_item preferences and
 * posts EventBus messages, and updateRemindBadge recounts on a background thread. The noteIndexes
 * list is shared by the adapter and the item decoration and is refilled in place.
 */
package com.minetra.freenote.fragment.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.NetworkUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.minetra.freenote.R;
import com.minetra.freenote.adapter.TaskListAdapter;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.presenter.NoteIndexPresenter;
import com.minetra.freenote.presenter.SearchPresenter;

import app.note.core.base.BaseFragment;
import app.note.core.listener.EventCallback;
import app.note.core.contract.SearchView;
import app.note.core.util.LogUtils;
import app.note.core.util.event.EventMessage;
import app.note.core.util.event.NotifyUtils;
import core.note.app.widget.decoration.TaskItemDecoration;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class TypeNameTasksFragment extends BaseFragment<SearchView,NoteIndexPresenter> implements SearchView{

    public RecyclerView task_list;
    public LinearLayout empty_view;
    public SmartRefreshLayout refresh_layout;
    public ConstraintLayout loading_container;

    public List<NoteIndex> noteIndexes;
    public TaskListAdapter taskAdapter;
    public Column column;
    /**
     * Set by onHiddenChanged. While it is true, showNotes returns at once and the list, refresh
     * spinner and loading view stay as they were.
     */
    public boolean hidden;
    public SearchPresenter searchPresenter;
    /**
     * True only while search() runs, so the widget and EventBus handling for "全部" is skipped for
     * search results.
     */
    private boolean searching;

    public TypeNameTasksFragment() {
        new EventMessage();
    }

    /**
     * initViews reads a Column from the arguments under the key "columnName", so the Bundle passed
     * here is expected to carry it.
     */
    public static TypeNameTasksFragment newInstance(Bundle args){
        TypeNameTasksFragment typeNameTasksFragment  = new TypeNameTasksFragment();
        if (args != null) {
            typeNameTasksFragment.setArguments(args);
        }
        return typeNameTasksFragment;
    }

    @Override
    public NoteIndexPresenter createPresenter() {
        NoteIndexPresenter noteIndexPresenter = null;
        // Falls back to the fixed name "随记" whenever column has not been assigned yet at the time
        // of the call.
        if (column != null) {
            noteIndexPresenter = new NoteIndexPresenter(column.columnName);
        } else {
            noteIndexPresenter = new NoteIndexPresenter("随记");
        }
        return noteIndexPresenter;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return inflater.inflate(R.layout.fragment_all_task, container, false);
    }

    @Override
    public void initViews() {
        // Comes first because the select-mode check below and updateRemindBadge both read column.
        column = (Column) getArguments().getSerializable("columnName");
        initPresenter();
        setRefreshListener();

        noteIndexes = new ArrayList<>();
        taskAdapter = new TaskListAdapter(getContext(),noteIndexes);
        // Only the "全部" column puts the adapter into select mode.
        if (StringUtils.equals("全部", column.getColumnName())) {
            taskAdapter.setSelectMode(true);
        }
        // The adapter's callback triggers a full reload through loadData, which also clears the
        // selection.
        taskAdapter.setEventCallback(new EventCallback() {
            @Override
            public void onCallback() {
                loadData();
            }
        });
        taskAdapter.setDataChangeListener(new TaskListAdapter.DataChangeListener() {
            @Override
            public void onDataChanged(List<NoteIndex> noteIndexes) {
                // This only shows the empty view. The visibility is set again by the next
                // showNotes.
                if (noteIndexes != null && noteIndexes.size() <= 0) {
                    empty_view.setVisibility(View.VISIBLE);
                }
                updateRemindBadge();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        task_list.setLayoutManager(layoutManager);
        // The decoration gets the same list the adapter holds, so both see every clear/addAll in
        // showNotes.
        TaskItemDecoration timelineItemDecoration = new TaskItemDecoration(noteIndexes);
        task_list.addItemDecoration(timelineItemDecoration);
        task_list.setAdapter(taskAdapter);
    }

    public final void setRefreshListener() {
        refresh_layout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                LogUtils.log("load_onRefresh");
                // Reload results come back through showNotes or showEmpty, and both end the
                // spinner with finishRefresh.
                presenter.reload();
            }
        });
    }

    @Override
    public void showNoteIndex(NoteIndex event) {
        // Finds the changed row by NoteIndex equality. A note that is not in the current list is
        // ignored, so only an already shown row is redrawn.
        if (noteIndexes.contains(event)) {
            LogUtils.log("upload notifyDataSetChanged__" + event.getTitle() + "_" + event.getVersion() + "_" + event.getLastVersion());
            int index = noteIndexes.indexOf(event);
            taskAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void loadData() {
        try {
            presenter.initData();
            // The selection is cleared only after initData returns. An exception from either call
            // is just printed, so the list stays as it was.
            taskAdapter.clearSelection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showNotes(List<NoteIndex> noteIndexList) {

        try {
            if (hidden) {
                return;
            }

            // The widget and EventBus side effects apply only to the unsearched "全部" list, so
            // search results and other columns never overwrite the widget data.
            if (!searching && !ObjectUtils.isEmpty(column) && StringUtils.equals("全部", column.getColumnName())) {
                // Only a one-note result whose service type is non-empty posts a type-1020
                // message. Empty or larger lists post nothing here.
                if (!ObjectUtils.isEmpty(noteIndexList) && noteIndexList.size() == 1) {
                    if (!StringUtils.isEmpty(noteIndexList.get(0).getNoteServiceType())) {
                        EventMessage eventMessage = new EventMessage();
                        eventMessage.type = 1020;
                        EventBus.getDefault().post(eventMessage);
                    }
                }

                //保存小部件的数据
                SPUtils.getInstance("widget_note_item").clear();
                // Slot 0 takes the first unlocked note in category "待办", and slot 1 takes the
                // first unlocked note of any other category. For example, [locked 待办 note, 待办 note
                // A, other note B] stores A in slot 0 and B in slot 1. A slot with no match stays
                // empty because the file was cleared just above.
                if (noteIndexList.size() > 0) {
                    for (int i = 0; i < noteIndexList.size(); i++) {
                        NoteIndex note = noteIndexList.get(i);
                        if (StringUtils.equals("待办", note.getCategoryName()) && !note.getIsLock()) {
                            NoteIndex todo = noteIndexList.get(i);
                            SPUtils.getInstance("widget_note_item").put("title0", todo.getTitle());
                            SPUtils.getInstance("widget_note_item").put("time0", todo.getMakeTime());
                            SPUtils.getInstance("widget_note_item").put("todoTime0", todo.getRemindTime());
                            SPUtils.getInstance("widget_note_item").put("category0", todo.getCategoryName());
                            SPUtils.getInstance("widget_note_item").put("note0id", todo.getNoteId());
                            break;
                        }
                    }
                }

                if (noteIndexList.size() > 0) {
                    for (int i = 0; i < noteIndexList.size(); i++) {
                        NoteIndex note = noteIndexList.get(i);
                        if (!StringUtils.equals("待办", note.getCategoryName()) && !note.getIsLock()) {
                            NoteIndex todo = noteIndexList.get(i);
                            SPUtils.getInstance("widget_note_item").put("title1", todo.getTitle());
                            SPUtils.getInstance("widget_note_item").put("time1", todo.getMakeTime());
                            SPUtils.getInstance("widget_note_item").put("todoTime1", todo.getRemindTime());
                            SPUtils.getInstance("widget_note_item").put("category1", todo.getCategoryName());
                            SPUtils.getInstance("widget_note_item").put("note1id", todo.getNoteId());
                            break;
                        }
                    }
                }
            }

            // The list is refilled in place instead of replaced, because the adapter and the
            // TaskItemDecoration hold this same list object.
            this.noteIndexes.clear();
            this.noteIndexes.addAll(noteIndexList);
            taskAdapter.notifyDataSetChanged();

            if (noteIndexList == null || noteIndexList.size() <= 0) {
                empty_view.setVisibility(View.VISIBLE);
                task_list.setVisibility(View.GONE);
            } else {
                // A non-empty list made only of locked notes is shown like an empty one, as
                // isEmptyData decides.
                if (isEmptyData(noteIndexList)) {
                    empty_view.setVisibility(View.VISIBLE);
                    task_list.setVisibility(View.GONE);
                } else {
                    empty_view.setVisibility(View.GONE);
                    task_list.setVisibility(View.VISIBLE);
                }
            }
            refresh_layout.finishRefresh();
            if (loading_container.getVisibility() == View.VISIBLE) {
                loading_container.setVisibility(View.GONE);
            }
            updateRemindBadge();

            // Posts a type-1013 message after every displayed result, including the empty list
            // that showEmpty passes in.
            EventMessage eventMessage = new EventMessage();
            eventMessage.type = 1013;
            EventBus.getDefault().post(eventMessage);
        } catch (Exception e) {
            // Failures are logged with this fragment's identity and swallowed, and the steps after
            // the failing one do not run.
            LogUtils.log("fragment : " + this);
            e.printStackTrace();
        }


    }

    /**
     * True when every note is locked: the adapter collapses locked rows, so the list would look
     * empty.
     */
    public boolean isEmptyData(List<NoteIndex> noteIndexList) {
        // Returns false at the first unlocked note. An empty list returns true, but showNotes
        // checks for emptiness before calling this.
        for (NoteIndex index : noteIndexList) {
            if (!index.getIsLock()) {
                return false;
            }
        }
        return true;
    }

    public void updateRemindBadge() {
        // Each call starts a new thread for countNotes. The result goes to NotifyUtils.send under
        // code 1008, true when at least one note is counted and false otherwise.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Other columns do nothing here, so only the "全部" list drives this notification.
                if ("全部".equals(column.columnName)) {
                    int count = presenter.countNotes();
                    if (count > 0) {
                        NotifyUtils.send(1008, true);
                    } else {
                        NotifyUtils.send(1008, false);
                    }
                }
            }
        }).start();
    }

    @Override
    public void showEmpty() {
        //数据加载失败 (or nothing found): shown as an empty list
        showNotes(new ArrayList<NoteIndex>());

        // showNotes already does this unless the fragment is hidden or showNotes throws. Repeating
        // it here also clears the spinner and the loading view in those cases.
        refresh_layout.finishRefresh();
        if (loading_container.getVisibility() == View.VISIBLE) {
            loading_container.setVisibility(View.GONE);
        }
        // The toast appears only when NetworkUtils.isConnected() is true. The refresh and loading state are
        // reset either way.
        if (NetworkUtils.isConnected()) {
            Toast.makeText(getContext(),"数据加载失败",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisibleToUser) {

    }

    /**
     * Lists the notes found for the keyword (SearchPresenter leaves out locked and deleted ones)
     * through showNotes; an empty keyword lists this column's notes again.
     */
    public void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            loadData();
            return;
        }
        // The search presenter is created on the first non-empty keyword, kept for later searches
        // and attached with this fragment as its view.
        if (searchPresenter == null) {
            searchPresenter = new SearchPresenter();
            searchPresenter.attachView(this);
        }
        // The search answers on this thread, so only its own showNotes sees the flag.
        searching = true;
        searchPresenter.search(keyword);
        searching = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Read by showNotes, which skips results that arrive while the fragment is hidden.
        this.hidden = hidden;
    }
}
