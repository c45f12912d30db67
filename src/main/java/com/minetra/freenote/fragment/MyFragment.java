/*
 * Builds the "my" tab as a header showing the logged-in user, then rows added in code to
 * my_entries: one per ENTRIES pair, then a rate row and a logout row. A tap does one of four
 * things. It posts an event through NotifyUtils (1014 to log in, 1017 to rate), opens the member
 * screen through VideoHelpAdUtils, starts the activity whose class name the entry holds, or logs
 * out. showUser keeps the header text and the logout row in step with LoginManager. It runs on
 * create, resume, unhide and logout.
 */
package com.minetra.freenote.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jalbedor.lib.utils.VideoHelpAdUtils;
import com.jalbedor.login.ui.FreeNoteMemberVipActivity;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.home.ColumnActivity;
import com.minetra.freenote.bean.UserInfo;

import app.note.core.util.event.NotifyUtils;
import note.app.core.login.LoginManager;

/**
 * The "my" tab: the user (login when nobody is logged in, logout otherwise) and the entries to
 * the screens only this tab opens.
 */
public class MyFragment extends Fragment {
    /** Label and screen of each entry, in order. */
    public static final String[][] ENTRIES = {
            {"我的积分", "com.minetra.freenote.activity.my.reward.RewardActivity"},
            {"福利中心", "com.jalbedor.sm_fl.activity.HomaMainActivity"},
            {"会员中心", "com.jalbedor.login.ui.FreeNoteMemberVipActivity"},
            {"云空间", "com.minetra.freenote.activity.my.CloudSpaceActivity"},
            {"栏目管理", "com.minetra.freenote.activity.home.ColumnActivity"},
            {"我的收藏", "com.minetra.freenote.activity.my.FavouriteActivity"},
            {"回收站", "com.minetra.freenote.activity.my.RecycleBinActivity"},
            {"密码箱", "com.minetra.freenote.activity.my.LockBoxActivity"},
            {"手势密码", "com.minetra.freenote.activity.my.settings.GestureLockActivity"},
            {"快速记录", "com.minetra.freenote.activity.QuickInputActivity"},
            {"意见反馈", "com.jalbedor.snmi_sugg.SuggestionActivity"},
    };
    /**
     * Labels of the two rows added after ENTRIES; they get their own handlers instead of a class
     * name.
     */
    public static final String RATE = "给个好评";
    public static final String LOGOUT = "退出登录";

    /**
     * Set in onCreateView; showUser does nothing while userName is still null, that is before the
     * view exists.
     */
    public TextView userName;
    public TextView userHint;
    /**
     * The logout row, kept so showUser can hide it whenever no user with detail is logged in.
     */
    public TextView logoutEntry;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_my, container, false);
        userName = root.findViewById(R.id.my_user_name);
        userHint = root.findViewById(R.id.my_user_hint);
        // Tapping the header only asks for login when nobody is logged in; for a logged-in user
        // the tap does nothing.
        root.findViewById(R.id.my_user_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MainActivity logs in on 1014.
                if (!LoginManager.getInstance().isLogin()) {
                    NotifyUtils.send(1014, null);
                }
            }
        });
        LinearLayout entries = root.findViewById(R.id.my_entries);
        // Rows are added in ENTRIES order, so reordering the array reorders the list; entry is
        // final so each listener keeps its own pair.
        for (final String[] entry : ENTRIES) {
            addEntry(entries, entry[0]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The member screen takes the user and its login hook from goToVIP's extras.
                    if (FreeNoteMemberVipActivity.class.getName().equals(entry[1])) {
                        VideoHelpAdUtils.goToVIP(requireContext(), false);
                        return;
                    }
                    // Other entries are started by class name alone, so the target class needs no
                    // import here, but the name must match a declared activity.
                    Intent intent = new Intent();
                    intent.setClassName(requireContext(), entry[1]);
                    // 栏目管理 answers the home tab, as its own column button (request 100) does.
                    if (ColumnActivity.class.getName().equals(entry[1])) {
                        // Finds the home tab by the tag "home" and passes its selected column's
                        // name as selected_type, or null when no column is selected.
                        HomeFragment home = (HomeFragment) getParentFragmentManager().findFragmentByTag("home");
                        intent.putExtra("selected_type", home.selectedColumn == null ? null : home.selectedColumn.columnName);
                        // Started from the home fragment rather than this one, so the result for
                        // request code 100 comes back to HomeFragment's onActivityResult.
                        home.startActivityForResult(intent, 100);
                        return;
                    }
                    startActivity(intent);
                }
            });
        }
        // MainActivity shows the rate dialog on 1017.
        addEntry(entries, RATE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NotifyUtils.send(1017, null);
            }
        });
        // Added last, so it stays at the bottom of the list under the rate row.
        logoutEntry = addEntry(entries, LOGOUT);
        logoutEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header is redrawn at once instead of waiting for the next resume.
                LoginManager.getInstance().logout();
                showUser();
            }
        });
        // Fills the header for the current login before the view is returned.
        showUser();
        return root;
    }

    /**
     * Adds a full-width row 52 dp high with 20 dp side padding, both scaled by density. At density
     * 2.0 that is a row 104 px high with 40 px on each side. Returns the row so the caller can
     * attach its listener.
     */
    public TextView addEntry(LinearLayout entries, String label) {
        float density = getResources().getDisplayMetrics().density;
        TextView item = new TextView(requireContext());
        item.setText(label);
        // A bare size is taken in sp, so the label follows the user's font scale.
        item.setTextSize(16);
        item.setTextColor(0xFF333333);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setPadding((int) (20 * density), 0, (int) (20 * density), 0);
        entries.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (52 * density)));
        return item;
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    /**
     * A tab swapped by hide and show gets no onResume, so the header is refreshed here when this
     * tab becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            showUser();
        }
    }

    /** The header and the logout entry follow the login. */
    public void showUser() {
        if (userName == null) {
            return;
        }
        // User is null whenever isLogin is false, even if LoginManager still keeps a UserInfo.
        UserInfo user = LoginManager.getInstance().isLogin() ? LoginManager.getInstance().getUserInfo() : null;
        // A logged-in user without detail is shown like a logged-out one: the login prompt and no
        // logout row.
        if (user != null && user.getDetail() != null) {
            String name = user.getDetail().getTName();
            // Shows the TName, falling back to the mobile number when the name is null or empty.
            userName.setText(TextUtils.isEmpty(name) ? user.getDetail().getMobile() : name);
            userHint.setText(getString(R.string.my_logged_hint, user.getDetail().getMobile()));
            logoutEntry.setVisibility(View.VISIBLE);
        } else {
            userName.setText(R.string.my_login);
            userHint.setText(R.string.my_login_hint);
            logoutEntry.setVisibility(View.GONE);
        }
    }
}
