/*
 * A tag with a string value that is parsed as a number each time it is read.
 */
package com.ximalaya.ting.android.host.model.recommend

data class ShowTag(var tag: String? = "",
                   var type: String? = "",
                   var value: String? = "",
                   var canZip: Boolean = false) {
    /**
     * True only when tag starts with http and the value parses above zero; value 1.5 passes, while
     * 0 or abc fails.
     */
    val isValidateTag: Boolean
        get() = tag?.startsWith("http") == true && floatValue > 0
    val floatValue: Float
        get() = value?.toFloatOrNull() ?: 0f
}
