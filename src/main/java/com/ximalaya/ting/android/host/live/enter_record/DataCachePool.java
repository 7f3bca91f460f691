/*
 * Keeps released objects in a first-in, first-out list and hands them back before creating new
 * ones through the factory. The pool has no size limit, does no locking and does not reset
 * objects.
 */
package com.ximalaya.ting.android.host.live.enter_record;

import java.util.LinkedList;

public class DataCachePool<T> {
    private LinkedList<T> objectList;
    private ObjectFactory<T> factory;

    public DataCachePool(ObjectFactory<T> factory) {
        objectList = new LinkedList<>();
        this.factory = factory;
    }

    public T acquire() {
        if (!objectList.isEmpty()) {
            return objectList.removeFirst();
        } else {
            return factory.createObject();
        }
    }

    public void release(T object) {
        objectList.addLast(object);
    }
}
