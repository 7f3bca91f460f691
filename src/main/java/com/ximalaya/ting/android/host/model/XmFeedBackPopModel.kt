/*
 * Holds one feedback popup entry: a name, toast text, a code type defaulting to DEFAULT, and
 * nested sub-reasons.
 */
package com.ximalaya.ting.android.host.model

data class XmFeedBackPopModel(
    var name: String? = null,
    var toast: String? = null,
    var codeType: String? = "DEFAULT",
    var subReasons: List<XmFeedInnerModel>? = null)
