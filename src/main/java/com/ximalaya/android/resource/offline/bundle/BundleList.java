/*
 * Keeps an ordered list of Resource bundles in a CopyOnWriteArrayList and exposes it through the
 * List interface, passing most calls straight to that list. contains, indexOf, lastIndexOf and
 * remove also accept a String and match it against each item's bundle id, so callers can look up
 * or drop a queued bundle by id alone. contains also matches a Resource by its bundle id instead
 * of by equals. The copy-on-write backing list lets iteration run over a snapshot while other
 * threads add or remove entries.
 */
package com.ximalaya.android.resource.offline.bundle;

import android.text.TextUtils;

import com.ximalaya.android.resource.offline.models.Resource;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BundleList implements List<Resource> {
    /**
     * Exposed publicly, so callers can read or change it directly; every List method of this class
     * works on this same instance.
     */
    public final List<Resource> items = new CopyOnWriteArrayList<>();

    public boolean addItem(Resource item) {
        return items.add(item);
    }
    @Override
    public void add(int index, Resource object) {
        items.add(index, object);
    }
    @Override
    public boolean add(Resource object) {
        return addItem(object);
    }
    @Override
    public boolean addAll(int index, Collection<? extends Resource> collection) {
        return items.addAll(index, collection);
    }
    @Override
    public boolean addAll(Collection<? extends Resource> collection) {
        return items.addAll(collection);
    }
    @Override
    public void clear() {
        items.clear();
    }
    @Override
    public boolean contains(Object object) {//按id判断是否包含，支持Resource或String
        if (isEmpty()) {
            return false;
        }
        if (object instanceof Resource) {
            Resource bundle = (Resource) object;
            String bundleId = bundle.getBundleId();
            if (TextUtils.isEmpty(bundleId)) {
                return false;
            }
            for (Resource item : items) {
                if (!TextUtils.isEmpty(item.getBundleId()) && item.getBundleId().equals(bundleId)) {
                    return true;
                }
            }
            return false;
        } else if (object instanceof String) {
            for (Resource item : items) {
                if (!TextUtils.isEmpty(item.getBundleId()) && item.getBundleId().equals(object)) {
                    return true;
                }
            }
        }
        return false;
    }
    @Override
    public boolean containsAll(Collection<?> collection) {
        // Unlike contains, this passes the call to the backing list, so elements are compared with
        // equals, not by bundle id.
        return items.containsAll(collection);
    }
    @Override
    public Resource get(int index) {
        return items.get(index);
    }
    @Override
    public int indexOf(Object object) {
        // A String is matched by bundle id against one array snapshot, so the returned position
        // refers to the list as it was when copied; any other argument uses the equals-based
        // lookup.
        if (object instanceof String) {
            Object[] snapshot = items.toArray();
            for (int i = 0; i < snapshot.length; i++) {
                Resource item = (Resource) snapshot[i];
                if (!TextUtils.isEmpty(item.getBundleId()) && item.getBundleId().equals(object)) {
                    return i;
                }
            }
            return -1;
        } else {
            return items.indexOf(object);
        }
    }
    @Override
    public boolean isEmpty() {
        return items.isEmpty();
    }
    @Override
    public Iterator<Resource> iterator() {
        // CopyOnWriteArrayList iterators walk a snapshot and do not support remove, so entries
        // must be dropped through remove(Object) or remove(int).
        return items.iterator();
    }
    @Override
    public int lastIndexOf(Object object) {
        if (object instanceof String) {
            Object[] snapshot = items.toArray();
            // Scans from the end, so with ids [a, b, a], looking up "a" returns 2 here while
            // indexOf returns 0.
            for (int i = snapshot.length - 1; i >= 0; i--) {
                Resource item = (Resource) snapshot[i];
                if (!TextUtils.isEmpty(item.getBundleId()) && item.getBundleId().equals(object)) {
                    return i;
                }
            }
            return -1;
        } else {
            return items.lastIndexOf(object);
        }
    }
    @Override
    public ListIterator<Resource> listIterator() {
        return items.listIterator();
    }
    @Override
    public ListIterator<Resource> listIterator(int location) {
        return items.listIterator(location);
    }
    @Override
    public Resource remove(int index) {
        return items.remove(index);
    }
    @Override
    public boolean remove(Object object) {
        if (object instanceof String) {
            // Only the first item whose bundle id equals the string is removed; the removal itself
            // then goes through equals on that item.
            for (Resource item : items) {
                if (!TextUtils.isEmpty(item.getBundleId()) && item.getBundleId().equals(object)) {
                    return items.remove(item);
                }
            }
            return false;
        } else {
            return items.remove(object);
        }
    }
    @Override
    public boolean removeAll(Collection<?> objects) {
        return items.removeAll(objects);
    }
    @Override
    public boolean retainAll(Collection<?> collection) {
        return items.retainAll(collection);
    }
    @Override
    public Resource set(int index, Resource object) {
        return items.set(index, object);
    }
    @Override
    public int size() {
        return items.size();
    }
    @Override
    public List<Resource> subList(int start, int end) {
        return items.subList(start, end);
    }
    @Override
    public Object[] toArray() {
        return items.toArray();
    }
    @Override
    public <T> T[] toArray(T[] array) {
        return items.toArray(array);
    }
}
