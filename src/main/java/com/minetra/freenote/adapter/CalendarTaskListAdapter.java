package com.minetra.freenote.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.minetra.freenote.R;
import com.minetra.freenote.bean.NoteIndex;

import java.util.List;

/**
 * The notes of the day chosen in CalendarActivity: each row shows the note's time and its title
 * (its text when it has no title). The list given is the one shown, changed in place by the screen.
 */
public class CalendarTaskListAdapter extends BaseQuickAdapter<NoteIndex, BaseViewHolder> {

    public CalendarTaskListAdapter(int layoutResId, List<NoteIndex> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NoteIndex item) {
        String makeTime = item.getMakeTime();
        // makeTime is "<date> <time>"; the day is already chosen, so the week day and time are shown.
        if (!TextUtils.isEmpty(makeTime) && makeTime.contains(" ")) {
            String week = item.getWeek() == null ? "" : item.getWeek() + " ";
            holder.setText(R.id.cal_date_text, week + makeTime.substring(makeTime.indexOf(' ') + 1));
        } else {
            holder.setText(R.id.cal_date_text, makeTime == null ? "" : makeTime);
        }
        String text = item.getTitle();
        if (TextUtils.isEmpty(text)) {
            text = item.getContent();
        }
        holder.setText(R.id.cal_task_text, text == null ? "" : text);
    }
}
