/*
 * Returns 0, 1, 2 and onward from an atomic counter held by each subclass object.
 */
package com.ximalaya.ting.android.xmnetmonitor.urlconnection.utils

import java.util.concurrent.atomic.AtomicLong

sealed class IdGenerator {
    val id = AtomicLong()

    fun nextId() = id.getAndIncrement()
}
