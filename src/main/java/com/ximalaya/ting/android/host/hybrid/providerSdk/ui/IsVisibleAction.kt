/*
 * Tells JS whether the hybrid page's host fragment is visible. It replies {"isVisable": true} only
 * when the attached fragment is a HybridFragment that reports isResuming.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui

import com.ximalaya.ting.android.host.hybrid.HybridFragment
import com.ximalaya.ting.android.hybridview.IHybridContainer
import com.ximalaya.ting.android.hybridview.NativeResponse
import com.ximalaya.ting.android.hybridview.component.Component
import com.ximalaya.ting.android.hybridview.provider.BaseAction
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction

import org.json.JSONObject

class IsVisibleAction : BaseAction() {
    override fun doAction(
        hybridContainer: IHybridContainer?,
        args: JSONObject?,
        callback: BaseJsSdkAction.AsyncCallback?,
        comp: Component?,
        scheme: String?
    ) {
        super.doAction(hybridContainer, args, callback, comp, scheme)
        val fragment = hybridContainer?.attachFragment
        // A null container, no attached fragment, or any other fragment type counts as not visible
        // instead of failing.
        val isVisable = if(fragment is HybridFragment){
            fragment.isResuming
        } else {
            false
        }
        // Any exception thrown while building or sending the reply becomes a fail that carries its
        // message.
        try {
            callback?.callback(NativeResponse.success(JSONObject().apply {
                put("isVisable", isVisable)
            }))
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.callback(NativeResponse.fail(-1,e.message))
        }
    }

    override fun needStatRunloop(): Boolean {
        return false
    }
}
