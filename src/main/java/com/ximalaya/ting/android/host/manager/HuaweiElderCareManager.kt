/*
 * Links the app's elder-care mode with the system elder-care settings, but only when
 * OsUtil.isHarmonyVersionOver3() is true. notifyElderCare records the new state and time, then
 * binds a settings service; on connect, the recorded state is sent through the AIDL callback and
 * the binding is dropped at once. huaweiSystemIsOpenElder returns 0 for unknown or unsupported, 1
 * for on and 2 for off. Within three seconds of a notify it returns the recorded state, and
 * otherwise it queries the settings content provider. Both do nothing when the cached feature flag
 * is off.
 */
package com.ximalaya.ting.android.host.manager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.IBinder
import android.util.Log

import com.huawei.common.eldercare.IElderCareAssociationCallback
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.util.OsUtil
import com.ximalaya.ting.android.xmutil.Logger

import kotlin.jvm.JvmStatic

object HuaweiElderCareManager {
    /**
     * Last state passed to notifyElderCare; read by the connection callback and by the query
     * shortcut.
     */
    private var mIsOpen = false
    /**
     * Time of the last notify in milliseconds; at 0 the elapsed time is huge, so the three-second
     * shortcut cannot apply before the first notify.
     */
    private var mLastSetStateTime = 0L

    // 缓存配置项属性，避免每次读取MMKVUtil
    @JvmStatic
    val featureIsOpen: Boolean by lazy {
        // Read once per process; in debug builds it defaults to on when nothing is stored, and
        // later writes to the key are not seen until restart.
        MMKVUtil.getInstance().getBoolean("elder_care_config_is_open_v2", ConstantsOpenSdk.isDebug)
    }

    /**
     * One shared connection serves every bind, so the callback sends whatever mIsOpen holds when
     * the service connects, which may be newer than the value at bind time.
     */
    private val mConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            try {
                val callback = IElderCareAssociationCallback.Stub.asInterface(service)
                if (callback != null) {
                    callback.notifyElderCardAppState("com.ximalaya.ting.android", mIsOpen)
                    Logger.log("HuaweiElderCareManager : onServiceConnected isOpen=$mIsOpen")
                }
                // Unbinds right after one notification, and also when the binder gives no
                // callback.
                unBindService()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {

        }
    }

    /**
     *  查询华为系统中当前是否开启了关怀版
     */
    @JvmStatic
    fun huaweiSystemIsOpenElder():Int{
        if(!featureIsOpen){
            Logger.log("HuaweiElderCareManager : featureIsOpen=${featureIsOpen}")
            return 0
        }
        try{
            Logger.log("HuaweiElderCareManager : query  lastTime=${System.currentTimeMillis() - mLastSetStateTime}")

            if (OsUtil.isHarmonyVersionOver3()) {
                // Example: a notify with true 1200 ms ago returns 1 without touching the provider.
                if(System.currentTimeMillis() - mLastSetStateTime < 3000L){
                    Logger.log("HuaweiElderCareManager : mLastSetStateTime isOpen=  ${mIsOpen}")
                    //如果是3s内调用过设置则不再做无谓查询，直接返回设置的值即可
                    return if(mIsOpen){
                        1
                    }else{
                        2
                    }
                }
                val uri = Uri.parse("content://com.android.settings.eldercare.thirdpartyapp.AssociationAppContentProvider/package_name")
                val contentResolver = ToolUtil.getCtx().contentResolver
                Logger.log("HuaweiElderCareManager : query")
                if (contentResolver != null) {
                    val projection = arrayOf("id", "result")
                    val cursor = contentResolver.query(uri, projection, null, null, null)
                    if (cursor != null) {
                        // The first row with a non-null result decides the answer and closes the
                        // cursor; rows with null results are skipped.
                        while (cursor.moveToNext()) {
                            var result = cursor.getString(1);
                            if (result != null) {
                                Logger.log("HuaweiElderCareManager : result = $result")
                                try{
                                    //1为true 2为false
                                    val open = result.toBoolean()
                                    cursor.close()
                                    return if(open){
                                        1
                                    }else{
                                        2
                                    }
                                }catch (e: Exception){
                                    e.printStackTrace()
                                }
                            }
                        }
                        cursor.close()
                    }
                }
            }
        }catch (e: Exception){
            e.printStackTrace()
        }
        // Reached when the OS check fails, the resolver or cursor is null, no usable row exists,
        // or an exception is thrown.
        return 0
    }

    /**
     *  将当前状态通知到华为系统的关怀版管理
     *  @param isOpen 是否开启关怀版
     */
    @JvmStatic
    fun notifyElderCare(isOpen: Boolean) {
        if (!featureIsOpen) {
            return
        }
        if (ConstantsOpenSdk.isDebug) {
            Logger.log("HuaweiElderCareManager : notifyElderCare isOpen=$isOpen  ${Log.getStackTraceString(Throwable())}")
        }
        try {
            // State and time are recorded before binding, so a query made soon afterwards gets
            // this value even before the service connects.
            if (OsUtil.isHarmonyVersionOver3()) {
                mIsOpen = isOpen
                mLastSetStateTime = System.currentTimeMillis()
                val intent = Intent()
                val componentName = ComponentName(
                    "com.android.settings",
                    "com.android.settings.eldercare.applist.ElderCardAssociationService"
                )
                intent.component = componentName
                ToolUtil.getCtx().bindService(intent, mConnection, Context.BIND_AUTO_CREATE)
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Exceptions are swallowed, for example the IllegalArgumentException from unbinding a
     * connection that is not bound.
     */
    private fun unBindService() {
        try {
            ToolUtil.getCtx().unbindService(mConnection)
        } catch (e: Exception) {

        }
    }
}
