/*
 * Keeps the current user's daily listening time in step with a server value and hands out a signed
 * copy for JavaScript callers. updateServiceTimeAndListenTime fetches a ListenTimeEntry on a
 * background task, and checkResult checks its signature. saveServiceTime then stores the server
 * clock in encrypted MMKV, and saveListenTime passes the seconds to
 * OneDayListenTimeForPlayProcessManager. A failed fetch or check registers this object for network
 * changes, so onReceive retries once connected; a success unregisters it. init must run for
 * onLogin to be called, and onLogin folds guest time into the new uid before a forced refresh.
 */
package com.ximalaya.ting.android.host.manager.statistic

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import com.ximalaya.ting.android.encryptservice.EncryptUtil
import com.ximalaya.ting.android.host.listener.ILoginStatusChangeListener
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.login.model.LoginInfoModelNew
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.account.ListenTimeEntry
import com.ximalaya.ting.android.host.receiver.NetWorkChangeReceiver
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MyAsyncTask
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import com.ximalaya.ting.android.xmutil.Logger
import com.ximalaya.ting.android.xmutil.NetworkType
import org.json.JSONObject

object OneDayListenTimeManager : NetWorkChangeReceiver.INetWorkChangeListener, ILoginStatusChangeListener {

    fun init() {
        UserInfoMannage.getInstance().addLoginStatusChangeListener(this)
    }

    /**
     * Elapsed-realtime of the last request that got past the throttle; 0 means no request has been
     * made in this process yet.
     */
    private var lastRequestTime = 0L

    fun updateServiceTimeAndListenTime(forceUpdate: Boolean = false, addClientTime: Boolean = false) {
        // Unforced calls within 10 s are dropped: last request at 8000 ms and a call at 15000 ms
        // gives 7000 < 10000, so it returns.
        if (SystemClock.elapsedRealtime() - lastRequestTime < 10 * 1000L && !forceUpdate) {
            return
        }
        // Only the first request in the process clears the stored server time and its paired
        // elapsed-realtime.
        if (lastRequestTime == 0L) {
            resetServiceTime()
        }
        lastRequestTime = SystemClock.elapsedRealtime()
        MyAsyncTask.execute {
            // Taken on the worker thread so the request's round trip can be added to the server's
            // listen time.
            val tempRequestTime = SystemClock.elapsedRealtime()
            CommonRequestM.getData(UrlConstants.getInstanse().listenTimeForClient, null,
                ListenTimeEntry::class.java, object : IDataCallBack<ListenTimeEntry> {
                    override fun onSuccess(result: ListenTimeEntry?) {
                        if (checkResult(result)) {
                            saveServiceTime(result!!.serverTs)
                            saveListenTime(
                                (result.listenTime + (SystemClock.elapsedRealtime() - tempRequestTime) / 1000).toInt(),
                                addClientTime
                            )
                            NetWorkChangeReceiver.unRegister(OneDayListenTimeManager)
                            Logger.log("OneDayListenTimeManagerUID : onSuccess $result  差值=${(SystemClock.elapsedRealtime() - tempRequestTime)}")
                        } else {
                            //校验出错
                            NetWorkChangeReceiver.register(OneDayListenTimeManager)
                        }
                    }

                    override fun onError(code: Int, message: String?) {
                        //申请失败
                        NetWorkChangeReceiver.register(OneDayListenTimeManager)
                        Logger.log("OneDayListenTimeManager : onError $code : $message")
                    }
                })
        }
    }

    /**
     * Fetches the encrypted instance on every access; no reference is cached.
     */
    private val mmKv: MMKVUtil get() = MMKVUtil.getEncryptedInstance("oneDayTimeNew")

    internal fun saveListenTime(listenTime: Int, addClientTime: Boolean = false) {
        // Stores only a positive value, and only when it exceeds the stored time unless
        // addClientTime is set.
        if (listenTime > 0 && (listenTime > OneDayListenTimeForPlayProcessManager.getListenTime() || addClientTime)) {
            OneDayListenTimeForPlayProcessManager.saveDuration(listenTime, !addClientTime)
        }
    }

