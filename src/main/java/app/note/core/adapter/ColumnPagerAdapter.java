package app.note.core.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.minetra.freenote.bean.Column;
import com.minetra.freenote.fragment.home.TypeNameTasksFragment;

import java.util.List;

/**
 * The home pager: one TypeNameTasksFragment per column, the column in its arguments under
 * "columnName". After refresh() the pages that exist are built again at the next
 * notifyDataSetChanged, so a page never shows a column that has been renamed, moved or removed.
 */
public class ColumnPagerAdapter extends FragmentStatePagerAdapter {
    public Context context;
    public List<Column> columns;
    public boolean refreshing;

    public ColumnPagerAdapter(Context context, List<Column> columns, FragmentManager fm, int behavior) {
        super(fm, behavior);
        this.context = context;
        this.columns = columns;
    }

    public void setColumns(List<Column> columns) {
        this.columns = columns;
    }

    public void refresh() {
        refreshing = true;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putSerializable("columnName", columns.get(position));
        return TypeNameTasksFragment.newInstance(args);
    }

    @Override
    public int getCount() {
        return columns.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return refreshing ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        refreshing = false;
    }
}
