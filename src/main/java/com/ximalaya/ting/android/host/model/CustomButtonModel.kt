/*
 * Mutable holder pairing an optional label and url with integer style and action codes.
 */
package com.ximalaya.ting.android.host.model

data class CustomButtonModel(
    var label: String?,
    var colorStyle: Int,
    var url: String?,
    var action: Int
)
