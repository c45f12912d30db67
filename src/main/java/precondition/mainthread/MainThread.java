package precondition.mainthread;

import android.os.Looper;

import androidx.annotation.RestrictTo;

import f.b.u.d_2;

import precondition.Checks;

/**
 * Deal with main thread precondition check.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MainThread {

    public static final d_2 CHECKER = new d_2() {
        @Override
        public boolean a() {
            // True only when the caller's looper is the main looper. A thread without a looper
            // gives false.
            return Looper.myLooper() == Looper.getMainLooper();
        }
    };

    public static boolean isMainThread() {
        return Checks.check(CHECKER);
    }
}
