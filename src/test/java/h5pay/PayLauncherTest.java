/*
 * Runs the H5 pay flow against a local FreenoteServer whose url the app reads from a system
 * property. PayLauncher.launch gets a token and an order, then starts PayWebViewActivity for a
 * result, with a url built from the server url and the order's payNo. Finishing the page asks
 * about the order and reports a status to the callback. Server calls run off the main thread, so
 * both tests poll the main looper in 20 ms steps, at most 500 times (about 10 seconds).
 */
package h5pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.jalbedor.h5pay.ui.PayWebViewActivity;
import com.minetra.freenote.other.Const;

import freenote.server.FreenoteServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** H5 pay: token, order and pay page from the stand-in server; closing the page asks about the order: unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayLauncherTest {

    @Test
    public void h5PurchaseEndsUnpaid() throws Exception {
        FreenoteServer server = FreenoteServer.start(0);
        System.setProperty(Const.SERVER_PROPERTY, server.url());
        try {
            // launch takes no activity, yet the pay page is expected as started for a result from
            // this host, the activity left in front.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            List<PayLauncher.PayStatus> results = new ArrayList<>();
            // Amount "12", Ali channel and request code 7, which is checked on the started intent.
            PayLauncher.launch("12", PayManager.PayChannel.Ali, 7, results::add);

            ShadowActivity.IntentForResult started = null;
            for (int i = 0; i < 500 && started == null; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(host).getNextStartedActivityForResult();
            }
            if (started == null) {
                fail("no pay page");
            }
            Intent intent = started.intent;
            assertEquals(7, started.requestCode);
            // The url is the server url plus alipay.html with the payNo extra as orderid.
            assertEquals(server.url() + "alipay.html?orderid=" + intent.getStringExtra("payNo"), intent.getStringExtra("url"));

            PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
            // Closing the page as the user would; the order query that follows reports RESULT.
            page.finish();
            for (int i = 0; i < 500 && results.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(PayLauncher.PayStatus.RESULT, results.get(0));
            // A page closed without payment leaves RESULT_CANCELED.
            assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
            System.clearProperty(Const.SERVER_PROPERTY);
        }
    }

    /** Back from the pay app (onResume closes the page) and back pressed: two closes, one result, no crash. */
    @Test
    public void pageClosedTwiceReportsOnce() throws Exception {
        FreenoteServer server = FreenoteServer.start(0);
        System.setProperty(Const.SERVER_PROPERTY, server.url());
        try {
            List<PayLauncher.PayStatus> results = new ArrayList<>();
            // payCallback is static and set directly, because this page is built without
            // PayLauncher.
            PayWebViewActivity.payCallback = results::add;
            Intent intent = new Intent().putExtra("url", server.url() + "alipay.html?orderid=T1").putExtra("payNo", "T1");
            PayWebViewActivity page = Robolectric.buildActivity(PayWebViewActivity.class, intent).setup().get();
            page.finish();
            page.finish();
            // After the first result, polling goes on for 50 more rounds (about 1 second), so a
            // second report would be caught; the whole loop still stops after 500 rounds.
            for (int i = 0, after = 0; i < 500 && after < 50; i++, after += results.isEmpty() ? 0 : 1) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Two finish calls must still give exactly one status.
            assertEquals(1, results.size());
            assertTrue(page.isFinishing());
        } finally {
            server.stop();
            System.clearProperty(Const.SERVER_PROPERTY);
        }
    }
}
