package precondition;

import androidx.annotation.Nullable;

import f.b.t.b_2;
import f.b.u.d_2;

/**
 * Deal with precondition check.
 *
 */
public final class Checks {

    /** 由开发者指定的检查项, 不为 null 时替代默认检查 */
    @Nullable
    public static volatile d_2 overrideChecker;

    /**
     * When overrideChecker is set, it replaces defaultChecker. A null defaultChecker is rejected
     * even if an override is set.
     */
    public static boolean check(d_2 defaultChecker) {
        if (defaultChecker == null) {
            throw new NullPointerException("defaultChecker == null");
        }

        // The volatile field is read once, so a concurrent change cannot swap the checker between
        // the null test and the call.
        d_2 localChecker = overrideChecker;
        try {
            return localChecker != null ? localChecker.a() : defaultChecker.a();
        } catch (Exception e) {
            // b_2.a rethrows e, the throw below is never reached
            b_2.a(e);
            throw null;
        }
    }

}
