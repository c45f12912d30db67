/*
 * Base for disposables whose cleanup belongs on the main thread. dispose sets an atomic flag and
 * runs onDispose directly when already on the main thread, or otherwise posts it there through
 * AndroidSchedulers.
 */
package precondition.mainthread;

import androidx.annotation.RestrictTo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 表示保证在主线程上被销毁的一种 Disposable.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class MainThreadDisposable implements Disposable {

    public final AtomicBoolean disposed = new AtomicBoolean();

    @Override
    public final boolean isDisposed() {
        return disposed.get();
    }

    @Override
    public final void dispose() {
        // compareAndSet lets only the first of repeated or concurrent dispose calls reach
        // onDispose.
        if (disposed.compareAndSet(false, true)) {
            if (MainThread.isMainThread()) {
                onDispose();
            } else {
                AndroidSchedulers.mainThread().scheduleDirect(this::onDispose);
            }
        }
    }

    /**
     * Called once by dispose in a thread-safe manner.
     * <p>
     * This method runs on the main thread.
     */
    public abstract void onDispose();
}
