/*
 * Robolectric tests that save notes straight into NoteIndexManager and NoteManager, open a list
 * screen from its entry point, drive its rows and dialogs, and check both the views and the stored
 * records. Before each test a FreenoteServer starts on a free port, its URL goes into the
 * freenote.server system property, and the stores are cleared. The server is stopped after each
 * test. The helpers form one path: save writes a note with its index, open resolves the intent a
 * tab fires into a running screen, and row and titles force a layout so rows exist to read.
 * DeviceCalendar records calendar inserts so a restored reminder can be checked.
 */
package com.minetra.freenote.activity.my;

import static testsupport.MainLooperWait.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.view.MenuItem;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import com.minetra.freenote.fragment.HomeFragment;
import com.minetra.freenote.fragment.home.TypeNameTasksFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.note.core.util.TimeUtil;
import app.note.importer.NoteManager;
import app.note.index.NoteIndexManager;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.home.CalendarActivity;
import com.minetra.freenote.activity.my.settings.LockBoxPasswordActivity;
import com.minetra.freenote.bean.EditDataBean;
import com.minetra.freenote.bean.NoteBean;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.greendao.gen.manager.GreenDaoManager;
import com.minetra.freenote.view.passwordview.PasswordView;

import freenote.server.FreenoteServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import testsupport.MyTab;
import testsupport.NewProcess;

