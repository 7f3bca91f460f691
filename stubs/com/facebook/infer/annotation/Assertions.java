package com.facebook.infer.annotation;

/**
 * Stand-in for the part of com.facebook.infer.annotation:infer-annotation (not in the local Maven repository) that
 * Fresco calls at run time: assumeNotNull, which hands the value back unchanged.
 */
public final class Assertions {

    private Assertions() {
    }

    public static <T> T assumeNotNull(T object) {
        return object;
    }
}
