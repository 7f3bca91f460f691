/*
 * An ArrayList whose index-taking methods check the index against the current size and skip an
 * out-of-range call, returning null or false instead of throwing. A null return therefore cannot
 * be told apart from a stored null element.
 */
package com.ximalaya.ting.android.live.common.lib.utils;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 下标安全版本的ArrayList
 *
 * 当发现下标是无效的时候，不会抛出异常，而是忽略该操作（有返回值时返回null或false）
 *
 * @param <T>
 */
public class SafeArrayList<T> extends ArrayList<T> {

    @Override
    public T get(int index) {
        if (isBadIndex(index)) {
            return null;
        }
        return super.get(index);
    }

    @Override
    public T set(int index, T element) {
        if (isBadIndex(index)) {
            return null;
        }
        return super.set(index, element);
    }

    @Override
    public void add(int index, T element) {
        // Here an index equal to size() counts as bad, so add(size(), x) is ignored; for example,
        // add(0, x) on an empty list adds nothing, and the plain add(T) is the way to append.
        if (isBadIndex(index)) {
            return;
        }
        super.add(index, element);
    }

    @Override
    public T remove(int index) {
        if (isBadIndex(index)) {
            return null;
        }
        return super.remove(index);
    }

    @Override
    public boolean addAll(int index, Collection<? extends T> c) {
        if (isBadIndex(index)) {
            return false;
        }
        return super.addAll(index, c);
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        // Only reversed bounds are skipped; a negative or too-large index still reaches ArrayList
        // and throws.
        if (toIndex < fromIndex) {
            return;
        }
        super.removeRange(fromIndex, toIndex);
    }

    /**
     * Valid indexes are 0 to size()-1, so every index counts as bad on an empty list.
     */
    public boolean isBadIndex(int index) {
        int size = size();
        return index < 0 || index >= size;
    }

}
