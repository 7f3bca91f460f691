/*
 * Describes one feedback reason along with its parent's name, toast and code type. It chooses the
 * label to display from its own code type.
 */
package com.ximalaya.ting.android.host.model

import android.text.TextUtils

data class XmFeedInnerModel(
    var name: String? = null,
    var parentName: String? = null,
    var toast: String? = null,
    var parentToast: String? = null,
    var parentCodeType: String? = "DEFAULT",
    var codeType: String? = "DEFAULT") {
    /**
     * An ANCHOR reason with a non-empty anchor name shows a prefixed anchor label. Any other code
     * type, including null, falls back to name.
     */
    fun getRealShowName(anchorName: String?): String? {
        return if (codeType == "ANCHOR" && !TextUtils.isEmpty(anchorName)) {
            "主播: $anchorName"
        } else {
            name
        }
    }

    fun getRealShowName(anchorName: String?, albumId: String?): String? {
        return when {
            codeType == "ANCHOR" && !TextUtils.isEmpty(anchorName) -> {
                "主播: $anchorName"
            }
            // This is reached only when the ANCHOR case fails. A THISCONTENT reason with a
            // non-empty album id then shows a fixed album label.
            codeType == "THISCONTENT" && !albumId.isNullOrEmpty() -> {
                "该专辑"
            }
            else -> {
                name
            }
        }
    }
}
