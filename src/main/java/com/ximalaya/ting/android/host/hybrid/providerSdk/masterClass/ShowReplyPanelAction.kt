/*
 * Reads the reply target fields from the JS args, builds a master class note reply fragment
 * through the "main" router, and pushes it onto MainActivity. No reply is sent through the
 * callback.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.masterClass

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.hybridview.IHybridContainer
import com.ximalaya.ting.android.hybridview.component.Component
import com.ximalaya.ting.android.hybridview.provider.BaseAction
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction
import com.ximalaya.ting.android.opensdk.util.McLogger
import org.json.JSONObject

class ShowReplyPanelAction : BaseAction() {
    override fun doAction(
        hybridContainer: IHybridContainer?,
        args: JSONObject?,
        callback: BaseJsSdkAction.AsyncCallback?,
        comp: Component?,
        scheme: String?
    ) {
        McLogger.debugLog("mcJssdk调用=", "${this.javaClass.name}:$args")
        super.doAction(hybridContainer, args, callback, comp, scheme)
        // commentId is sent as a string and parsed here. A missing, empty or non-numeric value
        // such as "abc" becomes 0L.
        val commentId = args?.optString("commentId", "")?.toLongOrNull() ?: 0L
        val toUid = args?.optString("toUid", "") ?: ""
        val userName = args?.optString("userName", "") ?: ""
        // trackId and albumId are read with optLong, which returns 0 for a missing key, so 0L also
        // means the value was absent.
        val trackId = args?.optLong("trackId") ?: 0L
        val albumId = args?.optLong("albumId") ?: 0L

        // If the router, its fragmentAction or the created fragment is null, fragment ends up
        // null.
        val actionRouter = Router.getActionRouter("main") as MainActionRouter?
        val fragment = actionRouter?.fragmentAction?.newMasterClassNoteReplyFragment(
            commentId,
            trackId,
            albumId,
            toUid,
            userName
        )
        val activityContext = hybridContainer?.activityContext
        // The fragment is started only when the container's context is a MainActivity. Otherwise
        // it is built and then dropped without any notice.
        if (fragment != null && activityContext is MainActivity) {
            activityContext.startFragment(fragment)
        }

    }

    override fun needStatRunloop(): Boolean {
        return false
    }
}
