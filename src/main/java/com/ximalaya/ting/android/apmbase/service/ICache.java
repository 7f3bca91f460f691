/*
 * Interface only: a string-keyed store of string sets, with whole-set put and clear plus per-value
 * append, and of plain strings. As an IService, it can be registered with ServiceManager and
 * fetched there by tag.
 */
package com.ximalaya.ting.android.apmbase.service;

import java.util.Set;

/** A key/value store of the APM data. */
public interface ICache extends IService {

    Set<String> getStringSet(String key);

    void putStringSet(String key, Set<String> value);

    void appendStringSet(String key, String value);

    void clearStringSet(String key);

    void clearStringSet(String key, Set<String> values);

    void putString(String key, String value);

    String getString(String key);

    void clearString(String key);
}
