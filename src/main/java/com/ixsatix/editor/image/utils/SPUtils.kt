/*
 * Holds one instance per process, created lazily with double-checked locking on a volatile field.
 * All settings go into a single private preferences file. get falls back to defValue when the key
 * is missing.
 */
package com.ixsatix.editor.image.utils

import android.content.Context
import android.content.SharedPreferences

/** The editor SDK's own settings (environment...). */
class SPUtils private constructor(context: Context) {

    private val sp: SharedPreferences = context.getSharedPreferences("gd_image_editor_sdk_settings", Context.MODE_PRIVATE)

    fun get(key: String, defValue: String): String = sp.getString(key, defValue) ?: defValue

    fun put(key: String, value: String) {
        sp.edit().putString(key, value).apply()
    }

    companion object {
        @Volatile
        private var instance: SPUtils? = null

        @JvmStatic
        fun getInstance(context: Context): SPUtils =
            instance ?: synchronized(this) {
                instance ?: SPUtils(context.applicationContext ?: context).also { instance = it }
            }
    }
}
