/*
 * Drives the member (VIP) screen the way a user reaches it: MainActivity's my tab, the 会员中心 entry,
 * then FreeNoteMemberVipActivity built from the intent that tap started. Each test starts its own
 * FreenoteServer, and setUp shows the my tab. The tests cover an Alipay purchase, buying while
 * logged out, a tier picked before login, and a VIP user choosing WeChat. The server's order list
 * is the record of what was charged, and none of the tests expects an order to end up paid.
 */
package com.jalbedor.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.bean.UserInfo;
import com.minetra.freenote.other.Const;

import freenote.server.FreenoteServer;
import note.app.core.login.LoginManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.MyTab;

/** The member screen opened from the "my" tab's 会员中心 against the stand-in server; every purchase ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class FreeNoteMemberVipActivityTest {

    FreenoteServer server;
    ActivityController<MainActivity> mainController;
    MainActivity main;
    ActivityController<FreeNoteMemberVipActivity> controller;
    FreeNoteMemberVipActivity activity;

    @Before
    public void setUp() throws Exception {
        server = FreenoteServer.start(0);
        // The app reads its server address from this system property, so it must be set before
        // MainActivity is built; tearDown clears it so it does not leak into later test classes.
        System.setProperty(Const.SERVER_PROPERTY, server.url());
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        // Selecting the my tab and then idling the main looper lets the fragment switch finish
        // before tests look for its header or entries.
        main.findViewById(R.id.rb_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        // controller is assigned only in openMemberCenter, which every test here calls, so it is
        // set by the time tearDown destroys it.
        controller.pause().stop().destroy();
        mainController.pause().stop().destroy();
        server.stop();
        System.clearProperty(Const.SERVER_PROPERTY);
    }

    void logIn(String mobile) {
        MyTab.logIn(main, server, mobile);
    }

    void openMemberCenter() {
        MyTab.tapEntry(main, "会员中心");
        // The member screen is built from the intent the entry tap actually started, so it
        // receives whatever extras the my tab attaches.
        controller = Robolectric.buildActivity(FreeNoteMemberVipActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        activity = controller.get();
        // The tier list is filled after setup, so tests wait until the recycler has an adapter
        // before they click rows or read the price.
        await(() -> activity.recycler_view.getAdapter() != null);
    }

    void buy() throws InterruptedException {
        // Sleeping 1100 ms instead of 1000 keeps this tap clear of the one-second window even with
        // a little timing jitter between two calls to buy().
        Thread.sleep(1100); // AppUtilsDevices.isFastClick: one buy a second
        activity.buy_vip_btn.performClick();
    }

    @Test
    public void alipayAfterLoginFromTheMyTabEndsUnpaid() throws Exception {
        // The header is tapped before logIn; the second test shows that a purchase started while
        // logged out also leads to the login.
        main.findViewById(R.id.my_user_header).performClick();
        logIn("13800000012");
        openMemberCenter();
        // The shown name is 用户 plus the last four digits of the mobile, so 13800000012 gives
        // 用户0012.
        assertEquals("用户0012", activity.user_name.getText().toString());
        assertEquals("您的会员已在1970-01-01过期", activity.vip_time.getText().toString());

        activity.alpay_menu.performClick();
        buy();
        // The failure toast appears only after the order request has completed, so the order list
        // can be read once the toast is seen.
        await(() -> "订单支付失败".equals(ShadowToast.getTextOfLatestToast()));
        List<JsonObject> orders = server.orders();
        assertEquals(1, orders.size());
        assertEquals("ali", orders.get(0).get("channel").getAsString());
        assertFalse(orders.get(0).get("paid").getAsBoolean());
        assertFalse(SharedPUtils.getIsVip(activity));
        assertEquals("您的会员已在1970-01-01过期", activity.vip_time.getText().toString());
    }

    @Test
    public void buyingLoggedOutStartsTheAppsLoginAndTheScreenLearnsTheUser() throws Exception {
        openMemberCenter();
        assertEquals("未登录", activity.user_name.getText().toString());
        buy();
        logIn("13800000013");
        assertEquals("用户0013", activity.user_name.getText().toString());
        // The expiry line on the screen changes along with the name once the login completes,
        // which shows the screen picked up the new user.
        assertEquals("您的会员已在1970-01-01过期", activity.vip_time.getText().toString());
        // The buy tap made while logged out led to the login and did not place an order.
        assertTrue(server.orders().isEmpty());
    }

    @Test
    public void tierTappedBeforeLoginIsNotChargedAfterTheListReloads() throws Exception {
        openMemberCenter();
        // Row 1 is the 68元 tier; the button text follows the row that was tapped.
        activity.recycler_view.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("立即支付68元", activity.buy_vip_btn.getText().toString());
        // The old adapter is kept so the wait below can tell, by reference, when the list has been
        // rebuilt after the login.
        Object before = activity.recycler_view.getAdapter();
        buy();
        logIn("13800000015");
        await(() -> activity.recycler_view.getAdapter() != before);
        // After the reload the selection is back to the 12元 tier, and the order that follows is
        // for 12, not 68.
        assertEquals("立即支付12元", activity.buy_vip_btn.getText().toString());

        activity.alpay_menu.performClick();
        buy();
        await(() -> !server.orders().isEmpty());
        assertEquals("12", server.orders().get(0).get("money").getAsString());
    }

    @Test
    public void paidStateShownForAVipUserAndWechatNeedsTheApp() throws Exception {
        main.findViewById(R.id.my_user_header).performClick();
        logIn("13800000014");
        // test-only switch to paid: the logged-in user is VIP for another year
        Date expiry = new Date(System.currentTimeMillis() + 365L * 24 * 3600 * 1000);
        UserInfo user = LoginManager.getInstance().getUserInfo();
        // The expiry is stored in yyyy/MM/dd HH:mm:ss, but the screen shows it as yyyy-MM-dd,
        // which is why the assertion below formats it a second time.
        user.getDetail().setVIPExpired(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(expiry));
        LoginManager.getInstance().setUserInfo(user);
        openMemberCenter();
        assertTrue(SharedPUtils.getIsVip(activity));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(expiry) + "到期,购买后有效期将顺延", activity.vip_time.getText().toString());

        // no WeChat on the phone: refused before any order
        activity.wechat_menu.performClick();
        buy();
        // The toast is read right after the tap with no wait, so the check for an installed client
        // happens synchronously inside the click.
        assertEquals("检查到您手机没有安装微信客户端，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
        assertTrue(server.orders().isEmpty());
    }
}
