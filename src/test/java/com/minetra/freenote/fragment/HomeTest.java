/*
 * Robolectric tests of the home tab, the column grid (ColumnActivity) and the column list
 * (ColumnActivity_2). Notes are saved through NotePresenter against a FreenoteServer that is
 * started and named in the freenote.server property before each test. Screens opened for a result
 * follow one order: the host's controller is paused and stopped, the child screen is built and
 * driven, its result is fed back with receiveResult, and the host is restarted and resumed.
 * openHome and openTab wait until loading containers are gone. settle advances the main looper 50
 * ms, and storedIndex clears the greenDAO session so it reads stored rows.
 */
package com.minetra.freenote.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.note.base.ColumnManager;
import com.blankj.utilcode.util.SPUtils;
import app.note.importer.NoteManager;
import app.note.index.NoteIndexManager;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.home.ColumnActivity;
import com.minetra.freenote.activity.home.ColumnActivity_2;
import com.minetra.freenote.adapter.ColumnAdapter;
import com.minetra.freenote.adapter.TaskListAdapter;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.fragment.home.TypeNameTasksFragment;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.minetra.freenote.presenter.NotePresenter;

import freenote.server.FreenoteServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shared.notes.core.touch.ItemMoveCallback;

import testsupport.MainLooperWait;
import testsupport.MyTab;
import testsupport.NewProcess;

