/*
 * Result wrapper with a code, an optional message and an optional model.
 */
package com.ximalaya.ting.android.host.data.model

data class SyncRequestResult<T>(
    val ret: Int,
    val msg: String? = null,
    val model: T? = null,
) {
    /**
     * A ret of zero counts as success even when model is null.
     */
    fun isSuccess(): Boolean {
        return ret == 0
    }
}
