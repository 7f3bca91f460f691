/*
 * Deep-copies a Parcelable by round-tripping it through Gson JSON.
 */
package com.ximalaya.ting.android.host.util.kt

import android.os.Parcelable

import com.google.gson.Gson

fun Parcelable.deepClone(): Parcelable {
    return Gson().fromJson(Gson().toJson(this), this.javaClass)
}
