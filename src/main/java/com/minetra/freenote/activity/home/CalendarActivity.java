/*
 * Shows a calendar of notes together with the notes for the selected day. loadData asks the
 * presenter for data, and results arrive through the view callbacks: showAllIndexes marks every
 * note's day on the calendar and then asks the presenter to load tasks, while showCalendarTasks
 * refreshes the list below. Selecting a day pushes the date into the presenter, reloads, updates
 * the header label and remembers the day for notes added from the toolbar. The arrow buttons page
 * whichever month or week pager is showing, and tapping a listed task opens it in NewNoteActivity.
 */
package com.minetra.freenote.activity.home;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.R;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.presenter.CalendarTaskPresenter;
import com.minetra.freenote.view.FreenoteBar;
import com.minetra.freenote.view.calendarview.CalendarLayout;
import com.minetra.freenote.view.calendarview.CalendarView;
import com.umeng.analytics.MobclickAgent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.minetra.freenote.adapter.CalendarTaskListAdapter;
import app.note.core.contract.CalendarTaskView;
import app.note.core.util.LogUtils;
import app.note.core.util.TimeUtil;
import app.note.core.widget.calendar.CalendarDate;
import lib.freenote.core.view.decoration.VerticalSpaceDecoration;

import java.util.ArrayList;
import java.util.List;

public class CalendarActivity extends PresenterActivity<CalendarTaskView, CalendarTaskPresenter> implements CalendarTaskView {

    public FreenoteBar cl_freenote_bar;


    public CalendarLayout calendarLayout;
    public CalendarView calendarView;
    public LinearLayout back_container;

    public ImageView right_btn;
    public ImageView left_btn;

    public RecyclerView recyclerView;
    public TextView date_label;


    /**
     * Year and month read from the calendar when the presenter is created; they are only used to
     * seed the presenter.
     */
    public int curYear;
    public int curMonth;
    /**
     * Pager indexes, re-read from the pagers before each arrow step so that swipes made between
     * clicks are not lost.
     */
    public int monthPosition;

    public int weekPosition;
    /**
     * Every note index received from the presenter; the calendar marks are rebuilt from this list.
     */
    public List<NoteIndex> allNoteIndexes;

    /**
     * Backing list shared with taskAdapter; it is cleared and refilled in place and never
     * replaced, so the adapter keeps seeing it.
     */
    public List<NoteIndex> taskList;
    public CalendarTaskListAdapter taskAdapter;

    /**
     * Selected day as year/month/day without zero padding, so month 3 day 5 ends in "/3/5"; null
     * until the calendar reports a selection.
     */
    public String selectedDate;
    /**
     * True until the first date selection; while it is true, selecting a day never reveals the
     * search item.
     */
    public boolean calendarExpanded = true;

    public MenuItem searchMenuItem;


    @Override
    public int getLayout() {
        return R.layout.activity_calendar;
    }

    /**
     * Builds one calendar mark per note, in list order, with the note title as the mark text.
     * Several notes on one day give several marks for that date, and an empty list gives no marks.
     */
    public List<CalendarDate> getSchemeDates(List<NoteIndex> noteIndexes) {
        LogUtils.log("getSchemeDateForTasks");
        List<CalendarDate> schemeDates = new ArrayList<>();
        for (NoteIndex task : noteIndexes) {
            CalendarDate schemeDate = createSchemeCalendar(task.getYear(), task.getMonth(), task.getDay(), task.getTitle());
            schemeDates.add(schemeDate);
        }
        return schemeDates;
    }

