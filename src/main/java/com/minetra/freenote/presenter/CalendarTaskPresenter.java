/*
 * Feeds a CalendarTaskView with note indexes from the shared NoteIndexManager: all of them through
 * initData, and those of one selected day through loadCalendarTasks. The date lives in the year,
 * month and day fields, which setDate, setYear and setMonth fill before loadCalendarTasks reads
 * them. The manager is switched to mode 1 on construction and again after each initData load
 * request.
 */
package com.minetra.freenote.presenter;

import com.minetra.freenote.base.BasePresenter;
import com.minetra.freenote.bean.NoteIndex;

import app.note.core.contract.CalendarTaskView;
import app.note.core.widget.calendar.CalendarDate;
import app.note.index.NoteIndexManager;

import java.util.Collections;
import java.util.List;

public class CalendarTaskPresenter extends BasePresenter<CalendarTaskView> {
    public int year;
    public int month;
    public int day;
    public NoteIndexManager taskRepository;


    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public CalendarTaskPresenter() {


        taskRepository = NoteIndexManager.getInstance();
        taskRepository.setMode(1);
    }

    @Override
    public void initData() {

        // A null category is passed, as NoteIndexPresenter does when it loads every note.
        taskRepository.loadByCategory(null, new NoteIndexManager.LoadCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onLoaded(List<NoteIndex> list) {
                if (isViewAttached()) {
                    getView().showAllIndexes(list);
                }
            }
        });
        taskRepository.setMode(1);

    }


    public void loadCalendarTasks() {

        // Until setDate runs, day is 0 and year and month hold whatever the setters left (0 by
        // default), so the query uses those values as they stand.
        List<NoteIndex> tasks = taskRepository.queryByDay(year, month, day);
        if (isViewAttached()) {
            // The list is sorted in place, and only when a view is attached; otherwise the queried
            // list is discarded.
            Collections.sort(tasks);
            getView().showCalendarTasks(tasks);
        }
    }


    public void setDate(CalendarDate selectedDate) {
        // A null date leaves the previous year, month and day in place.
        if (selectedDate != null) {
            year = selectedDate.getYear();
            month = selectedDate.getMonth();
            day = selectedDate.getDay();
        }
    }
}
