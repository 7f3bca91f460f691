/*
 * Holds one selectable option; count and logoUrl can change after creation, the other fields
 * cannot.
 */
package com.ximalaya.ting.android.host.socialModule.view

data class Option(
    val id: Long,
    val text: String,
    var count: Int,
    var logoUrl: String?,
    val selectedContent: String? = null,
    val ubtRequestId: String? = ""
)
