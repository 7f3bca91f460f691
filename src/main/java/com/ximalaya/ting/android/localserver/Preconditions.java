package com.ximalaya.ting.android.localserver;

import java.util.Objects;

public final class Preconditions {

    /**
     * Returns its argument, so a caller can check and assign in one expression; throws
     * NullPointerException on null.
     */
    public static <T> T checkNotNull(T t) {
        return Objects.requireNonNull(t);
    }

    /**
     * Stops at the first null argument. A call with no arguments passes, but a null array itself
     * also throws.
     */
    public static void checkAllNotNull(Object... args) {
        for (Object arg : args) {
            Objects.requireNonNull(arg);
        }
    }

    public static <T> T checkNotNull(T t, String msg) {
        return Objects.requireNonNull(t, msg);
    }

    // region check argument

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression a boolean expression
     * @throws IllegalArgumentException if {@code expression} is false
     */
    static void checkArgument(boolean expression) {
        // Package-private, unlike the null checks, so only this package can call it.
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Ensures the truth of an expression involving one or more parameters to the calling method.
     *
     * @param expression   a boolean expression
     * @param errorMessage the exception message to use if the check fails
     * @throws IllegalArgumentException if {@code expression} is false
     */
    static void checkArgument(boolean expression, String errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
    // endregion
}
