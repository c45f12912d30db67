/*
 * Wraps the keyboard calls of the blankj utility library: static show and hide for a view, plus a
 * shared instance holding at most one window's keyboard listener. That listener turns each height
 * change into a show or a hide call.
 */
package note.app.core.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;

/**
 * Shows and hides the soft keyboard, and tells one activity when the keyboard opens or closes.
 */
public class KeyboardUtils {
    /**
     * Created by the first getInstance call and kept for the life of the process.
     */
    public static KeyboardUtils instance;

    /**
     * The window now listened to, so unregister knows what to detach; null when there is none.
     */
    public Window registeredWindow;

    public static KeyboardUtils getInstance() {
        if (instance == null) {
            instance = new KeyboardUtils();
        }
        return instance;
    }

    public static void hideKeyboard(View view) {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(view);
    }

    public static void showSoftInput(View view) {
        com.blankj.utilcode.util.KeyboardUtils.showSoftInput(view);
    }

    /**
     * Listens to the keyboard of this activity's window, replacing any earlier registration.
     */
    public void register(Activity activity, final OnKeyboardListener listener) {
        // Detaching first keeps a single registration even when register is called twice.
        unregister();
        registeredWindow = activity.getWindow();
        com.blankj.utilcode.util.KeyboardUtils.registerSoftInputChangedListener(registeredWindow,
                new com.blankj.utilcode.util.KeyboardUtils.OnSoftInputChangedListener() {
                    @Override
                    public void onSoftInputChanged(int height) {
                        // The library reports the keyboard's height; any positive height counts as
                        // shown, zero as hidden.
                        if (height > 0) {
                            listener.onKeyboardShow();
                        } else {
                            listener.onKeyboardHide();
                        }
                    }
                });
    }

    public void unregister() {
        if (registeredWindow != null) {
            com.blankj.utilcode.util.KeyboardUtils.unregisterSoftInputChangedListener(registeredWindow);
            registeredWindow = null;
        }
    }

    public interface OnKeyboardListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
