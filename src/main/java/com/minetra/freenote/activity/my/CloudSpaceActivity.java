/*
 * Shows the current user's cloud usage: the presenter loads a UserSpaceInfo and calls showSpace,
 * or failed when the load goes wrong. loadData asks for it when nothing has been shown yet or when
 * the presenter's status is 1. The text fields and the bar come from a single result, and formatKb
 * turns the raw KB sizes into readable text.
 */
package com.minetra.freenote.activity.my;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.PresenterActivity;
import com.minetra.freenote.bean.UserSpaceInfo;
import com.minetra.freenote.presenter.UserSpacePresenter;

import java.util.Locale;

import base.note.app.view.space.UserSpaceView;

/**
 * The current user's cloud space: used of total, and the notes kept there. Loaded again on
 * coming back when notes changed meanwhile.
 */
public class CloudSpaceActivity extends PresenterActivity<UserSpaceView, UserSpacePresenter> implements UserSpaceView {

    public TextView usedView;
    public TextView noteCountView;
    public TextView failView;
    public ProgressBar progressBar;
    /**
     * Set only in showSpace, so after a failed first load the next loadData tries again.
     */
    public boolean loaded;

    @Override
    public int getLayout() {
        return R.layout.activity_cloud_space;
    }

    @Override
    public void initViews() {
        usedView = findViewById(R.id.cloud_used);
        noteCountView = findViewById(R.id.cloud_note_count);
        failView = findViewById(R.id.cloud_fail);
        progressBar = findViewById(R.id.cloud_progress);
        findViewById(R.id.cloud_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public UserSpacePresenter createPresenter() {
        return new UserSpacePresenter();
    }

    @Override
    public void loadData() {
        // The status is read on every resume, so it also starts counting changes from now.
        if (presenter.getSpaceStatus() == 1 || !loaded) {
            presenter.initData();
        }
    }

    @Override
    public void showSpace(UserSpaceInfo spaceInfo) {
        loaded = true;
        UserSpaceInfo.DataBean data = spaceInfo.getData();
        failView.setVisibility(View.GONE);
        usedView.setText(getString(R.string.cloud_space_used, formatKb(data.getUseSize()), formatKb(data.getTotalSize())));
        noteCountView.setText(getString(R.string.cloud_space_notes, data.getNoteCount()));
        // Progress is counted in thousandths of the total: 256 of 1024 KB gives 250. A total of 0
        // gives 0 rather than dividing by zero.
        progressBar.setProgress(data.getTotalSize() == 0 ? 0 : (int) (data.getUseSize() * 1000 / data.getTotalSize()));
    }

    @Override
    public void failed() {
        // Only shows the failure text; values from an earlier success stay on screen below it.
        failView.setVisibility(View.VISIBLE);
    }

    /** A size in KB as KB, MB or GB. */
    public static String formatKb(long kb) {
        // Worked values: 1023 gives 1023KB, 1536 gives 1.50MB, 3145728 gives 3.00GB. Locale.US
        // keeps a dot as the decimal mark whatever the device language.
        if (kb < 1024) {
            return kb + "KB";
        }
        if (kb < 1024 * 1024) {
            return String.format(Locale.US, "%.2fMB", kb / 1024f);
        }
        return String.format(Locale.US, "%.2fGB", kb / (1024f * 1024f));
    }
}
