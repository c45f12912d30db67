package app.note.core.contract;

import com.minetra.freenote.bean.NoteIndex;

import java.util.List;

/**
 * The calendar: every note (to mark the days), and the notes of the selected day.
 */
public interface CalendarTaskView {

    void showAllIndexes(List<NoteIndex> noteIndexes);

    void showCalendarTasks(List<NoteIndex> tasks);
}
