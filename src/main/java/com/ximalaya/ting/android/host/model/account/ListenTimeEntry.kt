/*
 * Bundles a server timestamp, a listen-time amount and a signature; none has a default, so all
 * three must be given.
 */
package com.ximalaya.ting.android.host.model.account

/**
 * 后台增加收听时长使用的数据实体
 */
data class ListenTimeEntry(
    val serverTs: Long,
    val listenTime: Int,
    val sign: String
){
    /**
     * Wraps sign in single quotes, unlike the two numeric fields.
     */
    override fun toString(): String {
        return "ListenTimeEntry(serverTs=$serverTs, listenTime=$listenTime, sign='$sign')"
    }
}