/**
 * The home tab, the column screens and the list actions, driven the way
 * MainActivity and MyFragment show and open them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    FreenoteServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 picks a free port, and the URL is set before any activity is built.
        server = FreenoteServer.start(0);
        System.setProperty("freenote.server", server.url());
        NewProcess.clearStores();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Two notes saved in 工作 are listed on the 工作 tab; the empty 随记 tab shows its empty view until pulled down after a note is added. */
    @Test
    public void homeListsTwoNotesUnderTheirColumn() {
        saveNote("周报", "工作");
        saveNote("例会", "工作");
        HomeFragment home = openHome();
        // A fresh store has four columns, and position 2 holds 工作.
        assertEquals(4, home.columns.size());
        assertEquals("工作", home.columns.get(2).columnName);

        TypeNameTasksFragment work = openTab(home, 2);
        assertEquals(2, work.task_list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, work.task_list.getVisibility());
        List<String> titles = new ArrayList<>();
        // Reads the titles from the laid-out children, which here are the two saved rows.
        for (int i = 0; i < work.task_list.getChildCount(); i++) {
            titles.add(((TextView) work.task_list.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        assertTrue(titles.contains("周报") && titles.contains("例会"));

        // Position 1, 随记, has no notes yet.
        TypeNameTasksFragment notes = openTab(home, 1);
        assertEquals(0, notes.task_list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, notes.empty_view.getVisibility());

        // a note added to 随记, then the page pulled down: it lists the note
        saveNote("散步", "随记");
        // Calls the refresh listener directly, in place of a pull gesture.
        notes.refresh_layout.refreshListener.onRefresh(notes.refresh_layout);
        waitFor(() -> notes.task_list.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, notes.empty_view.getVisibility());
    }

    /** A column added in the grid (from the "my" tab), renamed, moved and deleted in the list (from home). */
    @Test
    public void columnAddedRenamedReorderedAndDeleted() {
        // Five cells: the four columns plus the add cell at position 4.
        ColumnActivity grid = openGrid();
        RecyclerView cells = grid.column_list;
        waitFor(() -> cells.getAdapter().getItemCount() == 5);
        cells.getChildAt(4).findViewById(R.id.column_add).performClick();
        confirmColumnDialog("读书");
        // Queried by name, so exactly one column called 读书 now exists.
        assertEquals(1, ColumnManager.getInstance().queryColumns("读书").size());

        // The controller is kept so the host can be paused, stopped and brought back around the
        // column list.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity tabs = controller.get();
        HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().findFragmentByTag("home");
        waitFor(() -> home.columns.size() == 5);
        // Starts the column list for a result; the host is stopped next, as it would be behind the
        // list.
        home.column_list_detail.performClick();
        ShadowActivity.IntentForResult started = shadowOf(tabs).getNextStartedActivityForResult();
        Intent open = started.intent;
        controller.pause().stop();
        assertEquals(ColumnActivity_2.class.getName(), open.getComponent().getClassName());
        ColumnActivity_2 list = Robolectric.buildActivity(ColumnActivity_2.class, open).setup().get();
        RecyclerView rows = list.column_list;
        // Six rows for five columns; the list holds one row beyond its columns, and after the
        // delete below it drops to five.
        waitFor(() -> rows.getAdapter().getItemCount() == 6);

        // edit mode, then rename 读书 (row 4)
        list.column_edit_btn.performClick();
        settle();
        // In edit mode the button reads 完成, and each row shows its rename button.
        assertEquals("完成", list.column_edit_btn.getText().toString());
        View rename = rows.getChildAt(4).findViewById(R.id.clu_edit);
        assertEquals(View.VISIBLE, rename.getVisibility());
        rename.performClick();
        confirmColumnDialog("小说");
        assertEquals(0, ColumnManager.getInstance().queryColumns("读书").size());
        assertEquals(1, ColumnManager.getInstance().queryColumns("小说").size());

        // drag 小说 up over 待办 and drop it
        ItemMoveCallback drag = new ItemMoveCallback();
        RecyclerView.ViewHolder moved = rows.findViewHolderForAdapterPosition(4);
        drag.onMove(rows, moved, rows.findViewHolderForAdapterPosition(3));
        drag.clearView(rows, moved);
        waitFor(() -> ColumnManager.getInstance().queryColumns("小说").get(0).Sort == 3);
        assertEquals("小说", list.columns.get(3).columnName);

        // delete it
        settle();
        View remove = rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.clu_del);
        assertTrue(remove.isShown());
        remove.performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.sure_exit).performClick();
        settle();
        assertEquals(0, ColumnManager.getInstance().queryColumns("小说").size());
        assertEquals(5, rows.getAdapter().getItemCount());

        // back home, which loads the columns again
        list.onBackPressed();
        // The list's result is handed to the host before it is restarted, which is when home
        // reloads its columns.
        shadowOf(tabs).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        controller.restart().resume();
        waitFor(() -> home.columns.size() == 4);
    }

    /**
     * A column added and picked in the "my" tab's grid is the home tab's column when going back;
     * renamed in the list, its note goes with it, here and on the server.
     */
    @Test
    public void columnPickedFromMyTabThenRenamedWithItsNote() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity tabs = controller.get();
        HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().findFragmentByTag("home");
        waitFor(() -> home.columns.size() == 4);
        MyTab.tapEntry(tabs, "栏目管理");
        Intent open = shadowOf(tabs).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        ColumnActivity grid = Robolectric.buildActivity(ColumnActivity.class, open).setup().get();
        waitFor(() -> grid.column_list.getAdapter().getItemCount() == 5);
        grid.column_list.getChildAt(4).findViewById(R.id.column_add).performClick();
        confirmColumnDialog("读书");
        // Tapping the new cell itself picks that column for the home tab.
        grid.column_list.getChildAt(4).performClick();
        shadowOf(tabs).receiveResult(open, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        controller.restart().resume();
        tabs.findViewById(R.id.rb_home).performClick();
        // Back on home, the pager has moved to the picked column at position 4.
        waitFor(() -> home.columns.size() == 5 && home.home_pager.getCurrentItem() == 4);
        assertEquals("读书", home.selectedColumn.columnName);
        TypeNameTasksFragment picked = openTab(home, 4);

        // The note goes into the picked column before that column is renamed.
        String token = saveNote("读后感", "读书");
        home.column_list_detail.performClick();
        open = shadowOf(tabs).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        ColumnActivity_2 list = Robolectric.buildActivity(ColumnActivity_2.class, open).setup().get();
        waitFor(() -> list.column_list.getAdapter().getItemCount() == 6);
        list.column_edit_btn.performClick();
        settle();
        list.column_list.getChildAt(4).findViewById(R.id.clu_edit).performClick();
        confirmColumnDialog("小说");
        // saveNote stores last version 1, so 2 shows the index was saved again after the rename.
        waitFor(() -> "2".equals(storedIndex(token).getLastVersion()));
        NoteBean note = NoteManager.getInstance().findNotesByToken(token).get(0);
        assertEquals("小说", note.categoryName);
        list.onBackPressed();
        shadowOf(tabs).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        controller.restart().resume();
        // The old page leaves once home reloads, and a new page at position 4 lists the moved
        // note.
        waitFor(() -> !picked.isAdded());
        assertEquals(1, openTab(home, 4).task_list.getAdapter().getItemCount());
    }

    /** The home tab's own column deleted in the list opened from home: home goes back to 全部. */
    @Test
    public void currentColumnDeletedInTheListHomeShowsAll() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity tabs = controller.get();
        HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().findFragmentByTag("home");
        waitFor(() -> home.columns.size() == 4);
        MyTab.tapEntry(tabs, "栏目管理");
        Intent open = shadowOf(tabs).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        ColumnActivity grid = Robolectric.buildActivity(ColumnActivity.class, open).setup().get();
        waitFor(() -> grid.column_list.getAdapter().getItemCount() == 5);
        grid.column_list.getChildAt(4).findViewById(R.id.column_add).performClick();
        confirmColumnDialog("读书");
        grid.column_list.getChildAt(4).performClick();
        shadowOf(tabs).receiveResult(open, Activity.RESULT_OK, shadowOf(grid).getResultIntent());
        controller.restart().resume();
        tabs.findViewById(R.id.rb_home).performClick();
        // Waits until home has taken the picked column as its own.
        waitFor(() -> home.columns.size() == 5 && "读书".equals(home.selectedColumn.columnName));

        home.column_list_detail.performClick();
        open = shadowOf(tabs).getNextStartedActivityForResult().intent;
        controller.pause().stop();
        ColumnActivity_2 list = Robolectric.buildActivity(ColumnActivity_2.class, open).setup().get();
        waitFor(() -> list.column_list.getAdapter().getItemCount() == 6);
        list.column_edit_btn.performClick();
        settle();
        // Deletes the row at position 4, the column added above and picked for home, and confirms
        // in the dialog.
        list.column_list.getChildAt(4).findViewById(R.id.clu_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_exit).performClick();
        settle();
        list.onBackPressed();
        shadowOf(tabs).receiveResult(open, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        controller.restart().resume();
        waitFor(() -> home.columns.size() == 4);
        // With its column gone, home falls back to 全部 at position 0.
        assertEquals("全部", home.selectedColumn.columnName);
        assertEquals(0, home.home_pager.getCurrentItem());
    }

    /** A to-do ticked done above the row whose bar is open: the bar stays on that row's note. */
    @Test
    public void todoDoneAboveTheOpenBarKeepsItOnItsNote() {
        saveNote("买菜", "待办");
        saveNote("洗衣", "待办");
        saveNote("做饭", "待办");
        HomeFragment home = openHome();
        TypeNameTasksFragment todo = openTab(home, 3);
        RecyclerView rows = todo.task_list;
        waitFor(() -> rows.getChildCount() == 3);
        // The class and field names are used as they stand. The second row's title is kept to
        // check the bar follows its note.
        TaskListAdapter.TaskItemViewHoler second = (TaskListAdapter.TaskItemViewHoler) rows.findViewHolderForAdapterPosition(1);
        String title = second.item_title.getText().toString();
        // A long press opens this row's bar.
        second.itemView.performLongClick();
        settle();

        ((TaskListAdapter.TaskItemViewHoler) rows.findViewHolderForAdapterPosition(0)).done_btn.performClick();
        settle();
        assertEquals(2, rows.getAdapter().getItemCount());
        TaskListAdapter.TaskItemViewHoler open = (TaskListAdapter.TaskItemViewHoler) rows.findViewHolderForAdapterPosition(0);
        // After the shift, the note whose bar was open sits at position 0 with its bar still
        // shown.
        assertEquals(title, open.item_title.getText().toString());
        assertEquals(View.VISIBLE, open.extra_function_container.getVisibility());
    }

    /** A search on the 全部 tab lists what it finds; the widget keeps the tab's own notes. */
    @Test
    public void searchOnAllKeepsTheWidgetNotes() {
        saveNote("散步", "随记");
        saveNote("周报", "工作");
        HomeFragment home = openHome();
        TypeNameTasksFragment all = openTab(home, 0);
        // The widget store's title1 holds 周报 after the 全部 tab loads, and the search below must
        // leave it unchanged.
        String widgetNote = SPUtils.getInstance("widget_note_item").getString("title1");
        assertEquals("周报", widgetNote);

        home.searchNotes("散步");
        settle();
        // Only 散步 matches, so the 全部 list shows one row.
        assertEquals(1, all.task_list.getAdapter().getItemCount());
        assertEquals(widgetNote, SPUtils.getInstance("widget_note_item").getString("title1"));
    }

    /** A note favourited from its row, then deleted to the recycle bin through the dialog. */
    @Test
    public void noteFavouritedThenDeletedToTheBin() {
        String token = saveNote("散步", "随记");
        HomeFragment home = openHome();
        TypeNameTasksFragment notes = openTab(home, 1);
        waitFor(() -> notes.task_list.getChildCount() == 1);
        View row = notes.task_list.getChildAt(0);

        row.findViewById(R.id.favour_btn).performClick();
        // Waits until the stored index carries the favourite flag.
        waitFor(() -> storedIndex(token).getIsFavourite());

        row.performLongClick();
        settle();
        // Looked up again after the long press, because the row may have been rebound.
        View delete = notes.task_list.getChildAt(0).findViewById(R.id.del_btn);
        assertTrue(delete.isShown());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_exit).performClick();
        settle();
        assertEquals(0, notes.task_list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, notes.empty_view.getVisibility());
        // Deleting moves the note to the bin and also drops its favourite flag.
        NoteIndex binned = storedIndex(token);
        assertTrue(binned.getIsDel());
        assertFalse(binned.getIsFavourite());
    }

    /** A column with an empty name is refused with a message; one with a name in use is added numbered. */
    @Test
    public void columnNameRefusedWhenEmptyNumberedWhenTaken() {
        ColumnActivity grid = openGrid();
        RecyclerView cells = grid.column_list;
        waitFor(() -> cells.getAdapter().getItemCount() == 5);
        cells.getChildAt(4).findViewById(R.id.column_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with the name left empty.
        dialog.findViewById(R.id.column_name_sure).performClick();
        settle();
        assertEquals("分类名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The refused name adds nothing, so the column count stays at four.
        assertEquals(4, ColumnManager.getInstance().queryColumns(null).size());

        confirmColumnDialog("工作");
        // 工作 is already taken, so the new column is stored as 工作(1).
        assertEquals(1, ColumnManager.getInstance().queryColumns("工作(1)").size());
        assertEquals(5, ColumnManager.getInstance().queryColumns(null).size());
    }

    /** Logged out and in as another account from the "my" tab, the home tab shows that account's columns and notes only. */
    @Test
    public void anotherAccountSeesItsOwnColumnsAndNotes() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity tabs = controller.get();
        HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().findFragmentByTag("home");
        waitFor(() -> home.columns.size() == 4);
        tabs.findViewById(R.id.rb_my).performClick();
        settle();
        tabs.findViewById(R.id.my_user_header).performClick();
        // Logs in with this number through the my tab.
        MyTab.logIn(tabs, server, "13800000231");
        Column column = new Column();
        column.columnName = "读书";
        // The column and note are made under the first account.
        home.presenter.addColumn(column);
        saveNote("读后感", "读书");
        MyFragment my = (MyFragment) tabs.getSupportFragmentManager().findFragmentByTag("my");

        // the same account again keeps its notes here; another one starts empty
        my.logoutEntry.performClick();
        tabs.findViewById(R.id.my_user_header).performClick();
        MyTab.logIn(tabs, server, "13800000231");
        // Logging back into the same account keeps its one note on this device.
        assertEquals(1, NoteIndexManager.getInstance().listByCategory(null).size());
        my.logoutEntry.performClick();
        tabs.findViewById(R.id.my_user_header).performClick();
        MyTab.logIn(tabs, server, "13800000232");
        tabs.findViewById(R.id.rb_home).performClick();
        waitFor(() -> home.columns.size() == 4 && home.loading_container.getVisibility() == View.GONE);
        assertEquals(0, openTab(home, 0).task_list.getAdapter().getItemCount());
        // The second account starts with no notes stored here.
        assertTrue(NoteIndexManager.getInstance().listByCategory(null).isEmpty());

        // the first account again: its column comes down from the server
        tabs.findViewById(R.id.rb_my).performClick();
        my.logoutEntry.performClick();
        tabs.findViewById(R.id.my_user_header).performClick();
        MyTab.logIn(tabs, server, "13800000231");
        tabs.findViewById(R.id.rb_home).performClick();
        // After the first account logs in again, home has five columns: the four defaults and 读书
        // from the server.
        waitFor(() -> home.columns.size() == 5 && home.loading_container.getVisibility() == View.GONE);
    }

    /** NewNoteActivity's save: the note and the index it builds, through NotePresenter. */
    String saveNote(String title, String column) {
        NoteBean note = new NoteBean();
        note.token = UUID.randomUUID().toString();
        note.title = title;
        note.categoryName = column;
        note.createTime = System.nanoTime();
        note.version = "1";
        // Version and last version are both 1 for a freshly saved note.
        note.lastVersion = "1";
        NoteIndex index = new NoteIndex();
        index.setNoteId(note.token);
        index.setTitle(title);
        index.setCategoryName(column);
        index.setCreateTime(note.createTime);
        // A fixed make time and week label; the week keeps its trailing space.
        index.setMakeTime("2026/12/17 09:30");
        index.setWeek("星期四 ");
        index.version = "1";
        index.lastVersion = "1";
        // Saves the note and the index together through a presenter bound to the note's token.
        new NotePresenter(note.token).saveNote(index, note);
        return note.token;
    }

    /**
     * Clears the greenDAO session so entities are read fresh, then scans every index for the
     * token. Returns null when none has it.
     */
    NoteIndex storedIndex(String token) {
        GreenDaoManager.getInstance().getDaoSession().clear();
        for (NoteIndex index : NoteIndexManager.getInstance().listByCategory(null)) {
            if (token.equals(index.getNoteId())) {
                return index;
            }
        }
        return null;
    }

    HomeFragment openHome() {
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) tabs.getSupportFragmentManager().findFragmentByTag("home");
        // Waits until columns have loaded and the loading container is hidden.
        waitFor(() -> home.columns.size() > 0 && home.loading_container.getVisibility() == View.GONE);
        return home;
    }

    /** Taps the tab's title (待办's text inside its badge) and waits for its page to show its notes. */
    TypeNameTasksFragment openTab(HomeFragment home, int index) {
        // Gets the tab's title view from the navigator at this position.
        Object title = ((CommonNavigator) home.note_indecator_M.getNavigator()).getPagerTitleView(index);
        if (title instanceof BadgePagerTitleView) {
            title = ((BadgePagerTitleView) title).getInnerPagerTitleView();
        }
        ((View) title).performClick();
        settle();
        // The click must have moved the pager to this position.
        assertEquals(index, home.home_pager.getCurrentItem());
        String name = home.columns.get(index).columnName;
        TypeNameTasksFragment[] page = new TypeNameTasksFragment[1];
        waitFor(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // Picks the resumed page whose column has this tab's name, as other pages can be
                // present in the child fragment manager.
                if (f instanceof TypeNameTasksFragment && f.isResumed()
                        && name.equals(((TypeNameTasksFragment) f).column.columnName)) {
                    page[0] = (TypeNameTasksFragment) f;
                }
            }
            // A page counts as open once its own loading container is hidden.
            return page[0] != null && page[0].loading_container.getVisibility() == View.GONE;
        });
        return page[0];
    }

    /** MyFragment's "栏目管理" entry. */
    ColumnActivity openGrid() {
        MainActivity tabs = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyTab.tapEntry(tabs, "栏目管理");
        // Opened without a result, unlike the later tests that keep the host controller.
        Intent open = shadowOf(tabs).getNextStartedActivity();
        assertEquals(ColumnActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ColumnActivity.class, open).setup().get();
    }

    /**
     * Fills the latest dialog's name field and confirms it, then settles so the save shows.
     */
    void confirmColumnDialog(String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.column_name_edit)).setText(name);
        dialog.findViewById(R.id.column_name_sure).performClick();
        settle();
    }

    static void settle() {
        // Advances the main looper clock by 50 ms, so delayed tasks due in that time run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static void waitFor(BooleanSupplier condition) {
        // Uses the waiting helper that advances the looper while it polls.
        MainLooperWait.awaitAdvancing(condition);
    }
}
