package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;

import android.app.Activity;
import android.content.Intent;

import com.jalbedor.login.ui.UVerifyPhoneActivity;
import com.minetra.freenote.activity.login.LoginActivity_2;

import freenote.server.FreenoteServer;

import org.robolectric.Robolectric;

/** The app's login as MainActivity runs it: the one-click screen (not available), then the SMS login. */
public final class MyTabLogin {

    public static void logIn(Activity main, FreenoteServer server, String mobile) {
        Intent oneClick = shadowOf(main).getNextStartedActivity();
        assertEquals(UVerifyPhoneActivity.class.getName(), oneClick.getComponent().getClassName());
        Robolectric.buildActivity(UVerifyPhoneActivity.class, oneClick).setup();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity_2.class.getName(), sms.getComponent().getClassName());
        LoginActivity_2 login = Robolectric.buildActivity(LoginActivity_2.class, sms).setup().get();
        login.input_phone_num.setText(mobile);
        login.get_vcode.performClick();
        await(() -> server.smsCode(mobile) != null);
        login.input_vcode_num.setText(server.smsCode(mobile));
        login.imageView11.performClick();
        login.login_btn.performClick();
        await(login::isFinishing);
    }
}
