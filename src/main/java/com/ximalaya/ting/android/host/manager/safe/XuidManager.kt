/*
 * Wraps the XUidSDK device-identifier library. init builds the SDK options from the channel, a
 * random install id when the SM query id is empty, and callbacks that supply the Android id, SM
 * id, OAID and old device token. Until init has run in a process, report sends nothing and
 * getTicket returns null. The main process reads the xuid from the SDK and copies it into MMKV,
 * and the player process reads that copy and passes it to XTicketSdk for tickets. When no xuid is
 * found, or a fixed placeholder value comes back, the old device token is returned instead.
 */
package com.ximalaya.ting.android.host.manager.safe

import android.annotation.SuppressLint
import android.content.Context

import androidx.collection.ArrayMap

import com.ximalaya.ting.android.encryptservice.DeviceTokenUtil
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.util.McLogger
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil
import com.ximalaya.ting.android.xticket.XTicketSdk
import com.ximalaya.xuid.DefaultOptionProvider
import com.ximalaya.xuid.InitOptions
import com.ximalaya.xuid.XUidSDK

import java.util.UUID

object XuidManager {
    private const val TAG = "XuidManager=="

    /**
     * Set to true before the SDK call, so a failing XUidSDK.init still counts as done and later
     * init calls return early without retrying.
     */
    private var isInit: Boolean = false

    /**
     * Keys are the type values callers pass to getTicketAttr; each value ends in "u=" so that a
     * uid can be appended to it directly.
     */
    private val ticketAttrMap = ArrayMap<Int, String>()

    init {
        ticketAttrMap[0] = "b=xlog_kafka&s=ubt_play&u="//打点
        ticketAttrMap[1] = "b=playTrack&s=play&u="//埋点
        ticketAttrMap[2] = "b=nyx&s=nyx_play&u="
        ticketAttrMap[3] = "b=passport&s=login&u="//登录
    }

    /**
     * 数美 id 为空时生成随机的安装 id，否则为 null
     */
    val localInstallId by lazy {
        // Computed once per process on first access, which happens during init. If smQueryId is
        // "", a new UUID is used for the rest of the process; otherwise the SDK gets null.
        val smQueryId = SMManager.smQueryId
        if (smQueryId.isEmpty()) {
            UUID.randomUUID().toString()
        } else null
    }