    /**
     * Called from initViews with the still-empty allNoteIndexes, so the marks start empty and are
     * replaced later by showAllIndexes.
     */
    public final void setupCalendarView(List<NoteIndex> tasks) {
        LogUtils.log("initCalendarView");
        List<CalendarDate> schemeDates = getSchemeDates(tasks);
        calendarView.setSchemeDate(schemeDates);
        calendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {

            }
        });
        // Order matters here: the presenter gets the date before initData reloads, and the label
        // reads the calendar's own current selection.
        calendarView.setOnDateSelectedListener(new CalendarView.OnDateSelectedListener() {
            @Override
            public void onDateSelected(CalendarDate calendar, boolean isClick) {

                presenter.setDate(calendar);
                LogUtils.log("calendar onDateSelected");
                presenter.initData();
                updateDateLabel();
                // Search is hidden for days after today. For other days it is shown only if
                // calendarExpanded is already false, so the first selection leaves the item as it
                // was.
                if (calendar.isAfterToday()) {
                    searchMenuItem.setVisible(false);
                } else {
                    if (!calendarExpanded) {
                        searchMenuItem.setVisible(true);
                    }
                }
                calendarExpanded = false;
                selectedDate = calendar.getYear()+"/"+calendar.getMonth()+"/"+calendar.getDay();
            }
        });
    }

    /**
     * Formats the calendar's current selection as year, month and day, each followed by its
     * Chinese unit character.
     */
    public final void updateDateLabel(){
        CalendarDate selectedCalendar = calendarView.getSelectedCalendar();
        StringBuffer sb = new StringBuffer();
        sb.append(selectedCalendar.getYear() + "").append("年")
                .append(selectedCalendar.getMonth() + "").append("月")
                .append(selectedCalendar.getDay() + "").append("日");
        date_label.setText(sb.toString());
    }

    /**
     * Copies into taskList instead of keeping the given list, so the adapter's list reference
     * stays valid.
     */
    @Override
    public void showCalendarTasks(List<NoteIndex> tasks) {
        taskList.clear();
        taskList.addAll(tasks);
        taskAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces all calendar marks with ones built from the given notes, then asks the presenter to
     * load the calendar's tasks.
     */
    @Override
    public void showAllIndexes(List<NoteIndex> noteIndexes) {
        LogUtils.log("showAllNoteIndexes");
        allNoteIndexes.clear();
        allNoteIndexes.addAll(noteIndexes);
        List<CalendarDate> schemeDates = getSchemeDates(allNoteIndexes);
        calendarView.setSchemeDate(schemeDates);
        presenter.loadCalendarTasks();
    }

    @Override
    public void initViews() {
        // The toolbar is set up first so that searchMenuItem is assigned before any date selection
        // reaches the date listener.
        setupToolbar();

        // Both lists are created before setupCalendarView and the adapter, which take these same
        // instances.
        allNoteIndexes = new ArrayList<>();
        taskList = new ArrayList<>();
        setupCalendarView(allNoteIndexes);
        updateDateLabel();

        monthPosition = calendarLayout.monthPager.getCurrentItem();
        weekPosition = calendarLayout.weekPager.getCurrentItem();

        taskAdapter = new CalendarTaskListAdapter(R.layout.ry_calendar_task_list, taskList);
        recyclerView.setAdapter(taskAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView.ItemDecoration itemDecoration = new VerticalSpaceDecoration();
        recyclerView.addItemDecoration(itemDecoration);

        taskAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                NoteIndex task = (NoteIndex) adapter.getData().get(position);
                Intent intent = new Intent(CalendarActivity.this, NewNoteActivity.class);
                intent.putExtra("type", task.getCategoryName());
                intent.putExtra("task_bean", task);
                // Status 1 with the note attached here, and status 0 with no note in openNewNote,
                // tell the two ways into NewNoteActivity apart.
                intent.putExtra("status", 1);
                intent.putExtra("channel", "calendar");
                startActivity(intent);
            }
        });
        left_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Left arrow: re-reads both pagers and steps both indexes forward by one, but
                // moves only the pager that is visible.
                monthPosition = calendarLayout.monthPager.getCurrentItem();
                weekPosition = calendarLayout.weekPager.getCurrentItem();
                monthPosition++;
                weekPosition++;
                if (calendarLayout.isMonthView()) {
                    calendarLayout.monthPager.setCurrentItem(monthPosition);
                } else {
                    calendarLayout.weekPager.setCurrentItem(weekPosition);
                }
            }
        });

        right_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Right arrow does the same as the left one but steps back by one.
                monthPosition = calendarLayout.monthPager.getCurrentItem();
                weekPosition = calendarLayout.weekPager.getCurrentItem();
                monthPosition--;
                weekPosition--;
                if (calendarLayout.isMonthView()) {
                    calendarLayout.monthPager.setCurrentItem(monthPosition);
                } else {
                    calendarLayout.weekPager.setCurrentItem(weekPosition);
                }
            }
        });


        back_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        LogUtils.log("calendar ready");
        presenter.initData();
    }

    /**
     * Reads year and month from calendarView, so it must be called after the views are bound.
     */
    @Override
    public CalendarTaskPresenter createPresenter() {
        CalendarTaskPresenter presenter = new CalendarTaskPresenter();
        curYear = calendarView.getCurYear();
        curMonth = calendarView.getCurMonth();
        presenter.setYear(curYear);
        presenter.setMonth(curMonth);
        return presenter;
    }

    /**
     * Builds a bare date that carries only year, month, day and the mark text.
     */
    public final CalendarDate createSchemeCalendar(int year, int month, int day, String text){

        CalendarDate calendar = new CalendarDate();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setScheme(text);
        return calendar;
    }

    public final void openNewNote(){
        Intent in = new Intent(this, NewNoteActivity.class);
        in.putExtra("type", "随记");
        in.putExtra("status", 0);
        in.putExtra("from_class",CalendarActivity.class.getName());
        // Before the calendar reports a day, no addNoteTime extra is sent. Then it is the selected
        // day, a space, then the current time formatted by TimeUtil.
        if(selectedDate !=null){
            in.putExtra("addNoteTime",selectedDate+" "+ TimeUtil.formatTimestamp(this,System.currentTimeMillis()));
        }
        startActivity(in);
    }

    /**
     * The search item starts hidden; only the date listener reveals it.
     */
    public final void setupToolbar() {
        cl_freenote_bar.inflateMenu(R.menu.calendar_menu);
        searchMenuItem = cl_freenote_bar.getMenu().findItem(R.id.cl_search);
        searchMenuItem.setVisible(false);


        cl_freenote_bar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.cl_search:
                        // Toggling search hides the item again until a later qualifying date
                        // selection shows it.
                        calendarView.toggleSearch();
                        searchMenuItem.setVisible(false);
                        break;
                    case R.id.cl_add:
                        openNewNote();
                        MobclickAgent.onEvent(getApplicationContext(),"freenote_calendar_add");
                        break;
                    default:
                        break;
                }
                // Returning false reports the click as not consumed.
                return false;
            }
        });
    }
}
