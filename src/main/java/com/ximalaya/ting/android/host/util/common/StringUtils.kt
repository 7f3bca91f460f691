@file:JvmName("StringUtils")

package com.ximalaya.ting.android.host.util.common

import android.view.MotionEvent

/**
 * These thin wrappers forward to the functions in StringUtils__StringUtilsKt, passing null
 * receivers through unchanged.
 */
fun Double?.getFriendlyMoneyNumStr(): String {
    return StringUtils__StringUtilsKt.getFriendlyMoneyNumStr(this)
}

fun Int?.getFriendlyNumStringPair(): Pair<String, String> {
    return StringUtils__StringUtilsKt.getFriendlyNumStringPair(this)
}

fun Long?.getFriendlyNumStringPair(): Pair<String, String> {
    return StringUtils__StringUtilsKt.getFriendlyNumStringPair(this)
}

fun MotionEvent?.getMotionEventName(): String {
    return StringUtils__StringUtilsKt.getMotionEventName(this)
}
