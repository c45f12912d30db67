/*
 * Runs the home tab: a row of column titles over a ViewPager of column pages, plus a toolbar with
 * upload/OCR, calendar and search actions. ColumnPresenter loads the columns and hands them to
 * showColumns, which fills the shared columns list, refreshes both adapters and reselects the
 * remembered column. Each selection posts a ColumnBean on EventBus, and EventBus events from
 * elsewhere drive the offline bar, the loading overlay, the to-do badge, the backup toast and the
 * upload spinner. Reloads are deferred: several paths only set needReload, and the actual
 * presenter call happens in reloadIfNeeded when the fragment becomes visible again.
 */
package com.minetra.freenote.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.appcompat.widget.SearchView;
import androidx.viewpager.widget.ViewPager;

import app.common.utils.storage.PrefsStore;
import app.note.core.adapter.ColumnPagerAdapter;
import app.note.core.base.BaseFragment;
import app.note.core.util.AppLog;
import lib.app.common.util.DensityUtils;
import app.note.core.util.event.EventMessage;
import app.note.core.contract.HomeView;

import com.blankj.utilcode.util.NetworkUtils;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.CalendarActivity;
import com.minetra.freenote.activity.home.ColumnActivity_2;
import com.minetra.freenote.bean.Column;
import com.minetra.freenote.bean.ColumnBean;
import com.minetra.freenote.fragment.home.TypeNameTasksFragment;
import com.minetra.freenote.ocr.camera.CameraActivity;
import com.minetra.freenote.presenter.ColumnPresenter;
import com.minetra.freenote.view.FreenoteBar;
import permission.PermissionFragmentHelper;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * The view fields are public so HomeFragment_ViewBinding can assign them; they are null until that
 * binding runs and after unbind.
 */
public class HomeFragment extends BaseFragment<HomeView, ColumnPresenter> implements HomeView {
    public LinearLayout toolbar_container;
    public FreenoteBar freenote_bar;
    public MagicIndicator note_indecator_M;
    public FrameLayout column_list_detail;
    public ViewPager home_pager;
    public ConstraintLayout loading_container;
    public LinearLayout home_content;
    public FrameLayout no_net_bar;
    public ImageView fragment_home_ocr_tip;

    /**
     * The clickable view inside the upload menu item's action view; startUploadAnimation and
     * stopUploadAnimation spin and stop it, and tapping it starts the camera permission flow.
     */
    public View uploadView;

    public View calendarView;

    /** Whether the page shown lists found notes (searchNotes). */
    public boolean searchShown;

    /**
     * Set in createPresenter and cleared after the first 1009 event, so the "already backed up"
     * toast appears at most once per presenter creation.
     */
    public boolean backupToastPending;

    //头部工作，随记
    public CommonNavigator navigator;
    private String[] title = new String[]{"全部", "随记", "工作", "待办"};
    /**
     * One list instance shared by pagerAdapter, titleAdapter and the page listener; showColumns
     * clears and refills it rather than replacing it.
     */
    public List<Column> columns;
    public CommonNavigatorAdapter titleAdapter;
    /**
     * The badge-wrapped title built for the "待办" column; it stays null until that title view is
     * created, and shouldShowBadge checks for that.
     */
    public BadgePagerTitleView todoTitleView;
    public ColumnPagerAdapter pagerAdapter;
    /**
     * Set by initViews, login events, markNeedReload and a successful column edit; reloadIfNeeded
     * consumes it.
     */
    public boolean needReload;

    /**
     * The column that opening ColumnActivity_2 is based on; it stays null until columns first
     * arrive, and the detail button does nothing before then.
     */
    public Column selectedColumn;
    /**
     * Name of the column to reselect after the next showColumns; empty means no column has been
     * chosen yet.
     */
    public String pendingColumnName;


    public RotateAnimation uploadAnimation;


