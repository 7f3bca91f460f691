/*
 * Installs the replay module's network adapter. init keeps any CommonDeps.networkRequest already
 * set and otherwise supplies a GET implementation backed by CommonRequestM. Relative paths get the
 * chitchat mobile base URL prefixed, and success and error results are forwarded unchanged to the
 * module's callback.
 */
package com.ximalaya.chitchat.fragment.replay

import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.mc.replay.CommonDeps
import com.ximalaya.ting.android.mc.replay.utils.NetworkCallback
import com.ximalaya.ting.android.mc.replay.utils.NetworkRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

object ReplayRequest {

    fun init() {
        // The elvis operator keeps an existing adapter, so calling init again never replaces it.
        CommonDeps.networkRequest = CommonDeps.networkRequest ?: object : NetworkRequest {
            override fun get(url: String, callback: NetworkCallback) {
                CommonRequestM.baseGetRequest(
                    // 如果传递的完成url, 则使用该url, 否则拼接base url
                    (if (url.startsWith("http://") || url.startsWith("https://")) url
                    else "${ChitchatUrls.getChitChatBaseMobileUrl()}${url}") as String?,
                    null,
                    object : IDataCallBack<String> {
                        override fun onSuccess(content: String?) {
                            callback.onSuccess(content)
                        }

                        override fun onError(code: Int, message: String?) {
                            callback.onFail(code, message)
                        }
                    }) {
                    // The response converter returns the raw string unchanged, including null.
                    if (it == null) {
                        return@baseGetRequest null
                    }
                    return@baseGetRequest it
                }
            }
        }
    }
}
