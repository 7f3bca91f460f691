/*
 * Holds whether the hate button shows and whether its count shows.
 */
package com.ximalaya.ting.android.host.view.expression

data class ExpressionConfig(
    var hasHate: Boolean = false,
    val hateShowCount: Boolean = false
)
