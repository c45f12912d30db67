/*
 * Tests the app's start under Robolectric: the privacy dialog, the guide, the handoff from
 * SplashActivity to MainActivity, and the gesture lock. Each test gets a new FreenoteServer on a
 * free port, published as the freenote.server property. After each test,
 * NewProcess.finishDatabaseWork runs before the server stops. Activities are stepped through their
 * lifecycle by hand, and started activities are read back as intents through shadowOf.
 * privacyDialog, gestureSetting, lockAsked and draw are the shared helpers. One gesture test calls
 * the first-launch test as its opening steps.
 */
package com.minetra.freenote.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.minetra.freenote.R;
import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.my.settings.GestureLockActivity;
import com.minetra.freenote.activity.my.settings.lock.GestureLockView;
import com.minetra.freenote.activity.splash.SplashActivity;
import com.minetra.freenote.fragment.HomeFragment;
import com.minetra.freenote.other.Const;

import freenote.server.FreenoteServer;
import note.app.core.ui.guide.GuidePages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import testsupport.MyTab;
import testsupport.NewProcess;

/** The start from the launcher to the home tab, and the privacy rule. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    FreenoteServer server;

    @Before
    public void startServer() throws Exception {
        server = FreenoteServer.start(0);
        System.setProperty("freenote.server", server.url());
    }

    @After
    public void stopServer() throws Exception {
        // Runs while the server is still up, ahead of stopping it.
        NewProcess.finishDatabaseWork();
        server.stop();
    }

    static void idle() {
        // Runs only tasks already due on the main looper, with no sleeping.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // instanceof is false for null, so a missing dialog fails this assertion instead of
        // throwing.
        assertTrue(dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    @Test
    public void firstLaunchAcceptsPrivacyPassesGuideAndShowsHomeTab() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        GuidePages guide = (GuidePages) splash.getSupportFragmentManager().findFragmentByTag("guide_pages");
        // Jumps straight to the last guide page before pressing enter.
        guide.viewPager.setCurrentItem(guide.builder.images.size() - 1);
        guide.enterButton.performClick();
        idle();
        assertTrue(splash.isFinishing());
        // The default of true means only a stored false passes, proving the guide flag was
        // written.
        assertFalse(splash.getSharedPreferences("freenote_config", Context.MODE_PRIVATE).getBoolean("load_guide_page", true));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
        // The tab is checked through the fragment tagged "home" being a visible HomeFragment and
        // through the home radio button being checked.
        assertTrue(home instanceof HomeFragment && home.isVisible());
        assertTrue(main.rb_home.isChecked());
    }

    @Test
    public void decliningPrivacyShowsItAgainOnNextLaunch() {
        SplashActivity first = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        AlertDialog dialog = privacyDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(first.isFinishing());
        // Declining finishes the splash without starting any activity.
        assertNull(shadowOf(first).getNextStartedActivity());

        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        // A different dialog instance proves the second launch showed the dialog again, rather
        // than the old one staying on screen.
        assertNotSame(dialog, privacyDialog());
    }

    /** The phone turned while the guide shows: the splash, made again, goes on to the home screen. */
    @Test
    public void turningThePhoneDuringTheGuideGoesOnToHome() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        privacyDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The splash is recreated after privacy is accepted, with the guide never passed. The
        // recreated instance is then expected to start MainActivity.
        splash.recreate();
        idle();
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    /** A gesture lock set in the my tab is asked for on the next start: a wrong pattern refused, the right one lets in. */
    @Test
    public void nextStartAsksForTheGesturePattern() {
        // Reuses the whole first-launch test to get past privacy and the guide.
        firstLaunchAcceptsPrivacyPassesGuideAndShowsHomeTab();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GestureLockActivity setting = Robolectric.buildActivity(GestureLockActivity.class, gestureSetting(main)).setup().get();
        // The switch is turned on, then the same pattern, 0‑1‑2‑4 (the top row then the centre),
        // is drawn twice.
        setting.gesture_switch.setChecked(true);
        idle();
        draw(setting.gesture_lock_view, 0, 1, 2, 4);
        draw(setting.gesture_lock_view, 0, 1, 2, 4);

        // Static fields live on across activities in one JVM, so the check flag is set by hand.
        Const.GESTURE_LOCK_IS_CHECK = true; // a new process
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle();
        MainActivity next = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        GestureLockActivity lock = Robolectric.buildActivity(GestureLockActivity.class, lockAsked(next)).setup().get();
        idle();
        // 0‑1‑2‑5 differs only in the last node. It must show the wrong-pattern hint and leave the
        // lock screen open, while the right pattern finishes it.
        draw(lock.gesture_lock_view, 0, 1, 2, 5);
        assertEquals(lock.getString(R.string.gesture_wrong), lock.gesture_hint.getText().toString());
        assertFalse(lock.isFinishing());
        draw(lock.gesture_lock_view, 0, 1, 2, 4);
        assertTrue(lock.isFinishing());
    }

    /** A gesture lock set (and so passed) is asked for again, once, when the app comes back from the background. */
    @Test
    public void backFromBackgroundAsksForTheGesturePatternAgain() {
        // The controllers follow a real switch between activities: main pauses before the setting
        // screen starts and stops only once it is up.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        Intent open = gestureSetting(main.get());
        main.pause();
        ActivityController<GestureLockActivity> setting = Robolectric.buildActivity(GestureLockActivity.class, open).setup();
        main.stop();
        setting.get().gesture_switch.setChecked(true);
        idle();
        draw(setting.get().gesture_lock_view, 0, 1, 2, 4);
        draw(setting.get().gesture_lock_view, 0, 1, 2, 4);
        setting.pause();
        main.restart().resume();
        setting.stop().destroy();
        // Coming back from the setting screen inside the app must not ask for the pattern.
        assertNull(lockAsked(main.get()));

        main.pause().stop(); // to the background
        main.restart().resume();
        // A real trip to the background is expected to produce the lock request.
        Intent ask = lockAsked(main.get());
        assertNotNull(ask);
        main.pause();
        draw(Robolectric.buildActivity(GestureLockActivity.class, ask).setup().get().gesture_lock_view, 0, 1, 2, 4);
        main.resume();
        // After the pattern is passed, resuming must not ask again.
        assertNull(lockAsked(main.get()));
    }

    /** The gesture lock setting, opened from the my tab's entry 手势密码. */
    static Intent gestureSetting(MainActivity main) {
        // MyTab.tapEntry taps the entry by its label; the setting screen is the next activity
        // started.
        MyTab.tapEntry(main, "手势密码");
        return shadowOf(main).getNextStartedActivity();
    }

    /** The gesture lock screen an activity started since the last look (permission prompts passed over), or null. */
    static Intent lockAsked(Activity activity) {
        Intent lock = null;
        // Drains every intent started so far and keeps the last one aimed at GestureLockActivity.
        // Because they are drained, the next call sees only intents started after this one.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(GestureLockActivity.class.getName())) {
                lock = next;
            }
        }
        return lock;
    }

    /** A finger passing the pad's nodes (0..8, row by row) in order. */
    static void draw(GestureLockView pad, int... nodes) {
        // The pad is split into sixths, so node centres sit at odd multiples of step. Node n is in
        // column n % 3 and row n / 3. For example, node 5 is at column 2, row 1, giving (5·step,
        // 3·step); with a size of 600 that is (500, 300).
        float step = pad.size / 6f;
        for (int i = 0; i < nodes.length; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE,
                    (2 * (nodes[i] % 3) + 1) * step, (2 * (nodes[i] / 3) + 1) * step, 0));
        }
        // The closing ACTION_UP at (0, 0) ends the gesture; its position is not used to pick a
        // node.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
    }
}
