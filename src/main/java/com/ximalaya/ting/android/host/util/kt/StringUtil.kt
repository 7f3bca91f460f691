/*
 * Null-safe string checks that treat null, empty and the literal text "null" as missing, plus
 * static wrappers for Java callers.
 */
package com.ximalaya.ting.android.host.util.kt

fun String?.isNotAvailable(): Boolean {
    val str = this
    // Blank text such as " " counts as available here.
    return str?.isEmpty() != false || "null" == str
}

fun String?.isAvailable() = !isNotAvailable()

@JvmOverloads
fun String?.realString(default: String = "") = if (isNotAvailable() || this == null) default else this

/**
 * Unlike isNotAvailable, blank text counts as missing while "null" is kept; defaultValue runs only
 * when needed.
 */
fun String?.ifNullOrBlank(defaultValue: () -> String): String =
    if (this == null || isBlank()) defaultValue() else this

/**
 * The same checks for callers that write StringUtil.isAvailable(text) from Kotlin or Java.
 */
object StringUtil {
    @JvmStatic
    fun isNotAvailable(str: String?): Boolean = str.isNotAvailable()

    @JvmStatic
    fun isAvailable(str: String?): Boolean = str.isAvailable()

    @JvmStatic
    @JvmOverloads
    fun realString(str: String?, default: String = ""): String = str.realString(default)
}
