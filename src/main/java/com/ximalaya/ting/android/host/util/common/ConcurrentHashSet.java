package com.ximalaya.ting.android.host.util.common;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A thread-safe set backed by a ConcurrentHashMap: iteration never throws
 * ConcurrentModificationException and sees a weakly consistent view. Null elements are not
 * allowed.
 */
public class ConcurrentHashSet<E> extends AbstractSet<E> implements java.util.Set<E> {

    private final ConcurrentHashMap<E, Boolean> mMap;

    public ConcurrentHashSet() {
        mMap = new ConcurrentHashMap<>();
    }

    public ConcurrentHashSet(Collection<? extends E> c) {
        mMap = new ConcurrentHashMap<>(Math.max(c.size() * 2, 16));
        addAll(c);
    }

    @Override
    public boolean add(E e) {
        return mMap.put(e, Boolean.TRUE) == null;
    }

    @Override
    public boolean remove(Object o) {
        return o != null && mMap.remove(o) != null;
    }

    @Override
    public boolean contains(Object o) {
        return o != null && mMap.containsKey(o);
    }

    @Override
    public Iterator<E> iterator() {
        return mMap.keySet().iterator();
    }

    @Override
    public int size() {
        return mMap.size();
    }

    @Override
    public boolean isEmpty() {
        return mMap.isEmpty();
    }

    @Override
    public void clear() {
        mMap.clear();
    }
}
