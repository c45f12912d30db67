/*
 * Pairs a ViewPager of two ExchangeDetailFragment pages with two tab labels in the same order as
 * TABS. Tapping a label moves the pager, and each page change recolors the labels. Both ways of
 * switching therefore keep the highlight in step with the page shown.
 */
package com.minetra.freenote.activity.my.reward;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.minetra.freenote.R;
import com.minetra.freenote.fragment.reward.ExchangeDetailFragment;

/**
 * 积分明细: the points records in two pages, "积分任务" (points earned) and "积分兑换" (points
 * exchanged), each an ExchangeDetailFragment named by its "cluName" argument.
 */
public class ExchangeDetailActivity extends AppCompatActivity {
    /**
     * The order fixes the page index: position 0 is the first label and 1 the second, and each
     * name is passed to its fragment as "cluName".
     */
    public static final String[] TABS = {"积分任务", "积分兑换"};

    public ViewPager pager;
    public TextView[] tabViews;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_detail);
        findViewById(R.id.exchange_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pager = findViewById(R.id.exchange_detail_pager);
        // Same order as TABS; selectTab and the click listeners index this array by page position.
        tabViews = new TextView[]{findViewById(R.id.exchange_tab_task), findViewById(R.id.exchange_tab_exchange)};
        // With this behavior only the page on screen reaches the resumed state, while the other
        // page stays started.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // getItem runs only when the pager has no fragment for that position yet, so each
                // page's bundle is built once per fragment.
                Bundle bundle = new Bundle();
                bundle.putString("cluName", TABS[position]);
                return ExchangeDetailFragment.newInstance(bundle);
            }

            @Override
            public int getCount() {
                return TABS.length;
            }
        });
        for (int i = 0; i < tabViews.length; i++) {
            // Copied to a final local so that each listener keeps its own index rather than the
            // loop's last value.
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected is not called for the page shown first, so the first label is highlighted
        // here.
        selectTab(0);
    }

    public void selectTab(int position) {
        for (int i = 0; i < tabViews.length; i++) {
            // The label at the given position gets the first color and every other label gets the
            // second.
            tabViews[i].setTextColor(i == position ? Color.parseColor("#4B8CED") : Color.parseColor("#999999"));
        }
    }
}
