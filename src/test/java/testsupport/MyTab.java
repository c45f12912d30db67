package testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainLooperWait.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalbedor.login.ui.UVerifyPhoneActivity;
import com.minetra.freenote.R;
import com.minetra.freenote.activity.login.LoginActivity_2;

import freenote.server.FreenoteServer;

import org.robolectric.Robolectric;

/** MainActivity's "my" tab, as a user taps it, and the login it starts. */
public final class MyTab {

    /** Shows the "my" tab and taps its entry with this label. */
    public static void tapEntry(Activity main, String label) {
        main.findViewById(R.id.rb_my).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup entries = main.findViewById(R.id.my_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (label.contentEquals(((TextView) entries.getChildAt(i)).getText())) {
                entries.getChildAt(i).performClick();
            }
        }
    }

    /** The app's login as MainActivity runs it: the one-click screen (not available), then the SMS login. */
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
