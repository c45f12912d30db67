/*
 * Polls the newest media-store image each time the external images collection changes, between
 * start and stop. checkNewest reports a path only when three things hold: the path contains
 * "screenshot", the image was added at most MAX_AGE_SECONDS ago, and the path differs from the
 * last one reported. Change callbacks arrive through a main-looper handler, so the query and the
 * listener both run on the main thread.
 */
package lib.note.app.screenshot;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * Watches the media store for new screenshots while started: a new image whose path names a
 * screenshot, added in the last few seconds, is handed to the listener.
 */
public class ScreenshotManager {
    /**
     * Compared in seconds with DATE_ADDED: an image added at 1000 and checked at 1012 is 12
     * seconds old and is skipped.
     */
    public static final long MAX_AGE_SECONDS = 10;

    public Context context;
    public OnScreenshotListener listener;
    public ContentObserver observer;
    /**
     * Only the latest reported path is kept, so repeated change callbacks for the same image
     * report it once.
     */
    public String lastPath;

    public interface OnScreenshotListener {
        void setScreenImagePath(String path);
    }

    public static ScreenshotManager create(Context context) {
        ScreenshotManager manager = new ScreenshotManager();
        // The application context is kept so the manager does not hold on to an activity.
        manager.context = context.getApplicationContext();
        return manager;
    }

    public void setOnScreenshotListener(OnScreenshotListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A second start while observing does nothing, so the observer is never registered twice.
        if (observer != null) {
            return;
        }
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                checkNewest();
            }
        };
        // Descendant notifications are on, so changes to single image URIs also trigger a check.
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
    }

    public void stop() {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            // Clearing the observer lets a later start register afresh.
            observer = null;
        }
    }

    /** Looks at the newest image; reports it once if it is a fresh screenshot. */
    public void checkNewest() {
        // The column order fixes the indexes read below: 0 is the path, 1 the time added.
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(0);
            long added = cursor.getLong(1);
            // DATE_ADDED counts seconds, so the clock is turned from milliseconds to seconds
            // before the age test.
            long now = System.currentTimeMillis() / 1000;
            // The name test ignores case, so both "Screenshot_1.png" and "screenshots/a.jpg"
            // match.
            if (path != null && path.toLowerCase().contains("screenshot") && now - added <= MAX_AGE_SECONDS
                    && !path.equals(lastPath)) {
                lastPath = path;
                if (listener != null) {
                    listener.setScreenImagePath(path);
                }
            }
        } catch (Exception e) {
            // Any failure of the query is printed and dropped; no listener call is made.
            e.printStackTrace();
        }
    }
}
