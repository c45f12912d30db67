package com.jalbedor.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalbedor.lib.utils.VideoHelpAdUtils;
import com.jalbedor.login.R;
import com.jalbedor.login.ui.bean.FreeNoteUserInfo;
import com.jalbedor.login.ui.interFace.LoginMessageEvent;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.minetra.freenote.other.Const;

import freenote.server.FreenoteServer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pay.WxPay;

/** J15: the member screen against the stand-in server; every purchase ends unpaid. */
@RunWith(RobolectricTestRunner.class)
public class FreeNoteMemberVipActivityTest {

    static final long YEAR = 365L * 24 * 3600 * 1000;

    FreenoteServer server;
    ActivityController<FreeNoteMemberVipActivity> controller;
    FreeNoteMemberVipActivity activity;

    @Before
    public void setUp() throws Exception {
        server = FreenoteServer.start(0);
        System.setProperty(Const.SERVER_PROPERTY, server.url());
        // opened as the code opens it: after a reward video
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoHelpAdUtils.goToVIP(host, false);
        controller = Robolectric.buildActivity(FreeNoteMemberVipActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        activity = controller.get();
        waitFor(() -> activity.recycler_view.getAdapter() != null && activity.recycler_prerogativeview.getAdapter() != null);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
        server.stop();
        System.clearProperty(Const.SERVER_PROPERTY);
    }

    /** Signs in on the server with its SMS code; the login answer reaches the screen as the login SDK sends it. */
    void signIn(String vipExpired) throws Exception {
        OkHttpClient http = new OkHttpClient();
        String mobile = "13800000012";
        http.newCall(new Request.Builder().url(server.url() + "user/sendCode?Mobile=" + mobile).build()).execute().close();
        String body = http.newCall(new Request.Builder().url(server.url() + "user/login?Mobile=" + mobile
                + "&Vcode=" + server.smsCode(mobile)).build()).execute().body().string();
        FreeNoteUserInfo info = new Gson().fromJson(body, FreeNoteUserInfo.class);
        if (vipExpired != null) {
            info.getDetail().setVIPExpired(vipExpired);
        }
        EventBus.getDefault().post(new LoginMessageEvent("登录成功", info));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out; toast: " + lastToast());
    }

    /** The text of the last toast, ToastUtils' (its own view) or a plain one. */
    static String lastToast() {
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && ShadowToast.getLatestToast() != null) {
            View view = ShadowToast.getLatestToast().getView();
            TextView message = view == null ? null : view.findViewById(android.R.id.message);
            text = message == null ? null : message.getText().toString();
        }
        return text;
    }

    void buyWith(int payRow) throws InterruptedException {
        Thread.sleep(1100); // AppUtilsDevices.isFastClick: one buy a second
        activity.findViewById(payRow).performClick();
        activity.buy_vip_btn.performClick();
    }

    @Test
    public void pricesFromTheServerAreShown() {
        assertEquals(3, activity.recycler_view.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.recycler_view.getVisibility());
        assertEquals("立即支付12元", activity.buy_vip_btn.getText().toString());
        assertEquals(3, activity.recycler_prerogativeview.getAdapter().getItemCount());
        assertEquals("未登录", activity.user_name.getText().toString());
    }

    @Test
    public void alipayPurchaseEndsUnpaid() throws Exception {
        signIn(null);
        assertEquals("您的会员已在1970-01-01过期", activity.vip_time.getText().toString());
        buyWith(R.id.alpay_menu);
        waitFor(() -> "订单支付失败".equals(lastToast()));
        assertFalse(SharedPUtils.getIsVip(activity));
        assertEquals("您的会员已在1970-01-01过期", activity.vip_time.getText().toString());
    }

    @Test
    public void wechatPurchaseEndsUnpaid() throws Exception {
        signIn(null);
        // no WeChat on the phone: refused before any order
        buyWith(R.id.wechat_menu);
        assertEquals("检查到您手机没有安装微信客户端，请安装后使用该功能", lastToast());

        // a package named like WeChat (not the signed app) and WxPay set up: the order is made, the SDK can't pay
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature("0123")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        WxPay.application = RuntimeEnvironment.getApplication();
        buyWith(R.id.wechat_menu);
        waitFor(() -> activity.tranNumber != null && "您未安装最新版本微信，不支持微信支付，请安装或升级微信版本".equals(lastToast()));

        // the order asked about afterwards: the server answers unpaid
        activity.getQueryTran();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SharedPUtils.getIsVip(activity));
        assertEquals("您的会员已在1970-01-01过期", activity.vip_time.getText().toString());
    }

    @Test
    public void paidStateShownForAVipUser() throws Exception {
        // test-only switch to paid: the user's VIP runs another year
        Date expiry = new Date(System.currentTimeMillis() + YEAR);
        signIn(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(expiry));
        assertTrue(SharedPUtils.getIsVip(activity));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(expiry) + "到期,购买后有效期将顺延", activity.vip_time.getText().toString());
    }
}
