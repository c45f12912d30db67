/*
 * Fills the home-screen widget from the widget_note_item preferences and the note index, and runs
 * FreenoteRemindService only alongside placed widgets. buildViews rereads the stored titles, times
 * and note ids each time it is called. So onUpdate, the restart broadcast and the service's time
 * ticks all show whatever was stored last. Each refresh builds one RemoteViews and pushes it to
 * every widget id. The widget_conut value in freenote_widget is rewritten on update and delete and
 * set to 0 in onDisabled, which also stops the service.
 */
package com.minetra.freenote.receiver;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import com.blankj.utilcode.util.SPUtils;
import com.minetra.freenote.R;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.service.FreenoteRemindService;

import app.note.core.util.DensityUtils;
import app.note.core.util.TimeUtil;
import app.note.index.NoteIndexManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The home-screen widget: today's date and the two notes kept in the widget_note_item preferences
 * (slot 0 the latest 待办, slot 1 the latest other note). A tap on a note opens it, a tap on "+"
 * starts a new one of that kind; both go through MainActivity ("from" = app_widget_speak).
 * The number of placed widgets is kept as freenote_widget/widget_conut; MainActivity, in front, asks
 * (com.freenote.widget.RESTART) for FreenoteRemindService to be started while widgets are placed.
 */
public class FreenoteWidgetProvider extends AppWidgetProvider {
    /**
     * Custom broadcast action. Only this action triggers the service start and refresh in
     * onReceive; every other action is left to the base class.
     */
    public static final String ACTION_RESTART = "com.freenote.widget.RESTART";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base AppWidgetProvider routes the system widget broadcasts to onUpdate, onDeleted
        // and onDisabled, so this call must stay ahead of the custom check.
        super.onReceive(context, intent);
        if (ACTION_RESTART.equals(intent.getAction())) {
            // The service start comes before the refresh. startRemindService skips the start while
            // the service runs, so repeated RESTART broadcasts only redraw.
            startRemindService(context);
            updateWidgets(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Recounts through AppWidgetManager rather than using appWidgetIds, which may hold only
        // the widgets being updated.
        saveWidgetCount(context);
        // Built once and shared by all ids, since every widget shows the same notes.
        RemoteViews views = buildViews(context);
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        saveWidgetCount(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Runs when the last widget is removed. The count is written as 0 directly, and the
        // service is stopped because its only work is refreshing widgets.
        DensityUtils.prefs(context, "freenote_widget").edit().putInt("widget_conut", 0).apply();
        context.stopService(new Intent(context, FreenoteRemindService.class));
    }

    /** Shows the current widget_note_item notes on every placed widget. */
    public static void updateWidgets(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // With no widgets placed the id array is empty and nothing is updated, but buildViews
        // still runs.
        manager.updateAppWidget(manager.getAppWidgetIds(new ComponentName(context, FreenoteWidgetProvider.class)), buildViews(context));
    }

    public static RemoteViews buildViews(Context context) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.freenote_widget);
        long now = System.currentTimeMillis();
        // The date part uses SimpleDateFormat in the default locale. The weekday comes from
        // TimeUtil on the same timestamp, passed through TimeUtil.formatTime.
        views.setTextViewText(R.id.widget_date, new SimpleDateFormat("M月d日").format(new Date(now))
                + " " + TimeUtil.getWeek(TimeUtil.formatTime(context, now)));

        SPUtils items = SPUtils.getInstance("widget_note_item");
        String todoTitle = items.getString("title0");
        String todoTime = items.getString("todoTime0");
        setSlot(context, views, R.id.widget_todo_title, R.id.widget_todo_time, todoTitle,
                TextUtils.isEmpty(todoTime) ? items.getString("time0") : context.getString(R.string.widget_remind_at, todoTime),
                R.string.widget_todo_empty);
        setSlot(context, views, R.id.widget_note_title, R.id.widget_note_time, items.getString("title1"),
                items.getString("time1"), R.string.widget_empty);

        // Each PendingIntent gets its own request code, 1 to 4. Intents that differ only in extras
        // would otherwise match one PendingIntent, and FLAG_UPDATE_CURRENT would overwrite the
        // extras of the others.
        views.setOnClickPendingIntent(R.id.widget_todo_add, openIntent(context, 1, "待办", null));
        views.setOnClickPendingIntent(R.id.widget_note_add, openIntent(context, 2, "随记", null));
        // findIndex queries the note index for each slot on every rebuild, including each tick of
        // the service.
        views.setOnClickPendingIntent(R.id.widget_todo_item, openIntent(context, 3, "待办", findIndex(items.getString("note0id"))));
        views.setOnClickPendingIntent(R.id.widget_note_item, openIntent(context, 4, "随记", findIndex(items.getString("note1id"))));
        return views;
    }

    private static void setSlot(Context context, RemoteViews views, int titleId, int timeId, String title, String time, int emptyText) {
        // An empty or missing title marks the slot empty. The placeholder string replaces the
        // title, and the time line is hidden whatever time was passed.
        if (TextUtils.isEmpty(title)) {
            views.setTextViewText(titleId, context.getString(emptyText));
            views.setViewVisibility(timeId, View.GONE);
        } else {
            views.setTextViewText(titleId, title);
            views.setTextViewText(timeId, time);
            // A title with no time, e.g. a slot whose time1 was never stored, keeps its title but
            // hides the time view.
            views.setViewVisibility(timeId, TextUtils.isEmpty(time) ? View.GONE : View.VISIBLE);
        }
    }

    /** The stored note's index, or null when the slot is empty or the note is gone. */
    private static NoteIndex findIndex(String noteId) {
        if (TextUtils.isEmpty(noteId)) {
            return null;
        }
        List<NoteIndex> list = NoteIndexManager.getInstance().queryByNoteId(noteId);
        // When several index rows share the note id, only the first is used. A null or empty
        // result falls back to the new-note intent (status 0).
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /** A note of the slot is opened for editing (status 1); without one a new note is started (status 0). */
    private static PendingIntent openIntent(Context context, int requestCode, String type, NoteIndex index) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.minetra.freenote.activity.MainActivity");
        intent.putExtra("from", "app_widget_speak");
        intent.putExtra("type", type);
        if (index != null) {
            intent.putExtra("status", 1);
            intent.putExtra("task_bean", index);
        } else {
            intent.putExtra("status", 0);
        }
        // Needed because the activity is started from outside an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void saveWidgetCount(Context context) {
        int count = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, FreenoteWidgetProvider.class)).length;
        DensityUtils.prefs(context, "freenote_widget").edit().putInt("widget_conut", count).apply();
    }

    private static void startRemindService(Context context) {
        // Checks by class name, so no second start is sent while the service runs; its
        // onStartCommand would otherwise refresh the widgets once more.
        if (!DensityUtils.isServiceRunning(context, FreenoteRemindService.class.getName())) {
            context.startService(new Intent(context, FreenoteRemindService.class));
        }
    }
}
