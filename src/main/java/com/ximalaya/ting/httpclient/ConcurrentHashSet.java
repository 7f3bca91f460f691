/*
 * Set view over the keys of a ConcurrentHashMap, whose values are all Boolean.TRUE.
 */
package com.ximalaya.ting.httpclient;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe {@link java.util.Set} backed by a {@link ConcurrentHashMap}. Null elements are not
 * allowed; iteration is weakly consistent.
 */
public class ConcurrentHashSet<E> extends AbstractSet<E> {

    private final ConcurrentHashMap<E, Boolean> map = new ConcurrentHashMap<>();

    public ConcurrentHashSet() {
    }

    @Override
    public boolean add(E e) {
        // put returns the previous value, so null means e was new. A null e throws
        // NullPointerException from the map.
        return map.put(e, Boolean.TRUE) == null;
    }

    @Override
    public boolean remove(Object o) {
        // Null is answered with false here rather than passed to the map, which would throw;
        // contains does the same.
        return o != null && map.remove(o) != null;
    }

    @Override
    public boolean contains(Object o) {
        return o != null && map.containsKey(o);
    }

    @Override
    public Iterator<E> iterator() {
        return map.keySet().iterator();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public boolean isEmpty() {
        return map.isEmpty();
    }

    @Override
    public void clear() {
        map.clear();
    }
}
