/*
 * Maps the two JS bridge names, showReplyPanel and showNotePanel, to the action classes that
 * handle them.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.masterClass

import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkProvider

class JsSdkMasterClassProvider : BaseJsSdkProvider() {
    init {
        addAction("showReplyPanel", ShowReplyPanelAction::class.java)
        addAction("showNotePanel", ShowNotePanelAction::class.java)
    }
}
