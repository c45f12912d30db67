/*
 * Installs itself as the process-wide default uncaught-exception handler and wraps whichever
 * handler was installed before it. When a thread dies, each frame of the throwable's stack is
 * checked against a list of class-name prefixes. A match swallows the exception; otherwise it is
 * forwarded to the earlier handler. The built-in SDK prefix is always appended to the caller's
 * list.
 */
package deviceid;

import java.util.ArrayList;

public class ExceptionFilterHandler implements Thread.UncaughtExceptionHandler {
    public Thread.UncaughtExceptionHandler defaultHandler;
    public ArrayList<String> ignoredPrefixes = new ArrayList<>();

    public ExceptionFilterHandler() {
        this(new ArrayList<String>());
    }

    public ExceptionFilterHandler(ArrayList<String> pkgPrefixes) {
        this.ignoredPrefixes.addAll(pkgPrefixes);
        this.ignoredPrefixes.add("com.bun.miitmdid");
        // The old handler must be captured before the next line replaces it. In the reverse order,
        // defaultHandler would point to this object and forwarding would recurse.
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable error) {
        // If no earlier handler existed at construction, every exception is dropped here, whether
        // or not it matches.
        if (this.defaultHandler != null) {
            for (StackTraceElement trace : error.getStackTrace()) {
                for (String prefix : this.ignoredPrefixes) {
                    // Only the thrown error's own frames are scanned, not its causes. A single
                    // frame from any listed package stops forwarding.
                    if (trace.getClassName().startsWith(prefix)) {
                        return;
                    }
                }
            }
            this.defaultHandler.uncaughtException(t, error);
        }
    }
}
