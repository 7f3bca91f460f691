package com.ximalaya.ting.android.framework.util;

/** An action on one value (for platforms without java.util.function). */
public interface Consumer<T> {
    void accept(T t);
}
