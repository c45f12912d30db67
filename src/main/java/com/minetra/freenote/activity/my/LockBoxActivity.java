/*
 * Shows the notes that the presenter's filterLocked keeps, but only once the box is open. The
 * unlocked flag gates every list update and event refresh, and only unlock sets it, either after
 * the right password in the dialog or after a new one is set on LockBoxPasswordActivity. loadData
 * starts the check. The dialog's dismiss listener and onActivityResult close the screen on any way
 * out that leaves the box shut. initViews registers with EventBus, and onDestroy undoes that and
 * also drops a dialog that is still showing.
 */
package com.minetra.freenote.activity.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.PresenterActivity;
import com.minetra.freenote.activity.my.settings.LockBoxPasswordActivity;
import com.minetra.freenote.adapter.LockBoxAdapter;
import com.minetra.freenote.bean.NoteIndex;
import com.minetra.freenote.presenter.NoteIndexPresenter;
import com.minetra.freenote.view.freenote_bar.AbsFreenoteBar;
import com.minetra.freenote.view.freenote_bar.FreenoteNavigationBar;
import com.minetra.freenote.view.passwordview.PasswordDialog;

import app.note.core.contract.SearchView;
import app.note.core.util.DensityUtils;
import app.note.core.util.ToastUtils2;
import lib.freenote.core.view.decoration.VerticalSpaceDecoration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * "密码箱" of the my tab: the locked notes (LockBoxAdapter), shown only after the lock box password
 * is entered in PasswordDialog. Without a password yet, LockBoxPasswordActivity sets one first.
 * Leaving the dialog without the right password leaves the screen.
 */
public class LockBoxActivity extends PresenterActivity<SearchView, NoteIndexPresenter> implements SearchView {
    /**
     * Request code for LockBoxPasswordActivity; onActivityResult acts only on results that carry
     * it.
     */
    public static final int REQUEST_SET_PASSWORD = 6;

    public FreenoteNavigationBar lockbox_bar;
    public RecyclerView lockbox_list;
    public TextView lockbox_empty_view;

    public List<NoteIndex> lockedNotes;
    public LockBoxAdapter adapter;
    public PasswordDialog passwordDialog;
    /**
     * Set by unlock and never cleared; while it is false, showNotes, showEmpty, showNoteIndex and
     * refreshData change nothing.
     */
    public boolean unlocked;
    /**
     * Limits askPassword to one call, even if loadData runs again before the box is opened.
     */
    public boolean asked;

    @Override
    public int getLayout() {
        return R.layout.activity_lock_box;
    }

    @Override
    public void initViews() {
        lockbox_bar = findViewById(R.id.lockbox_bar);
        lockbox_list = findViewById(R.id.lockbox_list);
        lockbox_empty_view = findViewById(R.id.lockbox_empty_view);
        lockbox_bar.setmOnActionListener(new AbsFreenoteBar.OnActionListener() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onSave() {
            }
        });

        lockedNotes = new ArrayList<>();
        adapter = new LockBoxAdapter(this, lockedNotes);
        adapter.setChangeListener(new LockBoxAdapter.OnListChangedListener() {
            @Override
            public void onListChanged(List<NoteIndex> list) {
                // The adapter reports its list after it changes that list itself, so the empty
                // view follows without a reload.
                showEmptyView(list.isEmpty());
            }
        });
        lockbox_list.setLayoutManager(new LinearLayoutManager(this));
        lockbox_list.addItemDecoration(new VerticalSpaceDecoration());
        lockbox_list.setAdapter(adapter);
        // Stays hidden until showEmptyView runs after a load made while unlocked.
        lockbox_list.setVisibility(View.GONE);
        // The adapter posts ACREFRESH after unlocking a note, which refreshData turns into a reload.
        EventBus.getDefault().register(this);
    }

    @Override
    public NoteIndexPresenter createPresenter() {
        return new NoteIndexPresenter("全部");
    }

    @Override
    public void loadData() {
        // Before unlocking, this only opens the password check; the real load comes from unlock.
        if (unlocked) {
            presenter.initData();
        } else if (!asked) {
            asked = true;
            askPassword();
        }
    }

    public boolean hasPassword() {
        // Any stored non-empty value counts as a set password; the dialog does the actual
        // comparison.
        return !TextUtils.isEmpty(DensityUtils.getString(this, "freenote_config", "lock_box_pwd", ""));
    }

    public void askPassword() {
        if (!hasPassword()) {
            ToastUtils2.show(this, getString(R.string.lockbox_no_pwd), Toast.LENGTH_SHORT);
            // The result comes back in onActivityResult, which either opens the box or leaves the
            // screen.
            startActivityForResult(new Intent(this, LockBoxPasswordActivity.class), REQUEST_SET_PASSWORD);
            return;
        }
        passwordDialog = new PasswordDialog(this);
        passwordDialog.setListener(new PasswordDialog.PasswordCheckListener() {
            @Override
            public void onPasswordCorrect() {
                // unlock must run before dismiss, because the dismiss listener below finishes the
                // activity unless unlocked is already true.
                unlock();
                passwordDialog.dismiss();
            }

            @Override
            public void onPasswordWrong() {
                // The dialog stays, with its title saying the password is wrong.
            }
        });
        passwordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Any dismissal while the box is still locked closes the screen.
                if (!unlocked) {
                    finish();
                }
            }
        });
        passwordDialog.show();
    }

    public void unlock() {
        unlocked = true;
        presenter.initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET_PASSWORD) {
            // The password was just set by the user, so the box opens; without one it stays shut.
            if (resultCode == RESULT_OK && hasPassword()) {
                unlock();
            } else {
                finish();
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshAction message) {
        if (unlocked) {
            // Reloads go to the base class only while the box is open, so an event that arrives
            // during the password check loads nothing.
            super.refreshData(message);
        }
    }

    @Override
    public void showNotes(List<NoteIndex> noteIndexes) {
        // Loads that come in while the box is shut (the presenter also reloads on sync events)
        // are not shown.
        if (!unlocked) {
            return;
        }
        // The list object is refilled rather than replaced, because the adapter was built around
        // this same instance.
        lockedNotes.clear();
        lockedNotes.addAll(presenter.filterLocked(noteIndexes));
        adapter.notifyDataSetChanged();
        showEmptyView(lockedNotes.isEmpty());
    }

    @Override
    public void showEmpty() {
        if (!unlocked) {
            return;
        }
        lockedNotes.clear();
        adapter.notifyDataSetChanged();
        showEmptyView(true);
    }

    @Override
    public void showNoteIndex(NoteIndex noteIndex) {
        // indexOf gives -1 for a note that is not in the box, and such a note is not redrawn.
        int index = lockedNotes.indexOf(noteIndex);
        if (unlocked && index >= 0) {
            adapter.notifyItemChanged(index);
        }
    }

    public void showEmptyView(boolean empty) {
        // Exactly one of the empty view and the list is visible at a time.
        lockbox_empty_view.setVisibility(empty ? View.VISIBLE : View.GONE);
        lockbox_list.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (passwordDialog != null && passwordDialog.isShowing()) {
            // The listener is removed first so that this dismissal does not call finish on an
            // activity that is already being destroyed; dismissing here keeps a showing dialog
            // from outliving the activity's window.
            passwordDialog.setOnDismissListener(null);
            passwordDialog.dismiss();
        }
        super.onDestroy();
    }
}