    fun init(applicationContext: Context) {
        if (isInit) return
        McLogger.debugLog(TAG, "xuid-init=start")
        isInit = true

        val options = InitOptions.Builder()
            .enableLog(ConstantsOpenSdk.isDebug)
            .setChannel(DeviceUtil.getChannelInApk(applicationContext))
            .setInstallId(localInstallId)
            .setOptionProvider(object : DefaultOptionProvider() {
                @SuppressLint("HardwareIds")
                override fun getAndroidId(): String {
                    McLogger.debugLog(TAG, "xuid-getAndroidId")
                    return BaseDeviceUtil.getAndroidId(ToolUtil.getCtx())
                }

                override fun getSMID(): String {
                    McLogger.debugLog(TAG, "xuid-getSMID")
                    return SMManager.smQueryId
                }

                override fun getOAID(): String {
                    McLogger.debugLog(TAG, "xuid-oaid")
                    return run {
                        val oaid = DeviceUtil.getOAID()
                        oaid
                    }
                }

                @Suppress("DEPRECATION")
                override fun getDeviceId(): String? {
                    McLogger.debugLog(TAG, "xuid-getDeviceId")
                    return DeviceTokenUtil.getOldDeviceToken(BaseApplication.mAppInstance)
                }
            })
            .build()

        try {
            XUidSDK.init(applicationContext, options)
            // Runs right after SDK init so the main process caches the new xuid in MMKV for the
            // player process to read.
            checkNeedSaveXuidToMMKV()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        McLogger.debugLog(TAG, "xuid-init=end")
        McLogger.debugLog(
            "xuidtrace=5", "xuid初始化完成===获取deviceToken=" + DeviceUtil.getDeviceToken(
                BaseApplication.getMyApplicationContext()
            )
        )
    }

    /**
     * Calls init first so the guard in report passes; on later calls init returns early, but
     * "agree" is still reported each time.
     */
    fun initAndReport(applicationContext: Context){
        init(applicationContext)
        report("agree")
    }

    fun report(event: String) {
        // Before init nothing is sent and the event is dropped, not queued.
        if (isCloseOrNotInit()) return
        McLogger.debugLog(TAG, "report=${event}")
        try {
            val map = mutableMapOf<String, String>().also {
                val oaid = DeviceUtil.getOAID()
                it["oaid"] = oaid
                it["smid"] = SMManager.smQueryId
                it["device_id"] =
                    DeviceTokenUtil.getOldDeviceToken(BaseApplication.getMyApplicationContext())
                it["event"] = event
            }
            XUidSDK.report(map)
            McLogger.debugLog(TAG, "report=map=${map}")
        } catch (e: Throwable) {
            e.printStackTrace()
            McLogger.debugLog(TAG, "report=error=$e")
        }
    }

    /**
     * 获取拼接好的ticketAttr
     */
    fun getTicketAttr(type: Int): String {
        // A type with no entry gives null here, which takes the unknown branch below.
        var attr = ticketAttrMap[type]
        val uid = if (UserInfoMannage.hasLogined()) {
            UserInfoMannage.getUid()
        } else 0L

        // Example: type 3 with logged-in uid 42 gives "b=passport&s=login&u=42"; type 9 while
        // logged out gives "b=unknown&s=unknown&u=0".
        return if (TextUtils.isEmpty(attr)) {
            "b=unknown&s=unknown&u=$uid"
        } else {
            attr + uid
        }

    }

    /**
     * 根据场景动态 ticket 属性获取 ticket
     */
    private fun getTicket(attr: String): String? {
        // Gives null when init has not run in this process; getTicketForAllProcess turns that into
        // "".
        return if (isCloseOrNotInit()) return null
        else {
            XUidSDK.getTicket(attr)
        }
    }

    fun getTicketForAllProcess(attr: String):String {

        McLogger.debugLog("xuidtrace=5", "getTicketForAllProcess===start=attr=$attr")

        var ticket: String? = ""
        try {
            val context = BaseApplication.getMyApplicationContext()
            // In processes that are neither main nor player, ticket stays "".
            if (BaseUtil.isMainProcess(context)) {
                ticket = getTicket(attr)
                ticket = ticket ?: ""
                McLogger.debugLog("xuidtrace=5", "getTicketForAllProcess===主进程xuid=" + getXuidForAllProcess())
                McLogger.debugLog("xuidtrace=5", "getTicketForAllProcess===主进程ticket=$ticket")
            } else if (BaseUtil.isPlayerProcess(context)) {
                val xuid = getXuidForAllProcess()
                McLogger.debugLog("xuidtrace=5", "getTicketForAllProcess===播放进程xuid=$xuid")
                // The player process does not call XUidSDK here; its xuid comes from the MMKV
                // copy, or from the old device token when that copy is empty.
                ticket = XTicketSdk.getTicket(BaseApplication.sInstance.application, xuid, attr)
                McLogger.debugLog("xuidtrace=5", "getTicketForAllProcess===播放进程ticket=$ticket")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            McLogger.debugLog("xuidtrace=5", "getTicketForAllProcess===获取xuid发生了异常=$e")
        }
        // Null becomes "" and every newline is removed, so callers always get a single-line
        // string.
        return (ticket ?: "").replace("\n", "")
    }

    fun checkNeedSaveXuidToMMKV(){
        if (BaseUtil.isMainProcess(BaseApplication.getMyApplicationContext())) {
            val cacheXuid = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(MMKV_KEY_CACHE_XUID, "")
            val realXuid = XUidSDK.getXuid(BaseApplication.getMyApplicationContext()).xuid
            // Writes only when the SDK gives a non-empty xuid that differs from the cached one, so
            // repeated calls do not rewrite the same value.
            if (!TextUtils.isEmpty(realXuid) && realXuid != cacheXuid) {
                MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveString(MMKV_KEY_CACHE_XUID, realXuid)
                McLogger.debugLog("xuidtrace=8", "checkNeedSaveXuidToMMKV==xuid缓存到mmkv：$realXuid")
            }
        }
    }

    /**
     * 设置Xuid获取方式
     */
    fun setXuidProviderForAllProcess() {
        McLogger.debugLog("xuidtrace=0", "setXuidProviderForAllProcess=设置开启xuid")
        // The provider calls getXuidForAllProcess, so the value it returns follows the lookup
        // rules of whichever process calls it.
        DeviceTokenUtil.setXuidProvider {
             getXuidForAllProcess()
        }
    }

    fun getXuidForAllProcess() : String{
        McLogger.debugLog("xuidtrace=6", "getXuidForAllProcess=start")
        var xuid = ""
        try {
            val context = BaseApplication.getMyApplicationContext()
            if (BaseUtil.isMainProcess(context)) {
                xuid = XUidSDK.getXuid(BaseApplication.getMyApplicationContext()).xuid
            } else if (BaseUtil.isPlayerProcess(context)) {
                // Stays "" until the main process has run checkNeedSaveXuidToMMKV at least once,
                // and then the fallback below applies.
                xuid = MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getString(MMKV_KEY_CACHE_XUID, "")
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            McLogger.debugLog("xuidtrace=6", "getTicketForAllProcess===获取xuid发生了异常=$e")
        }
        // This also covers the cases where an exception was thrown or the process is neither main
        // nor player.
        if (TextUtils.isEmpty(xuid) ) {
            xuid = DeviceTokenUtil.getOldDeviceToken(BaseApplication.getMyApplicationContext())
            McLogger.debugLog("xuidtrace=6", "没有获取到xuid，使用老的DevicesId==$xuid")
        }
        // This fixed value is treated as a not-ready xuid and is replaced by the old device token.
        if ("XAU6PlJ9EclLAAtiQuZ2yV7ANZdBO3HfToI" == xuid){
            xuid = DeviceTokenUtil.getOldDeviceToken(BaseApplication.getMyApplicationContext())
            McLogger.debugLog("xuidtrace=6", "xuid还未初始化完成，强制进行修正==$xuid")
        }
        return  xuid
    }

    /**
     * The main process writes this key in checkNeedSaveXuidToMMKV and the player process reads it
     * in getXuidForAllProcess.
     */
    private const val MMKV_KEY_CACHE_XUID = "app_other_process_xuid"//播放进程xuid

    /**
     * Only checks isInit, which is set once in init and never cleared.
     */
    private fun isCloseOrNotInit(): Boolean = !isInit
}
