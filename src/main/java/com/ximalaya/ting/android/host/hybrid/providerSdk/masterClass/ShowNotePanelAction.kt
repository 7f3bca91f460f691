/*
 * Opens the note panel in the play fragment through the function action of the "main" router. It
 * ignores the args and sends no reply through the callback.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.masterClass

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.hybridview.IHybridContainer
import com.ximalaya.ting.android.hybridview.component.Component
import com.ximalaya.ting.android.hybridview.provider.BaseAction
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction
import com.ximalaya.ting.android.opensdk.util.McLogger
import org.json.JSONObject

class ShowNotePanelAction : BaseAction() {
    override fun doAction(
        hybridContainer: IHybridContainer?,
        args: JSONObject?,
        callback: BaseJsSdkAction.AsyncCallback?,
        comp: Component?,
        scheme: String?
    ) {
        super.doAction(hybridContainer, args, callback, comp, scheme)
        McLogger.debugLog("mcJssdk调用=", "${this.javaClass.name}:$args")
        // If no router is registered under "main", or the cast yields null, the whole action does
        // nothing.
        val actionRouter = Router.getActionRouter("main") as MainActionRouter?
        val functionAction: IMainFunctionAction?
        if (actionRouter != null) {
            functionAction = actionRouter.functionAction
            // The safe call also turns a null functionAction into a no-op, so the page cannot tell
            // whether the panel opened.
            functionAction?.showNotePanelInXPlayFragment()
        }
    }

    /**
     * Returns false so that this action opts out of the base class's needStatRunloop handling.
     */
    override fun needStatRunloop(): Boolean {
        return false
    }
}
