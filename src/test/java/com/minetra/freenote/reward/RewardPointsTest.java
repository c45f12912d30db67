/*
 * Drives the points page, RewardActivity, under Robolectric against a FreenoteServer started fresh
 * on a free port for each test. Setup registers the device through RewardManager and puts the
 * returned token in the static FreenoteApplication.rewardToken. It then builds the page and waits
 * until its sign-in action, its exchange tasks and a zero balance have loaded. Server replies
 * arrive on other threads and reach the page through the main looper, so every check polls with
 * await rather than reading the page once. The server URL system property and the static token are
 * shared between setup, the tests and RewardManager; close clears the property again.
 */
package com.minetra.freenote.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.my.reward.ExchangeDetailActivity;
import com.minetra.freenote.activity.my.reward.RewardActivity;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.reward.PointAction;
import com.minetra.freenote.bean.reward.PointActionResult;
import com.minetra.freenote.bean.reward.RewardTransBean;
import com.minetra.freenote.fragment.reward.ExchangeDetailFragment;
import com.minetra.freenote.other.Const;

import app.reward.RewardManager;
import freenote.server.FreenoteServer;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The points page for a registered device and a logged-in user, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RewardPointsTest {

    FreenoteServer server;
    ActivityController<RewardActivity> controller;
    RewardActivity page;

    /**
     * Polls for up to 15 seconds. Each round sleeps 10 ms and then runs the pending main-looper
     * tasks, so callbacks posted from server threads get to run. It returns the last value, which
     * is still null on a timeout, so callers that need a value must assert on it afterwards.
     */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && value.get() == null; ) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    /** Waits until the page shows this many points. */
    void awaitPoints(String points) throws InterruptedException {
        // The supplier turns a match into a non-null value so that await stops. The assertion
        // after it gives a readable failure when the 15 seconds run out.
        await(() -> points.equals(page.reward_num.getText().toString()) ? points : null);
        assertEquals(points, page.reward_num.getText().toString());
    }

    @Before
    public void openPage() throws Exception {
        // Port 0 lets the system pick a free port. The URL must be in the system property before
        // RewardManager makes any call and before the page is built.
        server = FreenoteServer.start(0);
        System.setProperty(Const.SERVER_PROPERTY, server.url());
        Context app = RuntimeEnvironment.getApplication();
        // The device id and user id are written before registration and before the page is built.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        app.getSharedPreferences("freenote_userId", Context.MODE_PRIVATE).edit().putString("userId", "u1").commit();
        // A one-element array lets the anonymous callback hand its result to the await lambda. On
        // failure it stores "failed", so await ends at once instead of waiting 15 seconds, and
        // that string becomes the token.
        String[] token = new String[1];
        RewardManager.getInstance().registerDevice(new RewardManager.Callback<String>() {
            public void successed(String result) { token[0] = result; }
            public void failed() { token[0] = "failed"; }
        });
        FreenoteApplication.rewardToken = await(() -> token[0]);
        controller = Robolectric.buildActivity(RewardActivity.class).setup();
        page = controller.get();
        // Three loads are waited for in turn: the sign-in action, a non-empty exchange list, then
        // the balance of 0. Tests read all three.
        await(() -> page.currentAction);
        await(() -> page.exchangeTasks.isEmpty() ? null : page.exchangeTasks);
        awaitPoints("0");
    }

    @After
    public void close() {
        // The activity is torn down before the server stops. The property is then cleared, so the
        // next setup has to set its own URL.
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty(Const.SERVER_PROPERTY);
    }

    @Test
    public void pointsAfterSignInAndTask() throws Exception {
        // The sign-in reward is read from the loaded action. One click should take the balance
        // from 0 to exactly this value.
        int dayOne = page.currentAction.getActionPoint();
        page.reward_sign_btn.performClick();
        awaitPoints(String.valueOf(dayOne));
        // A second sign-in on the same day is expected to be refused with this toast.
        page.reward_sign_btn.performClick();
        assertEquals("今日已签到", await(() -> ShadowToast.getTextOfLatestToast()));

        // the newcomer task "rate the app": the market opens, and back on the page its 15 points come
        int rate = 0;
        // Linear search for the newcomer task with this action id. If it is absent, get throws
        // IndexOutOfBoundsException once rate passes the end of the list.
        while (!"def67c32-f22e-4fe3-9aea-09a20ea54746".equals(page.newcomerTasks.get(rate).getPointActionId())) {
            rate++;
        }
        page.handleNewcomerItemClick(rate);
        // The click must start an ACTION_VIEW intent. The pause and resume that follow mimic the
        // user coming back, and the balance is expected to become dayOne + 15.
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        controller.pause().resume();
        awaitPoints(String.valueOf(dayOne + 15));
        // Effectively final copy of rate so the lambda can use it.
        int row = rate;
        assertEquals("已完成", await(() -> {
            // Scrolling and idling get the row laid out. findViewHolderForAdapterPosition returns
            // null for rows that are not laid out, which would throw here.
            page.reward_newcomer_list.scrollToPosition(row);
            shadowOf(Looper.getMainLooper()).idle();
            TextView button = page.reward_newcomer_list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.reward_task_btn);
            return "已完成".equals(button.getText().toString()) ? "已完成" : null;
        }));
    }

    @Test
    public void exchangeAndItsRecord() throws Exception {
        // The server credits 220 points to this token. Pausing and resuming the page makes it show
        // 220.
        server.addEarlierPoints(FreenoteApplication.rewardToken, 220);
        controller.pause().resume();
        awaitPoints("220");
        // The first exchange item, confirmed through the dialog's sure_exit button, costs 100: 220
        // − 100 = 120.
        page.reward_exchange_list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_exit).performClick();
        awaitPoints("120");

        // the same account spends 100 elsewhere: the page still shows 120, the server refuses (201)
        PointAction elsewhere = new PointAction();
        elsewhere.token = FreenoteApplication.rewardToken;
        elsewhere.actionId = page.exchangeTasks.get(0).getPointActionId();
        elsewhere.longDesc = page.exchangeTasks.get(0).getActionLongDescription();
        Object[] spent = new Object[1];
        RewardManager.getInstance().submitAudioAction(elsewhere, new RewardManager.Callback<PointActionResult>() {
            public void successed(PointActionResult result) { spent[0] = result; }
            public void failed() { }
        });
        await(() -> spent[0]);
        // The server now holds 120 − 100 = 20 while the page still shows 120, so this second
        // exchange is expected to end in the insufficient-points toast.
        page.reward_exchange_list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_exit).performClick();
        assertEquals("积分不足", await(() -> "积分不足".equals(ShadowToast.getTextOfLatestToast()) ? "积分不足" : null));

        page.reward_detail.performClick();
        Intent detailIntent = shadowOf(page).getNextStartedActivity();
        // The intent the page started is replayed to build the detail activity with the same
        // extras.
        ActivityController<ExchangeDetailActivity> detail = Robolectric.buildActivity(ExchangeDetailActivity.class, detailIntent).setup();
        detail.get().pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Index 1 matches the pager page chosen just above, which holds when the fragments were
        // added in pager order.
        ExchangeDetailFragment exchanges = (ExchangeDetailFragment) detail.get().getSupportFragmentManager().getFragments().get(1);
        RewardTransBean record = await(() -> exchanges.transList == null || exchanges.transList.isEmpty() ? null : exchanges.transList.get(0));
        assertNotNull(record);
        // The first record is the exchange of 100. The list holds 2 items: the page's exchange and
        // the one made elsewhere. The refused third exchange leaves no record.
        assertEquals(-100, record.getTransactPoint());
        assertEquals("兑换语音时长2min", record.getTransactionDescription());
        RecyclerView list = exchanges.exchange_list;
        assertEquals(2, list.getAdapter().getItemCount());
        // Only the detail activity is closed here; close handles the page and the server.
        detail.pause().stop().destroy();
    }
}
