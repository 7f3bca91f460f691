/*
 * Holds a talk's id, title, and total and new counts as mutable data.
 */
package com.ximalaya.ting.android.host.model.play

data class Talk(
    var newCount: Long? = null,
    var id: Long = 0,
    var title: String? = null,
    var totalCount: Long = 0
)