    /**
     * The backup toast flag is armed here, so any presenter creation re-enables a single 1009
     * toast.
     */
    @Override
    public ColumnPresenter createPresenter() {
        ColumnPresenter presenter = new ColumnPresenter();
        backupToastPending = true;
        presenter.release();
        AppLog.log("checkAndUpload homefragment");
        return presenter;
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    public void initViews() {
        // The menu and the upload animation are set up before the columns, because the toolbar
        // does not depend on column data.
        initUploadAnimation();
        initMenu();
        updateNoNetBar();

        columns = new ArrayList<>();
        // The adapter receives the same columns list, so clearing and refilling it in showColumns
        // is what the pager reads.
        pagerAdapter = new ColumnPagerAdapter(getContext(), columns, getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        home_pager.setAdapter(pagerAdapter);
        navigator = new CommonNavigator(getContext());
        navigator.setSkimOver(true);
        // Pages can be selected before any columns arrive, and columns.get(index) would throw on an
        // empty list, so such calls are dropped.
        navigator.setPageSelectedListener(new CommonNavigator.OnPageSelectedListener() {
            @Override
            public void onPageSelected(int index) {
                if (columns.size() == 0) {
                    return;
                }
                // The ColumnBean is posted before selectedColumn changes, so subscribers see the
                // new column even though the detail button's target is updated only a line later.
                postColumnSelected(index);
                Column currentColumn = columns.get(index);
                setSelectedColumn(currentColumn);
            }
        });
        titleAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return columns.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Titles are built by index from the current columns list, so
                // titleAdapter.notifyDataSetChanged must follow every refill of that list.
                final Column column = columns.get(index);
                final ClipPagerTitleView titleView = new ClipPagerTitleView(context);
                titleView.setText(column.columnName);
                titleView.setTextColor(getResources().getColor(R.color.color_757575_2));
                titleView.setTextSize(DensityUtils.dp2px(context, 18));
                titleView.setClipColor(Color.parseColor("#6296E7"));
                titleView.setStyle(Typeface.BOLD);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        home_pager.setCurrentItem(index);
                        // Analytics is keyed by the visible title text, not by index; the "全部"
                        // title matches no case in trackColumnClick and records nothing.
                        String columnName = titleView.getText();
                        trackColumnClick(columnName);
                    }
                });
                // Only the to-do column is wrapped in a BadgePagerTitleView carrying a red-dot
                // image, anchored 3 dp inside its content's right and top edges and hidden at
                // first; 1008 events later show or hide it.
                if ("待办".equals(column.columnName)) {
                    todoTitleView = new BadgePagerTitleView(context);
                    todoTitleView.setInnerPagerTitleView(titleView);
                    ImageView redIcon = (ImageView) LayoutInflater.from(context).inflate(R.layout.red_dot, null);
                    todoTitleView.setBadgeView(redIcon);
                    todoTitleView.setAutoCancelBadge(true);
                    todoTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, -UIUtil.dip2px(context, 3)));
                    todoTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 3)));
                    todoTitleView.setAutoCancelBadge(false);
                    todoTitleView.hideBadge();
                    return todoTitleView;
                } else {
                    return titleView;
                }

            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setYOffset(UIUtil.dip2px(context, 3));
                linePagerIndicator.setColors(Color.parseColor("#6296E7"));
                return linePagerIndicator;
            }
        };
        navigator.setAdapter(titleAdapter);
        // Opens the column editor for the selected column; request code 100 is the one
        // onActivityResult checks for.
        column_list_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedColumn == null) {
                    return;
                }
                Intent intent = new Intent(getContext(), ColumnActivity_2.class);
                intent.putExtra("selected_type", selectedColumn.columnName);
                startActivityForResult(intent, 100);
            }
        });
        note_indecator_M.setNavigator(navigator);
        ViewPagerHelper.bind(note_indecator_M, home_pager);
        // Registered here and unregistered in onDestroy, so events posted after the fragment is
        // destroyed no longer reach these handlers.
        EventBus.getDefault().register(this);
        // Forces the first reloadIfNeeded to load columns.
        needReload = true;
        // The flag is written as soon as the tip is shown, not when it is tapped, so the OCR tip
        // appears on only one initViews call even if it is never dismissed.
        if (!PrefsStore.getInstance().getBoolean("isShowHomeOcrTip", false)) {
            fragment_home_ocr_tip.setVisibility(View.VISIBLE);
            fragment_home_ocr_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment_home_ocr_tip.setVisibility(View.GONE);
                }
            });
            PrefsStore.getInstance().putBoolean("isShowHomeOcrTip", true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void netWorkChanged(EventMessage event) {
        // 1012 is the network-change event; the offline bar is then recomputed from the current
        // connection state.
        if (event.type == 1012) {
            updateNoNetBar();
        }
    }

    /**
     * 10001: a user logged in; the home tab loads that account's columns when shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginChanged(EventMessage event) {
        if (event.type == 10001) {
            markNeedReload();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contentLoaded(EventMessage event) {
        if (event == null) return;
        // 1013 hides the loading overlay that reloadIfNeeded made visible.
        if (event.type == 1013) {
            loading_container.setVisibility(View.GONE);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noNoteCanNeedUpload(EventMessage event) {
        if (event != null && event.type == 1009
                && backupToastPending) {
            Toast.makeText(getContext(), "已经备份过啦", Toast.LENGTH_SHORT).show();
            backupToastPending = false;
        }
    }

    /**
     * Shows the offline bar exactly when NetworkUtils reports no connection and hides it
     * otherwise.
     */
    public final void updateNoNetBar() {
        if (!NetworkUtils.isConnected()) {
            no_net_bar.setVisibility(View.VISIBLE);
        } else {
            no_net_bar.setVisibility(View.GONE);
        }
        PermissionFragmentHelper helper = new PermissionFragmentHelper(this);
    }

    public final void initUploadAnimation() {
        // Pivots at the view's center. One full turn takes 1000 ms, and Animation.INFINITE
        // keeps it spinning until stopUploadAnimation clears it.
        uploadAnimation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        uploadAnimation.setDuration(1000);
        // 动画的重复次数
        uploadAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Each toolbar item gets a custom action view, and click listeners are attached to an inner
     * view of that layout rather than to the MenuItem.
     */
    public final void initMenu() {
        freenote_bar.inflateMenu(R.menu.freenote_menu);
        Menu menu = freenote_bar.getMenu();
        MenuItem uploadItem = menu.findItem(R.id.upload_item);
        View menuUploadView = getLayoutInflater().inflate(R.layout.menu_upload_layout, null);
        uploadView = menuUploadView.findViewById(R.id.menu_upload);
        uploadItem.setActionView(menuUploadView);
        uploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(getActivity(), "freenote_ocr_home_enter");
                requestCameraPermissionAndOpen();
            }
        });
        MenuItem calendarItem = menu.findItem(R.id.calendar_item);
        View calendarMenuLayout = getLayoutInflater().inflate(R.layout.menu_calendar_layout, null);
        calendarView = calendarMenuLayout.findViewById(R.id.menu_calendar);
        calendarItem.setActionView(calendarMenuLayout);

        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalendar();
                MobclickAgent.onEvent(getContext(), "freenote_main_calendar");

            }
        });
        // The listener is attached without overriding any method.
        freenote_bar.setOnWCXClickListener(new FreenoteBar.OnWCXClickListener() {
        });
        MenuItem searchItem = menu.findItem(R.id.search_item);
        SearchView searchView = (SearchView) searchItem.getActionView();
        searchView.setQueryHint(getString(R.string.search_hint));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            // A search runs only on submit; returning false leaves SearchView's default submit
            // handling in place.
            @Override
            public boolean onQueryTextSubmit(String query) {
                searchNotes(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing does not search, but clearing the box restores the page's own notes.
                if (TextUtils.isEmpty(newText)) {
                    searchNotes("");
                }
                return false;
            }
        });
        searchItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Closing the search action restores the page; searchNotes ignores this when no
                // search is showing.
                searchNotes("");
                return true;
            }
        });
    }

    /**
     * The page shown lists the notes found for the keyword (TypeNameTasksFragment.search); an
     * empty keyword brings its own notes back.
     */
    public final void searchNotes(String keyword) {
        // Only a page that shows found notes gets its own back (the search box also empties
        // itself when it opens).
        if (pagerAdapter == null || pagerAdapter.getCount() == 0
                || (TextUtils.isEmpty(keyword) && !searchShown)) {
            return;
        }
        // Example: submitting "abc" sets searchShown to true; clearing then passes the guard, sets
        // it back to false and calls search(""); a second empty call returns early.
        searchShown = !TextUtils.isEmpty(keyword);
        // For a FragmentStatePagerAdapter, instantiateItem at the current position returns the
        // page fragment already created for it, so the search reaches the visible page.
        Object page = pagerAdapter.instantiateItem(home_pager, home_pager.getCurrentItem());
        if (page instanceof TypeNameTasksFragment) {
            ((TypeNameTasksFragment) page).search(keyword);
        }
    }

    public final void openCalendar() {
        startActivity(new Intent(getActivity(), CalendarActivity.class));
    }

    public final void startUploadAnimation() {
        // Does nothing before initMenu has created uploadView.
        if (uploadView != null) {
            uploadView.setAnimation(uploadAnimation);
            uploadView.startAnimation(uploadAnimation);
        }
    }

    public void stopUploadAnimation() {
        if (uploadView != null) {
            uploadView.clearAnimation();
        }
    }

    @SuppressLint("CheckResult")
    public final void requestCameraPermissionAndOpen() {
        new PermissionFragmentHelper(this).request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Intent intent = new Intent(getActivity(), CameraActivity.class);
                            intent.putExtra("comeFrom", "home");
                            startActivity(intent);
                        }
                    }
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shouldShowBadge(EventMessage event) {
        try {
            // 1008 carries a Boolean in data; null or non-Boolean data throws inside the try, the
            // stack trace is printed and the badge is left as it was.
            if (event != null && event.type == 1008) {
                if (todoTitleView != null) {
                    if ((boolean) event.data) {
                        todoTitleView.showBadge();
                    } else {
                        todoTitleView.hideBadge();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shouldShowBadge(Object o) {
    }


    /**
     * MAIN_ORDERED queues delivery on the main thread even when the event is posted from it, so
     * 1005 start and 1006 stop are handled in the order they were posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void startUploadData(EventMessage event) {
        if (event != null && event.type == 1005) {
            startUploadAnimation();
            AppLog.log("threadManager startUploadData");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void stopUploadData(EventMessage event) {
        if (event != null && event.type == 1006) {
            stopUploadAnimation();
            AppLog.log("threadManager stopUploadData");
        }
    }

    @Override
    public void showColumns(List<Column> columnList) {
        if (home_content.getVisibility() == View.GONE) {
            home_content.setVisibility(View.VISIBLE);
        }
        this.columns.clear();
        this.columns.addAll(columnList);
        // First load example: pendingColumnName is empty and columns are [全部, 随记, …], so the
        // pending name becomes "全部", selectedColumn becomes columns[0] and index 0 is posted as a
        // ColumnBean named "随记".
        if (TextUtils.isEmpty(pendingColumnName) && columns.size() > 0) {
            pendingColumnName = "全部";
            //第一次 加载
            selectedColumn = columns.get(0);
            postColumnSelected(0);
        }

        // titleAdapter is null only before initViews; once it exists, both adapters are refreshed
        // before restoreSelectedColumn moves the pager.
        if (this.titleAdapter != null) {
            titleAdapter.notifyDataSetChanged();
            pagerAdapter.setColumns(columnList);
            pagerAdapter.refresh();
            pagerAdapter.notifyDataSetChanged();
            restoreSelectedColumn();
        }
    }

    /**
     * Matches columns by name against pendingColumnName; if no column matches, the selection is
     * unchanged, and with duplicate names each match is applied in turn, so the last one wins.
     */
    public final void restoreSelectedColumn() {
        for (int i = 0; i < columns.size(); i++) {
            Column column = columns.get(i);
            if (pendingColumnName.equals(column.getColumnName())) {
                setSelectedColumn(column);
                home_pager.setCurrentItem(i);
                postColumnSelected(i);
            }
        }
    }

    /**
     * The index must be valid for columns; the "全部" column is announced under the name "随记", and
     * every other column keeps its own name.
     */
    public final void postColumnSelected(int index) {
        Column currentColumn = this.columns.get(index);
        ColumnBean columnBean = new ColumnBean();
        if ("全部".equals(currentColumn.columnName)) {
            columnBean.columnName = "随记";
        } else {
            columnBean.columnName = currentColumn.columnName;
        }
        EventBus.getDefault().post(columnBean);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming visible is the point at which deferred reloads actually run.
            reloadIfNeeded();
        }
    }

    /**
     * The first call only records the column without touching any selected flags; later calls
     * clear the old column's flag and set the new one's, and reselecting the same column leaves it
     * true.
     */
    public final void setSelectedColumn(Column column) {
        if (selectedColumn == null) {
            selectedColumn = column;
        } else {
            selectedColumn.selected = false;
            column.selected = true;
            selectedColumn = column;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On success the returned name becomes the column to restore, and needReload is set so the
        // reload waits until reloadIfNeeded next runs; a null result leaves pendingColumnName
        // null, which showColumns then treats as a first load.
        if (requestCode == 100 && resultCode == getActivity().RESULT_OK) {
            //更新列表
            if (data != null) {
                pendingColumnName = data.getStringExtra("selected_result");
            }
            needReload = true;
        }
    }

    public final void trackColumnClick(String columnName) {
        switch (columnName) {
            case "随记": {
                MobclickAgent.onEvent(getContext(), "freenote_column_freenote_click");
                break;
            }
            case "工作": {
                MobclickAgent.onEvent(getContext(), "freenote_column_work_click");
                break;
            }
            case "待办": {
                MobclickAgent.onEvent(getContext(), "freenote_column_todo_click");
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void markNeedReload() {
        needReload = true;
    }

    @Override
    public void reloadIfNeeded() {
        // The flag is cleared when the request is made, not when it completes, and the overlay
        // stays visible until a 1013 event arrives.
        if (needReload) {
            presenter.initData();
            needReload = false;
            loading_container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