/**
 * Favourites, recycle bin and lock box opened from the my tab, the calendar from the home tab,
 * each on notes saved the way the editor saves them, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Set again in each test's setup, after the stores are cleared; the tests and the save helper
     * share them.
     */
    NoteManager notes;
    NoteIndexManager indexes;
    FreenoteServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port. Its URL is published before any activity is
        // built.
        server = FreenoteServer.start(0);
        System.setProperty("freenote.server", server.url());
        // Called before the managers are fetched below.
        NewProcess.clearStores();
        notes = NoteManager.getInstance();
        indexes = NoteIndexManager.getInstance();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void twoFavouritesListed() {
        // Only the first two get the favourite flag; the third keeps the index as built, so
        // exactly two rows are expected.
        save("读书笔记", "第一章", "随记", i -> i.setIsFavourite(true));
        save("旅行计划", "去海边", "随记", i -> i.setIsFavourite(true));
        save("购物", "牛奶", "随记", i -> { });

        FavouriteActivity screen = open("我的收藏", FavouriteActivity.class);
        RecyclerView list = screen.favourite_list;
        // The count is polled rather than read at once, since the list can still be filling after
        // setup returns.
        await(() -> list.getAdapter().getItemCount() == 2);
        // Both sides are sorted, so the order the screen lists the rows in does not matter.
        assertEquals(sorted(List.of("读书笔记", "旅行计划")), sorted(titles(list, R.id.item_title)));
    }

    @Test
    public void noteRestoredWithItsReminderAndAnotherDeletedForGood() {
        // 24-hour clock: the remind time text then keeps the hour of the afternoon
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.TIME_12_24, "24");
        // One hour ahead, 3,600,000 ms, so the reminder lies in the future when the note is
        // restored.
        long remindAt = System.currentTimeMillis() + 3_600_000L;
        // The list is static and outlives a test, so it is emptied before the provider is
        // registered.
        DeviceCalendar.events.clear();
        // Registers DeviceCalendar under the calendar authority, so calendar inserts made by the
        // app land in its events list.
        Robolectric.setupContentProvider(DeviceCalendar.class, CalendarContract.AUTHORITY);
        // A deleted to-do carrying a reminder; the deleted plain note and the kept note below make
        // the bin hold exactly two rows.
        NoteBean todo = save("交房租", "月底前", "待办", i -> {
            i.setIsDel(true);
            i.setRemindTime(TimeUtil.formatTime(RuntimeEnvironment.getApplication(), remindAt));
        });
        NoteBean old = save("旧笔记", "不要了", "随记", i -> i.setIsDel(true));
        save("留着的", "还在", "随记", i -> { });

        RecycleBinActivity screen = open("回收站", RecycleBinActivity.class);
        RecyclerView list = screen.recycle_list;
        await(() -> list.getAdapter().getItemCount() == 2);

        View row = row(list, "交房租", R.id.rybin_item_title);
        // A long press opens the row's action buttons. The list is laid out again and the row
        // looked up afresh, because the row may have been rebound.
        row.performLongClick();
        layout(list);
        row(list, "交房租", R.id.rybin_item_title).findViewById(R.id.rybin_restore_btn).performClick();
        // Waits until the stored index is no longer marked deleted.
        await(() -> !indexes.queryByNoteId(todo.token).get(0).getIsDel());
        boolean reminded = false;
        for (ContentValues event : DeviceCalendar.events) {
            if ("交房租".equals(event.getAsString(CalendarContract.Events.TITLE))) {
                // Whole minutes are compared, so an event starting at 10:15:00 matches a reminder
                // at 10:15:42. If several events carry the title, the last one decides.
                reminded = event.getAsLong(CalendarContract.Events.DTSTART) / 60_000L == remindAt / 60_000L;
            }
        }
        assertTrue(reminded);

        layout(list);
        row(list, "旧笔记", R.id.rybin_item_title).performLongClick();
        layout(list);
        row(list, "旧笔记", R.id.rybin_item_title).findViewById(R.id.rybin_del_btn).performClick();
        // The delete button asks first; sure_exit in the latest dialog confirms.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.sure_exit).performClick();
        await(() -> indexes.queryByNoteId(old.token).isEmpty());
        // The greenDAO session is cleared on each poll, so the query reads the database and not
        // entities it has cached.
        await(() -> {
            GreenDaoManager.getInstance().getDaoSession().clear();
            return notes.findNotesByToken(old.token).isEmpty();
        });
        // Both rows have left the bin, one restored and one deleted, so the empty view shows.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.recycle_empty_view.getVisibility());
    }

    @Test
    public void passwordSetThenWrongOneRefusedAndRightOneUnlocks() {
        // Two locked notes and one open note; only the locked two belong in the box.
        save("银行卡", "密码提示", "随记", i -> i.setIsLock(true));
        NoteBean todo = save("交电费", "月底前", "待办", i -> i.setIsLock(true));
        save("公开的", "随便看", "随记", i -> { });

        // No password yet: the lock box asks for one first.
        LockBoxActivity first = open("密码箱", LockBoxActivity.class);
        // Taken from the activities started for a result, as the box waits for the password screen
        // to answer.
        Intent setIntent = shadowOf(first).getNextStartedActivityForResult().intent;
        assertEquals(LockBoxPasswordActivity.class.getName(), setIntent.getComponent().getClassName());
        Activity setScreen = Robolectric.buildActivity(LockBoxPasswordActivity.class, setIntent).setup().get();
        PasswordView entry = setScreen.findViewById(R.id.lock_pwd_view);
        // The same four digits twice, entered and then confirmed. After the second entry the
        // screen finishes with RESULT_OK.
        entry.setText("2468");
        entry.setText("2468");
        assertTrue(setScreen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(setScreen).getResultCode());
        // Finished so that the next open builds a fresh box that now finds a password.
        first.finish();

        // With a password set, the box shows an entry dialog instead of starting the password
        // screen.
        LockBoxActivity box = open("密码箱", LockBoxActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        PasswordView typed = dialog.findViewById(R.id.dialog_pwd);
        TextView title = dialog.findViewById(R.id.pwd_dialog_title);
        typed.setText("1357");
        dialog.findViewById(R.id.pwd_sure).performClick();
        // A wrong code changes the dialog's title, keeps the dialog open and leaves the list
        // hidden.
        assertEquals("密码不正确", title.getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, box.lockbox_list.getVisibility());

        typed.setText("2468");
        dialog.findViewById(R.id.pwd_sure).performClick();
        // The right code closes the dialog and the box goes on to load its list.
        assertFalse(dialog.isShowing());
        RecyclerView list = box.lockbox_list;
        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(sorted(List.of("银行卡", "交电费")), sorted(titles(list, R.id.rylock_item_title)));
        assertFalse(box.isFinishing());

        // Ticking the to-do done is kept.
        row(list, "交电费", R.id.rylock_item_title).findViewById(R.id.rylock_done_btn).performClick();
        // The session is cleared again, so the done flag is read from the database.
        await(() -> {
            GreenDaoManager.getInstance().getDaoSession().clear();
            return indexes.queryByNoteId(todo.token).get(0).getIsDone();
        });
    }

    @Test
    public void todaysNotesOnOpenThenTheChosenDaysAndANewNoteOnIt() {
        Calendar today = Calendar.getInstance();
        int year = today.get(Calendar.YEAR);
        int month = today.get(Calendar.MONTH) + 1;
        // Day 15, or 16 when today is the 15th, so the chosen day always differs from today and
        // exists in every month.
        int day = today.get(Calendar.DAY_OF_MONTH) == 15 ? 16 : 15;
        save("周会", "十点", "工作", i -> onDay(i, year, month, day, "10:00"));
        save("买花", "玫瑰", "随记", i -> onDay(i, year, month, day, "18:30"));
        // The only note on today, which the screen shows before any day is tapped.
        save("今天的", "无", "随记", i -> onDay(i, year, month, today.get(Calendar.DAY_OF_MONTH), "09:00"));

        MainActivity tab = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) tab.getSupportFragmentManager().findFragmentByTag("home");
        // Tapping the home tab's calendar view starts CalendarActivity, whose intent is checked
        // and then built.
        home.calendarView.performClick();
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), open.getComponent().getClassName());
        CalendarActivity screen = Robolectric.buildActivity(CalendarActivity.class, open).setup().get();
        RecyclerView list = screen.recyclerView;
        await(() -> list.getAdapter().getItemCount() == 1); // it opens on today's notes
        assertEquals(List.of("今天的"), titles(list, R.id.cal_task_text));
        // The month page that is on screen, found by its scroll offset.
        View page = currentPage(screen.calendarView.monthPager);
        Calendar first = Calendar.getInstance();
        // Calendar months count from 0, so the 1-based month is taken back by one.
        first.set(year, month - 1, 1);
        // Grid cell index: blank cells before the 1st (DAY_OF_WEEK minus 1, Sunday giving 0) plus
        // the day minus 1. If the 1st is a Wednesday (4) and the day is 15, the cell is 3 + 14 =
        // 17, which is row 2, column 3.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // Taps the centre of that cell, with the page split into 7 columns and 6 rows.
        tap(page, (cell % 7 + 0.5f) * page.getWidth() / 7f, (cell / 7 + 0.5f) * page.getHeight() / 6f);

        await(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(List.of("买花", "周会"), sorted(titles(list, R.id.cal_task_text)));
        // The label shows the date unpadded, as year年month月day日.
        assertEquals(year + "年" + month + "月" + day + "日", screen.date_label.getText().toString());

        // The bar's add action starts the new-note screen, which is checked by class name because
        // its class is not imported here.
        screen.cl_freenote_bar.getMenu().performIdentifierAction(R.id.cl_add, 0);
        Intent newNote = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.minetra.freenote.activity.home.NewNoteActivity", newNote.getComponent().getClassName());
        // The new note is timed on the chosen day, as year/month/day followed by a time.
        assertTrue(newNote.getStringExtra("addNoteTime").startsWith(year + "/" + month + "/" + day + " "));
    }

    @Test
    public void searchFindsOneNoteAndNotTheLockedOne() {
        // Two notes mention 牛奶, but one of them is locked.
        save("购物", "买牛奶和面包", "随记", i -> { });
        save("锁着的", "牛奶", "随记", i -> i.setIsLock(true));
        save("散步", "公园", "随记", i -> { });

        MainActivity tab = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomeFragment home = (HomeFragment) tab.getSupportFragmentManager().findFragmentByTag("home");
        // A one-element array, so the lambda can hand back the page it finds.
        TypeNameTasksFragment[] page = new TypeNameTasksFragment[1];
        await(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof TypeNameTasksFragment && f.isResumed()) {
                    page[0] = (TypeNameTasksFragment) f;
                }
            }
            // Waits for the resumed page that lists all three saved notes.
            return page[0] != null && page[0].task_list.getAdapter().getItemCount() == 3;
        });

        MenuItem item = home.freenote_bar.getMenu().findItem(R.id.search_item);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("牛奶", true);
        RecyclerView list = page[0].task_list;
        await(() -> list.getAdapter().getItemCount() == 1);
        // Only the open note remains; the locked note with the same word is not listed.
        assertEquals(List.of("购物"), titles(list, R.id.item_title));

        item.collapseActionView();
        // Closing the search brings back the full list.
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    /** Opens the entry of the my tab with this label and starts the screen it asks for. */
    <T extends Activity> T open(String label, Class<T> type) {
        // A fresh MainActivity for each open, whose tab entry fires the intent that is checked and
        // then built.
        MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyTab.tapEntry(host, label);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Runs the work posted during setup before the screen is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /**
     * Builds a note with one txt body and empty image and audio lists, plus an index that repeats
     * its token, title, column, create time and versions. The state consumer sets flags on the
     * index before the index is written, and the note is saved after it.
     */
    NoteBean save(String title, String text, String column, Consumer<NoteIndex> state) {
        NoteBean note = new NoteBean();
        note.token = UUID.randomUUID().toString();
        note.title = title;
        note.categoryName = column;
        // nanoTime gives each note its own create time within a run.
        note.createTime = System.nanoTime();
        // Version 1 over a last version of 0.
        note.version = "1";
        note.lastVersion = "0";
        EditDataBean body = new EditDataBean();
        body.attachMentType = "txt";
        body.editTextStr = text;
        note.editDataBeanList = new ArrayList<>(List.of(body));
        note.imgList = new ArrayList<>();
        note.audioBeanList = new ArrayList<>();
        NoteIndex index = new NoteIndex();
        index.setNoteId(note.token);
        index.setTitle(title);
        index.setCategoryName(column);
        index.setCreateTime(note.createTime);
        index.setVersion(note.version);
        index.setLastVersion(note.lastVersion);
        state.accept(index);
        // NotePresenter.saveNote
        indexes.writeIndex(index);
        notes.saveNote(note);
        return note;
    }

    /**
     * Takes a 1-based month. The make time is written unpadded, so March gives 3 and not 03,
     * followed by the given HH:mm time.
     */
    static void onDay(NoteIndex index, int year, int month, int day, String time) {
        index.setYear(year);
        index.setMonth(month);
        index.setDay(day);
        index.setMakeTime(year + "/" + month + "/" + day + " " + time);
    }

    /**
     * Idles the looper, then measures and lays out the list at exactly 1080 by 4000 px. Without a
     * window, this is what makes the RecyclerView create row views; 4000 px holds the few rows
     * these tests use.
     */
    static void layout(RecyclerView list) {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
    }

    /**
     * Scans the rows now laid out and returns the first whose title view matches. contentEquals
     * compares against the view's CharSequence. An AssertionError names the title when no row
     * matches.
     */
    static View row(RecyclerView list, String title, int titleId) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(titleId);
            if (title.contentEquals(text.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /**
     * Walks the adapter positions and reads each bound row's title, skipping rows that are not
     * VISIBLE. It relies on the layout above having bound every position.
     */
    static List<String> titles(RecyclerView list, int titleId) {
        layout(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View child = list.findViewHolderForAdapterPosition(i).itemView;
            if (child.getVisibility() == View.VISIBLE) {
                titles.add(((TextView) child.findViewById(titleId)).getText().toString());
            }
        }
        return titles;
    }

    /**
     * Sorts a copy in natural order (a null comparator), so immutable lists from List.of can be
     * passed and are left untouched.
     */
    static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        copy.sort(null);
        return copy;
    }

    /**
     * The page on screen is the child whose left edge equals the pager's scroll offset. An
     * AssertionError is thrown when none matches.
     */
    static View currentPage(ViewGroup pager) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page");
    }

    /**
     * Sends a down and an up at the same point 50 ms apart straight to the view, which reads as a
     * click at x, y.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The device calendar: keeps the events added to it. */
    public static class DeviceCalendar extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance, so the tests read the events
         * through the class.
         */
        static final List<ContentValues> events = new ArrayList<>();

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String where, String[] args, String order) { return new MatrixCursor(projection); }
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
        public String getType(Uri uri) { return null; }

        public Uri insert(Uri uri, ContentValues values) {
            if (uri.getPath().equals(CalendarContract.Events.CONTENT_URI.getPath())) {
                events.add(values);
            }
            // The query part of the URI is dropped before the id is appended. The id is the count
            // plus one, so the first event gets 2.
            return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), events.size() + 1);
        }
    }
}
