/*
 * Shows a native confirm dialog on request from JS. The args JSON is parsed by Gson into
 * RnConfirmParam, and the main bundle's function action, found through the router, shows the
 * dialog. The key of each button press it reports is sent back as {"buttonKey": key}.
 */
package com.ximalaya.ting.android.host.hybrid.providerSdk.ui

import com.google.gson.Gson
import com.ximalaya.ting.android.host.IPromiseCallback
import com.ximalaya.ting.android.host.data.model.RnConfirmParam
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.hybridview.IHybridContainer
import com.ximalaya.ting.android.hybridview.NativeResponse
import com.ximalaya.ting.android.hybridview.component.Component
import com.ximalaya.ting.android.hybridview.provider.BaseAction
import com.ximalaya.ting.android.hybridview.provider.BaseJsSdkAction
import com.ximalaya.ting.android.xmutil.Logger

import org.json.JSONObject

class XmAlertAction : BaseAction() {
    override fun doAction(
        hybridContainer: IHybridContainer?,
        args: JSONObject?,
        callback: BaseJsSdkAction.AsyncCallback?,
        comp: Component?,
        scheme: String?
    ) {
        super.doAction(hybridContainer, args, callback, comp, scheme)
        // Bad or null args give null, and that gives an immediate fail with a message.
        var map = getInfoFromMap(args)
        if (map == null) {
            callback?.callback(
                NativeResponse.fail(
                    -1,
                    "参数解析失败"
                )
            )
            return
        }
        // If mainFunc gives null, the safe call skips the dialog and no reply is sent. Otherwise
        // the reply comes from promiseValue, not from this method.
        mainFunc()?.showRnCommonDialog(map, object : IPromiseCallback {
            override fun promiseValue(key: String) {
                Logger.log("XMModalModule promiseValue key $key")
                callback?.callback(
                    NativeResponse.success(
                        JSONObject().apply {
                            put("buttonKey", key)
                        }
                    )
                )
            }
        })

    }

    override fun needStatRunloop(): Boolean {
        return false
    }

    /**
     * Converting through toString lets Gson map the JSON fields onto RnConfirmParam. runCatching
     * turns any parse exception into null.
     */
    private fun getInfoFromMap(readableMap: JSONObject?): RnConfirmParam? {
        if (readableMap == null) return null
        return runCatching {
            Gson().fromJson(readableMap.toString(), RnConfirmParam::class.java)
        }.getOrNull()
    }

    private fun mainFunc(): IMainFunctionAction? {
        return runCatching {
            // The safe cast gives null if the "main" router is missing or of another type, and
            // runCatching covers exceptions thrown by the lookup.
            val mainActionRouter: MainActionRouter? = Router.getActionRouter("main") as? MainActionRouter
            mainActionRouter?.functionAction
        }.getOrNull()
    }
}
