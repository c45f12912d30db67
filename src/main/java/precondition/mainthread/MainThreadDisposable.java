package precondition.mainthread;

import androidx.annotation.RestrictTo;

import f.b.r.b.a_2;
import f.b.s.b_2;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 表示保证在主线程上被销毁的一种 Disposable.
 *
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class MainThreadDisposable implements b_2 {

    public final AtomicBoolean disposed = new AtomicBoolean();

    public final boolean a() {
        return disposed.get();
    }

    @Override
    public final void dispose() {
        // Only the first dispose call wins the compareAndSet, so onDispose runs at most once even
        // when dispose is called concurrently.
        if (disposed.compareAndSet(false, true)) {
            if (MainThread.isMainThread()) {
                onDispose();
            } else {
                a_2.a().a(this::onDispose);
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
