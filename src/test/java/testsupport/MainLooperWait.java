package testsupport;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minetra.freenote.bean.Column;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits in tests for work on other threads to reach the main looper. */
public final class MainLooperWait {

    /** Runs what is due on the main looper until done (at most 15 s, for a loaded machine). */
    public static void await(BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end && !done.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            pause();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Like await, but first also moves the main looper's clock on, for delayed posts (300 rounds). */
    public static void awaitAdvancing(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            pause();
        }
        await(done);
    }

    public static List<String> names(List<Column> list) {
        List<String> names = new ArrayList<>();
        for (Column column : list) {
            names.add(column.getColumnName());
        }
        return names;
    }

    static void pause() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
