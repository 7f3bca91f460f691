/*
 * Holds a mutable image URL, jump link, JSON string and info-present flag, each with a default
 * value.
 */
package com.ximalaya.ting.android.host.model.childprotect

data class ChildProtectModel(var imgUrl: String = "",
                             var isInfoExist: Boolean = false,
                             var jumpLink: String = "",
                             var jsonStr: String = "")
