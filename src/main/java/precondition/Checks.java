package precondition;

import androidx.annotation.Nullable;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.BooleanSupplier;

/**
 * Deal with precondition check.
 *
 */
public final class Checks {

    /** 由开发者指定的检查项, 不为 null 时替代默认检查 */
    @Nullable
    public static volatile BooleanSupplier overrideChecker;

    /**
     * When overrideChecker is set, it replaces defaultChecker. A null defaultChecker is rejected
     * even if an override is set.
     */
    public static boolean check(BooleanSupplier defaultChecker) {
        if (defaultChecker == null) {
            throw new NullPointerException("defaultChecker == null");
        }

        // The volatile field is read once, so a concurrent change cannot swap the checker between
        // the null test and the call.
        BooleanSupplier localChecker = overrideChecker;
        try {
            return localChecker != null ? localChecker.getAsBoolean() : defaultChecker.getAsBoolean();
        } catch (Exception e) {
            // Exceptions.propagate rethrows e, the throw below is never reached
            Exceptions.propagate(e);
            throw null;
        }
    }

}
