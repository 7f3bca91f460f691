/*
 * Wraps another ICache and forwards each call to it; with no cache attached, reads return an empty
 * set or an empty string and writes do nothing. Only putString also asks the registered observers
 * first, and the first one that returns true stops the write from reaching the attached cache.
 */
package com.ximalaya.ting.android.apmbase.service;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * 支持observer模式的 cache 类.
 * 通过 attach 方法将其余 cache 实现类设置到其中，以把接口调用转发给其他实现类.
 *
 */
public class ObservableCache implements ICache {
    /**
     * Iterated in HashSet order, so the order in which observers are asked is not defined.
     */
    private Set<Observer> observers = new HashSet<>();

    /**
     * Null until attach or addCache is called; each method checks it before forwarding.
     */
    private ICache base;

    public ObservableCache() {
    }

    /**
     * The context is not used; this acts the same as the no-argument constructor.
     */
    public ObservableCache(Context context) {
    }

    /**
     * Replaces any cache attached earlier; only one target is held at a time.
     */
    public void attach(ICache base) {
        this.base = base;
    }

    @Override
    public Set<String> getStringSet(String key) {
        if (base != null) {
            return base.getStringSet(key);
        }
        // A new set on each call, so a caller that changes it does not change any stored data.
        return new HashSet<>();
    }

    @Override
    public void putStringSet(String key, Set<String> value) {
        if (base != null) {
            base.putStringSet(key, value);
        }
    }

    @Override
    public void appendStringSet(String key, String value) {
        if (base != null) {
            base.appendStringSet(key, value);
        }
    }

    @Override
    public void clearStringSet(String key) {
        if (base != null) {
            base.clearStringSet(key);
        }
    }

    @Override
    public void clearStringSet(String key, Set<String> values) {
        if (base != null) {
            base.clearStringSet(key, values);
        }
    }

    @Override
    public void putString(String key, String value) {
        // Observers are asked only when a cache is attached; with no cache, the call does nothing
        // and no observer sees it.
        boolean intercepted = false;
        if (base != null) {
            for (Observer observer : observers) {
                // Checked at the top of each pass, so the loop ends as soon as an observer returns
                // true and later observers are not asked.
                if (intercepted) {
                    break;
                }
                intercepted = observer.interceptPutString(key, value);
            }
            if (!intercepted) {
                base.putString(key, value);
            }
        }
    }

    @Override
    public String getString(String key) {
        if (base != null) {
            return base.getString(key);
        }
        return "";
    }

    @Override
    public void clearString(String key) {
        if (base != null) {
            base.clearString(key);
        }
    }

    /** Same as {@link #attach(ICache)}: the cache the calls go to. */
    public void addCache(ICache cache) {
        attach(cache);
    }

    public void addObserver(Observer observer) {
        observers.add(observer);
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    /**
     * Implemented by callers that need to see or block string writes before they reach the
     * attached cache.
     */
    public static interface Observer {
        /**
         * 是否拦截put string key-value 操作.
         * @param key   key
         * @param value string value
         * @return true，拦截 false，不拦截
         */
        boolean interceptPutString(String key, String value);
    }
}
