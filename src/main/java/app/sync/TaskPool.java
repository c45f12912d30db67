package app.sync;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs the sync uploads on a few worker threads and tells its listener when the first task of a
 * batch starts (onWorking) and when the last one has finished (onIdle). Both are called on a
 * worker thread or the caller's thread.
 */
public class TaskPool {
    public final ExecutorService executor = Executors.newFixedThreadPool(3);
    public final AtomicInteger pending = new AtomicInteger();
    public PoolListener poolListener;

    public void setPoolListener(PoolListener poolListener) {
        this.poolListener = poolListener;
    }

    public void execute(final Runnable task) {
        synchronized (pending) {
            if (pending.getAndIncrement() == 0 && poolListener != null) {
                poolListener.onWorking();
            }
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } finally {
                    synchronized (pending) {
                        if (pending.decrementAndGet() == 0 && poolListener != null) {
                            poolListener.onIdle();
                        }
                    }
                }
            }
        });
    }

    public interface PoolListener {
        void onWorking();

        void onIdle();
    }
}
