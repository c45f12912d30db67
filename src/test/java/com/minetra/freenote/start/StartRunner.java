/*
 * Walks the app's first start as screens and reports each one, but only when
 * -Dfreenote.start=true; otherwise Assume skips the test. It starts a FreenoteServer on the port
 * from freenote.port (0 for a free port) and publishes its URL as the freenote.server property.
 * Each step drives the UI, waits with idle for server replies posted back to the main looper, then
 * calls show. show prints the visible texts and saves a PNG into the directory held in dir. The
 * server is stopped in a finally block, whatever step fails.
 */
package com.minetra.freenote.start;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.minetra.freenote.activity.MainActivity;
import com.minetra.freenote.activity.splash.SplashActivity;

import freenote.server.FreenoteServer;
import note.app.core.ui.guide.GuidePages;

import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The program's start, as a phone would run it: the stand-in server up, the launcher's
 * SplashActivity, the privacy dialog accepted, the guide pages passed, MainActivity's home and
 * "my" tabs. For each screen it prints the texts shown and writes a PNG into freenote.screens
 * (default target/screens). Runs only when asked: -Dfreenote.start=true (see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-rCN-w360dp-h640dp-xxhdpi")
public class StartRunner {
    File dir;

    @Test
    public void start() throws Exception {
        // Assume marks the test as skipped, not failed, when the property is absent or not "true".
        Assume.assumeTrue(Boolean.getBoolean("freenote.start"));
        dir = new File(System.getProperty("freenote.screens", "target/screens"));
        dir.mkdirs();
        FreenoteServer server = FreenoteServer.start(Integer.getInteger("freenote.port", 0));
        // Set before SplashActivity is built, so the app's first requests already go to this
        // server.
        System.setProperty("freenote.server", server.url());
        System.out.println("stand-in server: " + server.url());
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            idle();
            // The latest dialog after the splash starts is taken to be the privacy dialog; the
            // cast throws if it is some other kind of dialog.
            AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
            show("1-privacy-dialog", privacy.getWindow().getDecorView());
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            GuidePages guide = (GuidePages) splash.getSupportFragmentManager().findFragmentByTag("guide_pages");
            // Each guide page is selected without animation (false), so after one idle it is
            // already on screen for its capture.
            for (int i = 0; i < guide.builder.images.size(); i++) {
                guide.viewPager.setCurrentItem(i, false);
                idle();
                show("2-guide-page-" + (i + 1), splash.getWindow().getDecorView());
            }
            guide.enterButton.performClick();
            idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            // getNextStartedActivity returns null if the splash started nothing, and the line then
            // throws a NullPointerException.
            System.out.println("splash finished: " + splash.isFinishing() + ", next: " + next.getComponent().getClassName());

            // MainActivity is built from the splash's own intent, so it receives the same extras a
            // real launch would.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            idle();
            show("3-main-home-tab", main.getWindow().getDecorView());
            main.findViewById(com.minetra.freenote.R.id.rb_my).performClick();
            idle();
            show("4-main-my-tab", main.getWindow().getDecorView());
        } finally {
            // The freenote.server property is left set after the server stops.
            server.stop();
        }
    }

    /**
     * A fixed wait of about 5 × 100 ms, running the looper each round plus once more at the end.
     * It does not poll a condition, so slower replies can miss a screen.
     */
    static void idle() throws InterruptedException {
        // The server answers on other threads; their results come back through the main looper.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    void show(String name, View root) throws Exception {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("== screen " + name + ": " + String.join(" | ", texts));
        // Views not yet measured report 0. The fallback 1080 × 1920 equals the configured 360 ×
        // 640 dp at xxhdpi's factor of 3.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Without the white fill, areas no view paints would stay transparent in the PNG.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        File file = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot: " + file.getAbsolutePath());
    }

    /**
     * Depth-first and in child order, so texts appear top to bottom in the order the layout lists
     * them. Any view that is not VISIBLE is skipped together with its whole subtree. Empty texts
     * are dropped.
     */
    static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
