/*
 * Carries tracking values for a share. Every field, including the nullable ones, starts as an
 * empty string rather than null.
 */
package com.ximalaya.ting.android.host.model.share

data class ShareUbtData(
    val ubtCurrPage: String = "",
    val ubtContentId: String? = "",
    val ubtContentType: String? = "",
    val ubtUrl: String? = ""
) {

    // 不参与 equals/hashCode/copy
    var ubtPageUrl: String? = ""
}
