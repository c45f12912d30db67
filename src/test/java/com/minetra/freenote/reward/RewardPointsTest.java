package com.minetra.freenote.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import com.minetra.freenote.activity.my.reward.ExchangeDetailActivity;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.reward.PointAction;
import com.minetra.freenote.bean.reward.PointActionResult;
import com.minetra.freenote.bean.reward.RewardTask;
import com.minetra.freenote.bean.reward.RewardTransBean;
import com.minetra.freenote.bean.reward.SignInfo;
import com.minetra.freenote.fragment.reward.ExchangeDetailFragment;
import com.minetra.freenote.other.Const;
import com.minetra.freenote.presenter.RewardPresenter;

import app.reward.RewardManager;
import base.note.app.view.RewardView;
import freenote.server.FreenoteServer;

import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Points (J14): the device's reward token, a sign-in and a task, an exchange and its record. */
@RunWith(RobolectricTestRunner.class)
public class RewardPointsTest {

    FreenoteServer server;
    Page page = new Page();
    RewardPresenter presenter = new RewardPresenter();

    /** The points page as the presenter shows it. */
    static class Page implements RewardView {
        String total;
        SignInfo signInfo;
        List<RewardTask> exchanges;
        PointAction signed;
        PointAction exchanged;
        Integer error;

        public void showError(int code) { error = code; }
        public void showTotalPoints(String totalPoints) { total = totalPoints; }
        public void showSignInfo(SignInfo info) { signInfo = info; }
        public void showType0Tasks(List<RewardTask> tasks) { }
        public void showType1Tasks(List<RewardTask> tasks) { }
        public void showType4Tasks(List<RewardTask> tasks) { exchanges = tasks; }
        public void onSignSuccess(PointAction action) { signed = action; }
        public void onSignFailed(int code) { error = code; }
        public void onPointActionSuccess(PointAction action) { exchanged = action; }
        public void onPointActionFailed(int code) { error = code; }
    }

    static <T> T await(Supplier<T> value) throws InterruptedException {
        for (int i = 0; i < 500 && value.get() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return value.get();
    }

    @Before
    public void registerDevice() throws Exception {
        server = FreenoteServer.start(0);
        System.setProperty(Const.SERVER_PROPERTY, server.url());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        String[] token = new String[1];
        RewardManager.getInstance().registerDevice(new RewardManager.Callback<String>() {
            public void successed(String result) { token[0] = result; }
            public void failed() { token[0] = "failed"; }
        });
        FreenoteApplication.rewardToken = await(() -> token[0]);
        presenter.attachView(page);
        presenter.initData();
        assertNotNull(await(() -> page.exchanges));
        assertEquals("0", await(() -> page.total));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty(Const.SERVER_PROPERTY);
    }

    PointAction action(String actionId, int point, String desc, String longDesc) {
        PointAction action = new PointAction();
        action.actionId = actionId;
        action.point = String.valueOf(point);
        action.desc = desc;
        action.longDesc = longDesc;
        action.channelId = "YOUR_REWARD_CHANNEL_ID";
        action.token = FreenoteApplication.rewardToken;
        return action;
    }

    @Test
    public void pointsAfterSignInAndTask() throws Exception {
        SignInfo.DetailBean.CurrentActionBean today = await(() -> page.signInfo).getDetail().getCurrentAction();
        PointAction sign = action(today.getPointActionId(), today.getActionPoint(), "签到送" + today.getActionPoint() + "M", "");
        presenter.signPoint(sign);
        assertEquals(sign, await(() -> page.signed));
        presenter.signPoint(sign);
        assertEquals(Integer.valueOf(201), await(() -> page.error));

        PointActionResult[] rated = new PointActionResult[1];
        RewardManager.getInstance().submitPointAction(
                action("def67c32-f22e-4fe3-9aea-09a20ea54746", 15, "去应用市场为随记打call", ""),
                new RewardManager.Callback<PointActionResult>() {
                    public void successed(PointActionResult result) { rated[0] = result; }
                    public void failed() { }
                });
        assertEquals(200, await(() -> rated[0]).getCode());

        page.total = null;
        presenter.loadTotalPoints();
        assertEquals(String.valueOf(today.getActionPoint() + 15), await(() -> page.total));
    }

    @Test
    public void exchangeAndItsRecord() throws Exception {
        RewardTask twoMinutes = page.exchanges.get(0);
        PointAction exchange = action(twoMinutes.getPointActionId(), twoMinutes.getActionPoint(),
                twoMinutes.getActionDescription() + twoMinutes.getActionLongDescription(), twoMinutes.getActionLongDescription());
        presenter.doPointAction(1001, exchange);
        assertEquals(Integer.valueOf(201), await(() -> page.error));
        assertNull(page.exchanged);

        server.addEarlierPoints(FreenoteApplication.rewardToken, 120);
        presenter.doPointAction(1001, exchange);
        assertEquals(exchange, await(() -> page.exchanged));

        ActivityController<ExchangeDetailActivity> detail = Robolectric.buildActivity(ExchangeDetailActivity.class).setup();
        detail.get().pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ExchangeDetailFragment exchanges = (ExchangeDetailFragment) detail.get().getSupportFragmentManager().getFragments().get(1);
        RewardTransBean record = await(() -> exchanges.transList == null || exchanges.transList.isEmpty() ? null : exchanges.transList.get(0));
        assertEquals(twoMinutes.getActionPoint(), record.getTransactPoint());
        assertEquals("兑换语音时长2min", record.getTransactionDescription());
        RecyclerView list = exchanges.exchange_list;
        assertEquals(1, list.getAdapter().getItemCount());
        detail.pause().stop().destroy();
    }
}
