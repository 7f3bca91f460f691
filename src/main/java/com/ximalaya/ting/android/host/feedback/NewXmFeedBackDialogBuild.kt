/*
 * Collects the settings a feedback pop dialog is built from, as plain mutable properties; nothing
 * here checks them, so any field left unset keeps its null or default value.
 */
package com.ximalaya.ting.android.host.feedback

import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.model.XmFeedBackPopModel

class NewXmFeedBackDialogBuild {
    var fragment2: BaseFragment2? = null
    var onFeedBackListener: NewXmFeedBackPopDialog.IOnFeedBackListener? = null
    var titleContent: String? = null
    /**
     * Nullable with no default, so a list never assigned stays null rather than empty.
     */
    var feedDataList: List<XmFeedBackPopModel>? = null
    var dialogType: String = "normal"
    var isFromAd: Boolean = false
    var showToastInner: Boolean = true
    var requestMap: Map<String, String>? = null
    var traceMap: Map<String, String>? = null
    var vibratorEnable: Boolean = true
    var isDirectShow: Boolean = true
    var anchorName: String? = null
    var showTitle: Boolean = true
}
