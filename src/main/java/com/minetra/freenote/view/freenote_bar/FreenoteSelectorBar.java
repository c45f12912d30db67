/*
 * Fills the bar's middle slot with a single-line title. Tapping the title pops up a menu built
 * afresh from titleList. Picking an entry stores its index through setSelectIndex, which redraws
 * the title with a "▾" suffix, and then reports the index and the text to the listener.
 * setTitleList and setSelectIndex both use the fields created in initMiddle, so initMiddle has to
 * run before either of them.
 */
package com.minetra.freenote.view.freenote_bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar whose title is a selector: a tap lists the titles, and the picked one becomes the title
 * and is reported with its index.
 */
public class FreenoteSelectorBar extends AbsFreenoteBar {
    public TextView selectorView;
    public List<String> titleList;
    public int selectIndex;
    public OnItemSelectedListener onItemSelectedListener;

    public FreenoteSelectorBar(Context context) {
        this(context, null);
    }

    public FreenoteSelectorBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreenoteSelectorBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initMiddle(Context context, LinearLayout middle) {
        titleList = new ArrayList<>();
        // -1 lies outside any list, so the title starts empty until an index is set.
        selectIndex = -1;
        selectorView = new TextView(context);
        selectorView.setTextColor(Color.parseColor("#333333"));
        selectorView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        selectorView.setSingleLine(true);
        selectorView.setPadding(dp(8), dp(8), dp(8), dp(8));
        selectorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showTitleMenu();
            }
        });
        middle.addView(selectorView);
    }

    public final void showTitleMenu() {
        // The menu is anchored to the title and rebuilt on every tap, so it always lists the
        // current titleList.
        PopupMenu popupMenu = new PopupMenu(getContext(), selectorView);
        for (int i = 0; i < titleList.size(); i++) {
            // Item id and order are both the list position, so the id read back on a click is
            // directly the index into titleList.
            popupMenu.getMenu().add(0, i, i, titleList.get(i));
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int index = item.getItemId();
                setSelectIndex(index);
                if (onItemSelectedListener != null) {
                    // The text is read from titleList at click time, at the same index that
                    // setSelectIndex has just shown as the title.
                    onItemSelectedListener.onItemSelected(index, titleList.get(index));
                }
                return true;
            }
        });
        popupMenu.show();
    }

    public void setTitleList(List<String> titles) {
        // The given list is kept itself rather than copied, so later changes to it appear in the
        // next menu.
        titleList = titles != null ? titles : new ArrayList<String>();
        // Re-applies the current index to the new list. For example, index 2 against a new list of
        // two titles clears the title, while selectIndex stays 2.
        setSelectIndex(selectIndex);
    }

    /**
     * An index outside the list leaves the title empty.
     */
    public void setSelectIndex(int index) {
        // The index is kept even when it is out of range, so a later, long enough setTitleList
        // will show that title.
        selectIndex = index;
        if (index >= 0 && index < titleList.size()) {
            selectorView.setText(titleList.get(index) + " ▾");
        } else {
            selectorView.setText("");
        }
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int index, String data);
    }
}
