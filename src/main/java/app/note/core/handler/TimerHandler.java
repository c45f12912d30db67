package app.note.core.handler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Runs the count-down steps of a screen on the main thread. It holds its activity only weakly, and
 * once the activity is gone or finishing, pending steps are dropped instead of run.
 */
public class TimerHandler extends Handler {
    public final WeakReference<Activity> activityRef;

    public TimerHandler(Activity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void dispatchMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            removeCallbacksAndMessages(null);
            return;
        }
        super.dispatchMessage(msg);
    }
}
