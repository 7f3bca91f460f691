/*
 * Kotlin extension helpers compiled into the JVM class StringUtils, so Java can call them as
 * static methods. Counts become a number and unit pair using 万 (10,000) and 亿 (100,000,000) with
 * at most one truncated decimal. Money values are formatted with the default locale, and touch
 * event actions are turned into names.
 */
@file:JvmName("StringUtils")

package com.ximalaya.ting.android.host.util.common

import android.view.MotionEvent

import java.text.NumberFormat

/**
 * Examples: null gives ("0", ""); 9999 gives ("9999", ""); 12345 becomes 12 tenths, giving ("1.2",
 * "万"); 150000 gives ("15", "万"); 19999 gives ("1.9", "万"), since the value is truncated, not
 * rounded.
 */
fun Long?.getFriendlyNumStringPair(): Pair<String, String> {
    val number = this
    if (number == null) {
        return "0" to ""
    }
    if (number < 10000L) {
        return number.toString() to ""
    }
    // Values below 100,000,000 use 万. For example, 123456789 / 10000 / 1000 = 12, giving ("1.2",
    // "亿").
    return if (number / 10000L < 10000L) {
        getShortenNum(number / 1000L) to "万"
    } else {
        getShortenNum(number / 10000L / 1000L) to "亿"
    }
}

fun Int?.getFriendlyNumStringPair(): Pair<String, String> {
    return this?.toLong().getFriendlyNumStringPair()
}

/**
 * Returns "none" for a null event and for any action not listed, such as hover enter or scroll.
 */
fun MotionEvent?.getMotionEventName(): String {
    val event = this ?: return "none"
    // The masked action drops the pointer-index bits, so the POINTER cases match for any pointer
    // index.
    return when (event.actionMasked) {
        MotionEvent.ACTION_DOWN -> "ACTION_DOWN"
        MotionEvent.ACTION_MOVE -> "ACTION_MOVE"
        MotionEvent.ACTION_UP -> "ACTION_UP"
        MotionEvent.ACTION_CANCEL -> "ACTION_CANCEL"
        MotionEvent.ACTION_OUTSIDE -> "ACTION_OUTSIDE"
        MotionEvent.ACTION_POINTER_DOWN -> "ACTION_POINTER_DOWN"
        MotionEvent.ACTION_POINTER_UP -> "ACTION_POINTER_UP"
        MotionEvent.ACTION_HOVER_MOVE -> "ACTION_HOVER_MOVE"
        else -> "none"
    }
}

/**
 * Returns "0" for null or zero; otherwise it uses the default locale's grouping and decimals, so
 * the output varies by device locale.
 */
fun Double?.getFriendlyMoneyNumStr(): String {
    val number = this
    return if (number == null || number == 0.toDouble()) {
        "0"
    } else {
        NumberFormat.getInstance().format(number)
    }
}

// Turns a value counted in tenths into a string with one decimal place, dropping ".0"
private fun getShortenNum(num: Long): String {
    // Callers always pass at least 10, so the integer part is never empty. For example, 12 gives
    // "1.2" and 150 gives "15".
    return if (num % 10 == 0L) {
        (num / 10).toString()
    } else {
        val allString = num.toString()
        val integerPart = allString.substring(0, allString.length - 1)
        val floatPart = allString.substring(allString.length - 1, allString.length)
        "$integerPart.$floatPart"
    }
}
