package com.minetra.freenote.start;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.splash.SplashActivity;
import com.minetra.freenote.fragment.HomeFragment;

import freenote.server.FreenoteServer;
import note.app.core.ui.guide.GuidePages;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J1: the start from the launcher to the home tab, and the privacy rule. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    FreenoteServer server;

    @Before
    public void startServer() throws Exception {
        server = FreenoteServer.start(0);
        System.setProperty("freenote.server", server.url());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog privacyDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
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
        guide.viewPager.setCurrentItem(guide.builder.images.size() - 1);
        guide.enterButton.performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertFalse(splash.getSharedPreferences("freenote_config", Context.MODE_PRIVATE).getBoolean("load_guide_page", true));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag("home");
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
        assertNull(shadowOf(first).getNextStartedActivity());

        Robolectric.buildActivity(SplashActivity.class).setup();
        idle();
        assertNotSame(dialog, privacyDialog());
    }
}
