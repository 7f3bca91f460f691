/*
 * Caches whether the current Wi-Fi is an intranet network, as reported by a server request. init
 * registers a local receiver for "network_change_action" and queries once right away. Later
 * broadcasts call the same query again, but it runs at most until one response arrives, because
 * mHasLoad is then set and nothing here clears it.
 */
package com.ximalaya.ting.android.main.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

object PlayPageWifiIntranetManager {

    private val mNetworkBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null && intent.action != null) {
                if ("network_change_action" == intent.action) {
                    updateWifiIntranetInfo()
                }
            }
        }
    }

    /**
     * Stays false until a response says otherwise. It also stays false on an error or a null
     * result.
     */
    var mIsIntranetWifi = false

    /**
     * This is set on success and on error, not when the request is sent. A network change that
     * arrives before the response can therefore start a second request.
     */
    var mHasLoad = false

    @JvmStatic
    fun init() {
        LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext())
            .registerReceiver(mNetworkBroadcastReceiver, IntentFilter("network_change_action"))
        // Queries at once instead of waiting for the first network-change broadcast.
        updateWifiIntranetInfo()
    }

    /**
     * Only unregisters the receiver. Since mHasLoad is kept, a later init will not query again.
     */
    fun destroy(){
        LocalBroadcastManager.getInstance(BaseApplication.getMyApplicationContext())
            .unregisterReceiver(mNetworkBroadcastReceiver)
    }

    private fun updateWifiIntranetInfo() {
        // When the stored switch is off, no request is made and mIsIntranetWifi keeps its value. A
        // missing key defaults to true.
        if (!MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext())
                .getBoolean("key_no_doc_click_tips_switch", true)
        ) {
            return
        }
        if (mHasLoad) {
            return
        }
        CommonRequestM.getWifiIntranetInfo(object : IDataCallBack<Boolean?> {
            override fun onSuccess(data: Boolean?) {
                mHasLoad = true
                if (data == null) {
                    mIsIntranetWifi = false
                    return
                }
                mIsIntranetWifi = data
            }

            override fun onError(code: Int, message: String) {
                mIsIntranetWifi = false
                mHasLoad = true
            }
        })
    }
}
