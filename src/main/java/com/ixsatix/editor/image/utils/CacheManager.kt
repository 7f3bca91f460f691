/*
 * Keeps one CacheManager per preferences file name for the whole process, held in a map guarded by
 * its own lock. Later calls with the same name return the first instance whatever context they
 * pass. Writes use apply(), so reads see them at once while saving to disk happens later.
 */
package com.ixsatix.editor.image.utils

import android.content.Context
import android.content.SharedPreferences

/** A named key/value store (shared preferences) for the editor page's storage calls. */
class CacheManager private constructor(context: Context, name: String) {

    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(key: String): String? = sp.getString(key, null)

    fun putString(key: String, value: String?) {
        sp.edit().putString(key, value).apply()
    }

    fun remove(key: String) {
        sp.edit().remove(key).apply()
    }

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        private val instances = HashMap<String, CacheManager>()

        @JvmStatic
        fun getInstance(context: Context, name: String): CacheManager = synchronized(instances) {
            // Holds the application context when there is one, so the cached instance does not
            // keep an activity alive.
            instances.getOrPut(name) { CacheManager(context.applicationContext ?: context, name) }
        }
    }
}
