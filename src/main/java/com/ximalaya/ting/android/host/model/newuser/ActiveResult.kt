/*
 * Plain mutable pair of an image URL and a message, both nullable.
 */
package com.ximalaya.ting.android.host.model.newuser

data class ActiveResult(
    var imgUrl: String? = null,
    var message: String? = null
)
