/*
 * Tests SMS-code login on LoginActivity, reached from HaveDeviceInfoActivity with the device's
 * mobile filled in, and on LoginActivity_2, reached by dispatching a LoginEvent that needs a
 * login. Each flow asks the server for a code, reads it back with smsCode, is refused with a wrong
 * code, then logs in with the right one. The login is checked through LoginManager,
 * FreenoteApplication.userId and the MainActivity that is started next. After a logout from
 * MyFragment, the history row on LoginActivity logs the same user back in without a code.
 */
package com.minetra.freenote.account;

import static testsupport.MainLooperWait.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.home.HaveDeviceInfoActivity;
import com.minetra.freenote.activity.login.LoginActivity;
import com.minetra.freenote.activity.login.LoginActivity_2;
import com.minetra.freenote.application.FreenoteApplication;
import com.minetra.freenote.bean.LoginEvent;
import com.minetra.freenote.fragment.MyFragment;


import freenote.server.FreenoteServer;
import note.app.core.login.LoginManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** SMS login on both login screens, a wrong code refused, and the history login after logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    FreenoteServer server;

    @Before
    public void startServer() throws Exception {
        server = FreenoteServer.start(0);
        // The property is set before any screen is built, so the app sends its requests to this
        // test's server.
        System.setProperty("freenote.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** HaveDeviceInfoActivity's "立即登录" (the device's known mobile): the LoginActivity it opens. */
    static LoginActivity openLoginForDeviceMobile(String mobile) {
        // commit writes synchronously, so the mobile is in freenote_config before
        // HaveDeviceInfoActivity reads it during setup.
        RuntimeEnvironment.getApplication().getSharedPreferences("freenote_config", Context.MODE_PRIVATE)
                .edit().putString("device_mobile", mobile).commit();
        HaveDeviceInfoActivity have = Robolectric.buildActivity(HaveDeviceInfoActivity.class).setup().get();
        have.findViewById(R.id.have_device_login).performClick();
        // LoginActivity is built from the intent the 立即登录 tap started, which carries the mobile
        // that the first assertion checks.
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(have).getNextStartedActivity()).setup().get();
    }

    @Test
    public void loginWithTheSentCodeAfterAWrongCodeIsRefused() throws Exception {
        String mobile = "13800000013";
        LoginActivity login = openLoginForDeviceMobile(mobile);
        assertEquals(mobile, login.input_phone_num.getText().toString());
        login.get_vcode.performClick();
        // The code is produced by a request that finishes later, so the test waits for the server
        // to hold one before reading it.
        await(() -> server.smsCode(mobile) != null);
        String code = server.smsCode(mobile);

        // The wrong code is always different from the real one: if the server sent 00000 the test
        // types 11111, otherwise it types 00000.
        login.input_vcode_num.setText(code.equals("00000") ? "11111" : "00000");
        login.login_btn.performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager.getInstance().isLogin());

        login.input_vcode_num.setText(code);
        login.login_btn.performClick();
        // The activity finishes only once the login has succeeded, so the login state can be
        // checked after this wait.
        await(login::isFinishing);
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals(mobile, LoginManager.getInstance().getUserInfo().getDetail().getMobile());
        // The application-wide userId must match the logged-in user's detail, because other
        // screens read it.
        assertEquals(LoginManager.getInstance().getUserInfo().getDetail().getUserId(), FreenoteApplication.userId);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void historyLoginAfterLogout() throws Exception {
        // An action that needs a login opens LoginActivity_2; a wrong code first, then the right one.
        String mobile = "13800000031";
        LoginEvent event = new LoginEvent();
        event.type = 1001;
        // Dispatching event type 1001 starts LoginActivity_2 from the application context; the
        // callback fails the test if it is ever invoked.
        LoginManager.getInstance().dispatch(event, e -> fail());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity_2 login2 = Robolectric.buildActivity(LoginActivity_2.class, intent).setup().get();
        login2.input_phone_num.setText(mobile);
        login2.get_vcode.performClick();
        await(() -> server.smsCode(mobile) != null);
        String code = server.smsCode(mobile);
        login2.input_vcode_num.setText(code.equals("00000") ? "11111" : "00000");
        login2.imageView11.performClick();
        // The refusal toast is the same 验证码错误 as on LoginActivity.
        login2.login_btn.performClick();
        await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        login2.input_vcode_num.setText(code);
        login2.login_btn.performClick();
        await(login2::isFinishing);
        String userId = LoginManager.getInstance().getUserId();
        assertTrue(LoginManager.getInstance().isLogin());

        // "退出登录" in the my tab.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyFragment my = new MyFragment();
        // commitNow attaches the fragment and creates its view synchronously, so logoutEntry
        // exists when it is clicked.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        my.logoutEntry.performClick();
        // Logging out clears the login at once, with no wait needed.
        assertFalse(LoginManager.getInstance().isLogin());
        LoginActivity login = openLoginForDeviceMobile(mobile);
        // The history row is visible because this mobile has logged in before, and it is labelled
        // 用户 plus the last four digits: 用户0031.
        assertEquals(View.VISIBLE, login.activityLoginHistoryLayout.getVisibility());
        assertEquals("用户0031", login.activityLoginHistoryName.getText().toString());
        // Tapping the history row logs in synchronously with no code, restoring the same userId as
        // before.
        login.activityLoginHistoryClick.performClick();
        assertTrue(LoginManager.getInstance().isLogin());
        assertEquals(userId, FreenoteApplication.userId);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
