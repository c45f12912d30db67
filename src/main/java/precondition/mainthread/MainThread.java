/*
 * Tests whether the calling thread is the Android main thread. CHECKER goes through Checks.check,
 * so a set override checker replaces it.
 */
package precondition.mainthread;

import android.os.Looper;

import androidx.annotation.RestrictTo;

import io.reactivex.functions.BooleanSupplier;

import precondition.Checks;

/**
 * Deal with main thread precondition check.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class MainThread {

    public static final BooleanSupplier CHECKER = new BooleanSupplier() {
        @Override
        public boolean getAsBoolean() {
            return Looper.myLooper() == Looper.getMainLooper();
        }
    };

    public static boolean isMainThread() {
        return Checks.check(CHECKER);
    }
}
