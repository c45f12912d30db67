/*
 * Holds one floating button view in the system window manager; show adds it and hide removes it. A
 * click starts the quick-input activity by class name. isEnabled gates show on the overlay
 * permission, and a second show while the button is up adds nothing. hide uses the window manager
 * saved by show.
 */
package note.app.core.floating.window;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The floating quick-input switch: a small button over other apps (needs the overlay
 * permission) that opens the quick input.
 */
public class QuickSwitchManager {
    /**
     * Created on the first getInstance call.
     */
    public static QuickSwitchManager instance;

    public View floatView;
    public WindowManager windowManager;

    public static QuickSwitchManager getInstance() {
        if (instance == null) {
            instance = new QuickSwitchManager();
        }
        return instance;
    }

    /** The switch can show only with the permission to draw over other apps. */
    public boolean isEnabled(Context context) {
        // Below API 23 there is no runtime overlay permission, so the switch counts as enabled
        // there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    public void show(Context context) {
        if (floatView != null || !isEnabled(context)) {
            return;
        }
        // The application context is used for the view and the click, so neither is tied to the
        // calling activity.
        final Context appContext = context.getApplicationContext();
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        TextView button = new TextView(appContext);
        button.setText("记");
        button.setTextSize(16);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(0xFFFFFFFF);
        button.setBackgroundColor(0xFF6296E7);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(appContext, "com.minetra.freenote.activity.QuickInputActivity");
                // A new task is needed to start an activity from a non-activity context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appContext.startActivity(intent);
            }
        });
        // 48dp truncated to pixels: at density 2.75, 48 × 2.75 = 132.
        int size = (int) (48 * appContext.getResources().getDisplayMetrics().density);
        // From API 26 overlays must use TYPE_APPLICATION_OVERLAY; earlier releases use TYPE_PHONE.
        // FLAG_NOT_FOCUSABLE leaves key input to the window underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // Pins the button to the right edge, centred vertically.
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        floatView = button;
        windowManager.addView(floatView, params);
    }

    public void hide() {
        if (floatView != null) {
            windowManager.removeView(floatView);
            // Clearing the view lets a later show add the button again.
            floatView = null;
        }
    }
}
