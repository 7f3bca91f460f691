/*
 * Safe-casts any receiver to reified type T, giving null on mismatch.
 */
package com.ximalaya.ting.android.home.main

inline fun <reified T> Any.asType(): T? = this as? T