    internal fun saveServiceTime(serviceTime: Long) {
        val lastTaskDate =
            mmKv.getString("listen_new_task_record_local_date")
        // When the server date differs from the stored record date, the current uid's task string
        // is emptied.
        val currentDate = OneDayListenTimeForPlayProcessManager.sChinaDateFormat.format(serviceTime)
        if (!TextUtils.equals(lastTaskDate, currentDate)) {
            mmKv.saveString("listen_new_task_${UserInfoMannage.getUid()}", "")
        }
        mmKv.saveLong("listen_new_service_time", serviceTime)
        // Server time and elapsed-realtime are saved together as a pair taken at the same moment.
        mmKv.saveLong("listen_new_task_elapsedrealtime", SystemClock.elapsedRealtime())
    }

    private fun resetServiceTime() {
        mmKv.removeByKey("listen_new_service_time")
        mmKv.removeByKey("listen_new_task_elapsedrealtime")
    }

    internal fun checkResult(result: ListenTimeEntry?): Boolean {
        if (result == null || result.listenTime <= 0) {
            return false
        }
        // The sorted map orders keys as listenTime, serverTs, uid before they are signed, and the
        // response's sign must equal the result.
        val map = sortedMapOf(
            "uid" to UserInfoMannage.getUid().toString(),
            "listenTime" to result.listenTime.toString(),
            "serverTs" to result.serverTs.toString()
        )
        val signature = EncryptUtil.getInstance(ToolUtil.getCtx())
            .getPlaySignature(ToolUtil.getCtx(), map)
        return result.sign == signature
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Goes through the same 10 s throttle, since it is not forced.
        if (NetworkType.isConnectTONetWork(ToolUtil.getCtx())) {
            updateServiceTimeAndListenTime()
        }
    }

    override fun onLogin(loginInfoModel: LoginInfoModelNew?) {
        loginInfoModel?.let { mergeNoLoginTime(it.uid) }
        // Forced so it bypasses the throttle, and addClientTime lets the server value replace the
        // stored time even if it is smaller.
        updateServiceTimeAndListenTime(true, true)
        AlbumListenTimeManager.onUserLogin()
    }

    override fun onLogout(olderUser: LoginInfoModelNew?) {}

    override fun onUserChange(oldModel: LoginInfoModelNew?, newModel: LoginInfoModelNew?) {}

    private fun mergeNoLoginTime(uid: Long) {
        if (uid <= 0) {
            return
        }
        //合并游客模式下的听书记录
        val noLoginTime: Int = OneDayListenTimeForPlayProcessManager.getListenTimeByUid(0)
        OneDayListenTimeForPlayProcessManager.resetNoLogin()
        val uidListenTime: Int = OneDayListenTimeForPlayProcessManager.getListenTimeByUid(uid)
        Logger.log("OneDayListenTimeManagerUID : listenTimeByNoLogin=$noLoginTime   listenTimeByUid=$uidListenTime")
        OneDayListenTimeForPlayProcessManager.saveDuration(uidListenTime + noLoginTime, true)
    }

    fun listenDateForJs(): JSONObject? {
        val currentTimeMillis =
            OneDayListenTimeForPlayProcessManager.getCurrentTimeMillis().takeIf { it > 0 }
                ?: System.currentTimeMillis()
        val params = mutableMapOf(
            "currentTimeMillis" to currentTimeMillis.toString(),
            "listenTime" to OneDayListenTimeForPlayProcessManager.getListenTime().toString(),
            "uid" to UserInfoMannage.getUid().toString()
        )
        val signature = EncryptUtil.getInstance(ToolUtil.getCtx())
            .getPlaySignature(ToolUtil.getCtx(), params)
        // Added after signing, so the signature covers only the three entries above.
        params["signature"] = signature
        return try {
            JSONObject(params)
        } catch (e: Exception) {
            e.printStackTrace()
            // Returns null instead of throwing if the map cannot be turned into JSON.
            null
        }
    }
}
