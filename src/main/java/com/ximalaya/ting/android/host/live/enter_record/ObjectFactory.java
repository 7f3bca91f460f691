/*
 * Supplies new instances when DataCachePool has none to reuse.
 */
package com.ximalaya.ting.android.host.live.enter_record;

interface ObjectFactory<T> {
    T createObject();
}
