/*
 * Picks one status record (live, lottery, strong lottery, album update or anchor post) to
 * advertise on the bottom dynamic tab, and records clicks so each status comes back only as often
 * as its rule allows. checkUpdate runs on a five-minute timer chain (startCountDown, then
 * mStartCountDown, then checkUpdate again) and is throttled by a timestamp kept in MMKV. It hands
 * the server response to updateData, which filters the records and passes the first eligible one
 * to loadBottomIcon, or calls resetIconData when none is eligible. A tab click goes through
 * resetHintDataOnClick, which saves the click, notifies the registered follow fragment and runs
 * selection again on the cached response. Views and fragments are held only through weak
 * references, and initView must run first because it captures the tab button and bubble and
 * restores today's click records.
 */
package com.ximalaya.ting.android.host.manager.tabfragment

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.calvotix.ting.android.host.activity.MainActivity
import com.google.gson.Gson
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.manager.GifHelper
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.FileUtil
import com.ximalaya.ting.android.framework.view.drawable.RoundDrawable
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.data.model.feed.DynamicEntranceModel
import com.ximalaya.ting.android.host.data.model.feed.EntranceStatusRecord
import com.ximalaya.ting.android.host.manager.ElderlyModeManager
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.Configure
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.freeListen.FreeListenCountDownManager
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.util.common.DeviceUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.kt.StringUtil
import com.ximalaya.ting.android.host.view.XmLottieAnimationView
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import com.ximalaya.ting.android.xmutil.Logger

import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

object DynamicTabRedHintManager {
    const val TAG = "DynamicTabRedHintManager"
    /**
     * Server typeId values. updateData, loadBottomIcon, getIconText and getStatus all switch on
     * them, and some of those switches use the bare numbers 0–4 instead of the names, so
     * renumbering must change both.
     */
    const val TYPE_ID_LIVE = 0
    const val TYPE_ID_LOTTERY = 1
    const val TYPE_ID_STRONG_LOTTERY =2 //重点抽奖
    const val TYPE_ID_ALBUM_UPDATE = 3 //声音更新
    const val TYPE_ID_ANCHOR_ZONE_UPDATE = 4//主播动态

    /**
     * Set once by initView and never cleared, so only the first tab button and bubble passed in
     * are tracked.
     */
    private var mHasInit = false
    /**
     * 300,000 ms, used both as the polling period and as the minimum gap between two server
     * requests in checkUpdate.
     */
    private const val INTERVAL_TIME = 5L * 60 * 1000 // 五分钟调用一次
    /**
     * Weak so this process-wide object does not keep the activity's views alive; every use reads
     * it through ?.get() and does nothing once the view is collected.
     */
    var mDynamicRadioWR: WeakReference<RadioButton>? = null
    var mBubbleViewWR: WeakReference<View>? = null

    /**
     * One-shot copies of the clicked record. resetHintDataOnClick sets both together and each
     * getter clears its own, so two readers can each consume the same click once.
     */
    private var mEntranceStatusRecord: EntranceStatusRecord? = null
    private var mEntranceStatusRecordForRecord: EntranceStatusRecord? = null
    /**
     * Fragments are held weakly and registered through the setters below; a collected fragment
     * simply stops receiving calls.
     */
    private var mDyncHasNewLottieImpWR: WeakReference<IDyncFollowHasLottery>? = null
    private var mDyncFollowFragment: WeakReference<IDyncFollowTabClick>? = null
    private var mDyncLotteryFragment: WeakReference<IDyncFollowTabClick>? = null
    /**
     * Gate for checkBubbleShow: it stays false until willHideStrongTip runs, and nothing in this
     * object sets it back.
     */
    private var isPlayStrongTipShow: Boolean = false    // 该布尔变量为true才显示泡泡
    // 按 typeId 缓存状态根视图
    private val rootSparseArray = SparseArray<WeakReference<View>>(10)
    /**
     * Last server response, kept so a click can rerun selection without a new request.
     */
    private var curDatas: DynamicEntranceModel? = null
    /**
     * The record now advertised on the tab. loadBottomIcon compares against it to decide whether
     * the bubble should appear again, and both clicks and resetIconData clear it.
     */
    private var curShowInDyncTabStatusRecord: EntranceStatusRecord? = null   // 当前在动态tab栏展示的状态
    private var curShowInLotteryTabStatusRecord: EntranceStatusRecord? = null // 当前在抽奖栏展示的状态
    /**
     * 记录至本地的数据
     * key  =  status type + _+ + id(比如任务id 直播id)
     * value = 点击日期(yyyyMMdd)
     */
    private val mTabClickTimeData =
        object : LinkedHashMap<String, String>(20, 0.75f, true) {
            // Access-ordered (the third constructor argument is true) and capped. After a put that
            // makes 21 entries, the least recently read or written key is dropped, so at most 20
            // click records are kept. Keys come from convert2Key and values are getCurDate
            // strings.
            override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>?): Boolean = size > 20
        }

    /**
     * Eight-digit day string. Click records are compared to it as plain text, so a record counts
     * only on the day it was made.
     */
    private val mSimpleDateFormat =
        SimpleDateFormat("yyyyMMdd", Locale.getDefault())

    /**
     * Captures the tab button and bubble and restores today's click records from MMKV. It must run
     * before the other methods can show anything.
     */
    fun initView(dynamicRadio: RadioButton, bubbleView: View) {
        if (mHasInit)
           return
        mHasInit = true
        mDynamicRadioWR = WeakReference(dynamicRadio)
        mBubbleViewWR = WeakReference(bubbleView)
        // Tapping the status container forwards to the tab button, so both act as one click
        // target.
        getDyncStatusAllParentView()?.let {
            it.setOnClickListener {
                mDynamicRadioWR?.get()?.performClick()
            }
        }
        // The saved form is the JSON object of key to day string that saveDataToLocal writes.
        val str : String? = MmkvCommonUtil.getInstance(ToolUtil.getCtx()).getString("key_dynamic_tab_show_data_info_v2")
        if (str != null && !StringUtil.isNotAvailable(str)) {
            try {
                var jsonObjectN = JSONObject(str)
                jsonObjectN.keys().forEach {
                    // Only entries stamped with today's date are restored; older entries are
                    // dropped here.
                    if(jsonObjectN.optString(it) == getCurDate() ) {
                        mTabClickTimeData.put(it, jsonObjectN.optString(it))
                    }  
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Rewrites storage with the filtered map so old days do not pile up; if nothing from today
        // survived, storage is left as it was.
        if (mTabClickTimeData.size > 0) {
            saveDataToLocal()
        }
    }

    /**
     * Shows the floating bubble for srd after delay ms. This happens only when the tab is not
     * selected, isPlayStrongTipShow is on and srd is non-null. The selection is checked again when
     * the delayed task runs, because the user may have switched tabs in the meantime.
     */
    private fun checkBubbleShow(srd: EntranceStatusRecord?, delay : Long = 500) {
        if (mDynamicRadioWR?.get()?.isChecked == true) {
            return
        }
        if(isPlayStrongTipShow && srd != null) {
            HandlerManager.postOnUIThreadDelay({
                if (mDynamicRadioWR?.get()?.isChecked == true) {
                    // 如果已经选中了 直接返回
                    return@postOnUIThreadDelay
                }
                mBubbleViewWR?.get()?.let {
                    it.visibility = View.VISIBLE
                    val hostIvDyncStatus = it.findViewById<TextView>(R.id.host_tv_dync_staus)
                    val hostlottieStatus = it.findViewById<XmLottieAnimationView>(R.id.host_iv_dync_status)
                    // Every known type gets its label text, and only live also starts the lottie
                    // animation. An unknown type keeps whatever text the bubble already had.
                    when(srd.typeId) {
                        TYPE_ID_ALBUM_UPDATE,TYPE_ID_ANCHOR_ZONE_UPDATE,TYPE_ID_LOTTERY,TYPE_ID_STRONG_LOTTERY -> {
                            hostIvDyncStatus.text = getIconText(srd)
                        }
                        TYPE_ID_LIVE -> {
                            hostlottieStatus.visibility = View.VISIBLE
                            hostlottieStatus.playAnimation()
                            hostIvDyncStatus.text = getIconText(srd)
                        }else -> {
                        }
                    }
                    // The margin is set after layout so measuredWidth is real. It puts the
                    // bubble's center 1.5 fifths of the screen width from the right edge: with a
                    // 1080 px screen and a 200 px bubble, 1080 / 5 * 1.5 - 100 = 224 px.
                    it.post {
                        val lp = it.layoutParams as? RelativeLayout.LayoutParams
                        lp?.rightMargin = (BaseUtil.getScreenWidth(MainApplication.mAppInstance) / 5f * 1.5f - it.measuredWidth / 2f).toInt()
                        it.layoutParams = lp
                        // Tells the free-listen countdown that another bottom tip is visible; the
                        // matching false is sent when the bubble hides.
                        FreeListenCountDownManager.notifyOtherBottomTipShow(true)
                    }
                    it.setOnClickListener {
                        mDynamicRadioWR?.get()?.performClick()
                    }
                    // Hides the bubble five seconds after it shows. This still runs if
                    // resetIconData has already hidden the bubble.
                    HandlerManager.postOnUIThreadDelay({
                        it.visibility = View.GONE
                        FreeListenCountDownManager.notifyOtherBottomTipShow(false)
                    }, 5000)
                }
            }, delay)
        }

    }

    /**
     * Removing first keeps at most one pending poll, so repeated calls restart the five-minute
     * wait instead of stacking timers.
     */
    fun startCountDown() {
        HandlerManager.removeCallbacks(mStartCountDown)
        HandlerManager.postOnUIThreadDelay(mStartCountDown, INTERVAL_TIME)
    }

    fun stopCountDown() {
        HandlerManager.removeCallbacks(mStartCountDown)
    }

    private fun getCurDate(): String {
        return mSimpleDateFormat.format(System.currentTimeMillis())
    }

    /**
     * Schedules the next poll before anything else, so the five-minute chain continues even when
     * this call is throttled or the request fails.
     */
    fun checkUpdate() {
        startCountDown()
        // Debug-only log of the stored request and click times; the configured interval read here
        // is only logged.
        if (ConstantsOpenSdk.isDebug) {
            Logger.log(
                TAG + " : checkUpdate " +
                        " mLastCheckTime=" + MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                    .getLong("key_dynamic_tab_last_request_time") +
                        "  tabClick=" + MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                    .getLong("key_dynamic_tab_click_time") +
                        "  configer=" + ConfigureCenter.getInstance()
                    .getInt("toc", "DynamicHotTabIntervalTime", 24 * 60 * 60)
            )

        }

        // 测试机 调试模式下不限制
        if (ConstantsOpenSdk.isDebug &&
            DeviceUtil.getDeviceToken(ToolUtil.getCtx()) == "TEST_DEVICE_TOKEN")
            // On the debug test device the throttle is skipped and the request always goes out.
            Logger.i(TAG, "测试机忽略五分钟请求限制")
        else if (System.currentTimeMillis() - MmkvCommonUtil.getInstance(
                ToolUtil.getCtx()
            )
                .getLong("key_dynamic_tab_last_request_time") <
            INTERVAL_TIME
        ) {
            // Throttled case: if the last request was 4 minutes ago, 240,000 < 300,000, so no
            // request is made, but the exposure trace is still sent with no status.
            Logger.i(TAG, "距离上次请求不足五分钟忽略本次check")
            recordBottomTabShow(null)
            return
        }
        Logger.log(TAG + " : checkUpdate come in")
        // The time is saved before the request, so a failed request also blocks the next one for
        // five minutes.
        MmkvCommonUtil.getInstance(ToolUtil.getCtx())
            .saveLong("key_dynamic_tab_last_request_time", System.currentTimeMillis())
        CommonRequestM.getDynamicTabEntrance(
            object :
                IDataCallBack<DynamicEntranceModel> {
                override fun onSuccess(datas: DynamicEntranceModel?) {
                    updateData(datas)
                }

                // Errors are ignored, and the tab display stays as it was.
                override fun onError(code: Int, message: String?) {
                }
            }
        )
    }

    /**
     * The runnable that startCountDown posts. Because checkUpdate calls startCountDown, each run
     * schedules the next one.
     */
    private val mStartCountDown = Runnable {
        checkUpdate()
    }

    /**
     * Picks the record to advertise from a server response, then shows it or clears the tab.
     * isCheckLottery is true only for the rerun after a click, and it skips the exposure trace. A
     * null response or null record list returns before curDatas is touched.
     */
    private fun updateData(data: DynamicEntranceModel?, isCheckLottery: Boolean = false) {
        val datas = data?.entranceStatusRecords ?: return
        curDatas = data
        // 取出在过滤无效data里，优先级最高的 def状态位置应该最小
        val curDate = getCurDate()

        // This key has no uid and is removed on every update; the uid-scoped list read below is
        // stored under a different key.
        MmkvCommonUtil.getInstance(ToolUtil.getCtx())
            .removeKey("key_dynamic_tab_click_lottery_ids")
        var statusRecord: EntranceStatusRecord? = null

        // Records are scanned in server order and the first that passes every check wins. Elderly
        // mode drops all of them. The third filter compares the count of today's click keys not
        // marked as strong lottery with the configured limit (default 2). With keys 3_+5 and 0_+9
        // stored, 2 > 2 is false, so only strong lottery records remain.
        val dataX = datas
            .filter { !ElderlyModeManager.getInstance().isElderlyMode }
            .filter {
                // While the tab is selected, only the two lottery types remain candidates.
                mDynamicRadioWR?.get()?.isChecked != true || it.typeId == TYPE_ID_LOTTERY || it.typeId == TYPE_ID_STRONG_LOTTERY
            }
            .filter {
                // 当天非重点抽奖的点击记录达到上限后只显示重点抽奖
                (ConfigureCenter.getInstance().getInt("toc", "DynamicReddotLimit", 2) >
                        mTabClickTimeData.keys.filter { key -> !key.contains(
                            "${TYPE_ID_STRONG_LOTTERY}_"
                        ) }.size)
                        || it.typeId == TYPE_ID_STRONG_LOTTERY
            }
            .find {
                // Per-type repeat rules. Live and update types are eligible unless clicked today.
                // A normal lottery is skipped while its id is in this user's clicked list. A
                // strong lottery is eligible once the saved expiry time has passed; the default is
                // 0 when none was saved, so it is eligible. Other typeIds are never picked.
                when(it.typeId) {
                    TYPE_ID_LIVE,TYPE_ID_ALBUM_UPDATE,TYPE_ID_ANCHOR_ZONE_UPDATE -> {
                        !mTabClickTimeData.containsKey(convert2Key(it)) || mTabClickTimeData[convert2Key(it)] != curDate
                    }
                    // 普通抽奖仅展示一次
                    TYPE_ID_LOTTERY -> {
                        MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                            .getString("key_dynamic_tab_click_lottery_ids_${UserInfoMannage.getUid()}", "").split(",").contains(it.id.toString()) == false
                    }
                    TYPE_ID_STRONG_LOTTERY -> {
                        MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                            .getLong("key_dynamic_tab_click_strong_lottery_expiretime", 0)  < System.currentTimeMillis()
                    }
                    else -> false
                }
            }

        dataX?.let {
            statusRecord = it
        }

        // A pick updates the tab; no pick clears any status currently shown.
        statusRecord?.let {
            loadBottomIcon(it)
        } ?: resetIconData()
        if (!isCheckLottery)
            recordBottomTabShow(statusRecord)
    }


    /**
     * Places the per-type status view for statusRecord into the tab's container and fills it. It
     * does nothing unless the tab button, the bubble and the container all still exist and the tab
     * is not selected.
     */
    private fun loadBottomIcon(
        statusRecord: EntranceStatusRecord
    ) {
        if(mDynamicRadioWR?.get() == null) return
        if (mBubbleViewWR?.get() == null) return
        if (getDyncStatusAllParentView() == null) return
        if (mDynamicRadioWR?.get()?.isChecked == true) {
            return
        }
        // The bubble is scheduled with a 3 s delay only when the record differs in typeId or id
        // from the one shown, or nothing is shown. A repeated poll that returns the same status
        // therefore does not pop the bubble again.
        curShowInDyncTabStatusRecord?.let {
            if (statusRecord.typeId != it.typeId || statusRecord.id != it.id) {
                checkBubbleShow(statusRecord, 3000)
            }
        } ?: run {
            // 被清理了显示动画
            checkBubbleShow(statusRecord, 3000)
        }

        curShowInDyncTabStatusRecord = statusRecord
        Logger.log("DyncFollowV3Fragment: loadBottomIcon(statusRecord=$statusRecord)")
        val realView = getDyncStatusAllParentView() ?: return
        val statusTag = statusRecord.typeId
        // The container holds one status view at a time.
        realView.removeAllViews()
        // Views are cached weakly per type and inflated again once collected; a null from
        // generateStatusRootView aborts. A cached view is detached from any old parent first,
        // because addView throws for a view that already has one.
        val view = rootSparseArray[statusTag]?.get() ?: generateStatusRootView(statusTag) ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        rootSparseArray.put(statusTag, WeakReference(view))
        realView.addView(view)
        realView.setOnClickListener {
            mDynamicRadioWR?.get()?.performClick()
        }
        realView.visibility = View.VISIBLE
        // The bare numbers match the TYPE_ID constants. Normal lottery (1) shares the anchor-zone
        // builder, matching the shared layout in generateStatusRootView.
        when (statusRecord.typeId) {
            0 -> {
                setLivingStatusView(statusRecord, view)
            }
            1,TYPE_ID_ANCHOR_ZONE_UPDATE -> {
                setAnchorZoneUpdateStatusView(statusRecord,view)
            }
            2 -> {
                setStrongLotteryStatusView(statusRecord, view)
            }
            3 -> {
                setAnchorAlbumUpdateStatusView(statusRecord,view)
            }
        }
    }


    /**
     * 本次在抽奖tab 栏点击后 重置落地抽奖tab栏ui 到初始状态 避免重合
     */
    fun resetLotteryTabDataOnClick() {
        // Moves the lottery-tab record into the tab slot so resetHintDataOnClick records that
        // click, then drops it.
        curShowInDyncTabStatusRecord = curShowInLotteryTabStatusRecord
        resetHintDataOnClick()
        curShowInLotteryTabStatusRecord = null
    }


    /**
     * Handles a click on the dynamic tab. It records the shown status as seen so selection moves
     * on, tells the follow fragment which item to open, and clears the tab display. Nothing
     * happens unless the current main activity is a MainActivity, and with no shown status only
     * the display reset runs.
     */
    fun resetHintDataOnClick() {
        val act = MainApplication.getMainActivity()
        if (act is MainActivity) {
            //清理记录保存
            curShowInDyncTabStatusRecord?.let {
                mEntranceStatusRecord = it
                mEntranceStatusRecordForRecord = it
                // Marks the record as clicked today. updateData then skips live and update records
                // with this key until the date changes, and the key counts toward the daily limit.
                mTabClickTimeData[convert2Key(it)] = getCurDate()
                saveDataToLocal()
                if (it.typeId == TYPE_ID_LOTTERY || it.typeId == TYPE_ID_STRONG_LOTTERY) {
                    // 抽奖类型 更新上次点击时间
                    MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                        .saveLong("key_dynamic_tab_click_time", System.currentTimeMillis())
                    // 重点抽奖类型 记录过期时间
                    if(it.typeId == TYPE_ID_STRONG_LOTTERY) {
                        // A strong lottery stays hidden until the expireTime sent by the server
                        // passes, which updateData checks against the current time.
                        MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                            .saveLong("key_dynamic_tab_click_strong_lottery_expiretime", it.expireTime)
                    }
                    //抽奖id记录 防止重复展示
                    if(it.id > 0) {
                        // Per-user comma-separated list of clicked lottery ids, read back by
                        // updateData.
                        val lotteryIds =
                            MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                                .getString(
                                    "key_dynamic_tab_click_lottery_ids_${UserInfoMannage.getUid()}"
                                )
                        // The first id starts the list; for example, id 17 is stored as "17".
                        if(lotteryIds.isNullOrEmpty()) {
                            MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                                .saveString("key_dynamic_tab_click_lottery_ids_${UserInfoMannage.getUid()}", "${it.id}")
                        } else {
                            val split = lotteryIds.split(",")
                            // Below 100 ids the new one is appended. At 100 or more, the oldest
                            // (first) id is dropped before appending, so ids 1..100 plus 101
                            // become 2..101. Once full, the list stays at 100.
                            if(split.size < 100) {
                                MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                                    .saveString("key_dynamic_tab_click_lottery_ids_${UserInfoMannage.getUid()}", "${lotteryIds},${it.id}")
                            } else {
                                MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                                    .saveString(
                                        "key_dynamic_tab_click_lottery_ids_${UserInfoMannage.getUid()}",
                                        "${
                                            split.subList(
                                                1,
                                                split.size
                                            )
                                                .joinToString(separator = ",")
                                        },${it.id}"
                                    )
                            }
                           
                        }                       
                    }

                }
                // On an aggregation page, album updates and normal lotteries with a positive
                // feedId open by feedId; everything else passes the record id.
                mDyncFollowFragment?.get()?.let { fragment ->
                    //  聚合页时跳转到对应动态
                    if(fragment.isAggregationPage() && (it.typeId == TYPE_ID_ALBUM_UPDATE || it.typeId == TYPE_ID_LOTTERY) && it.feedId > 0) {
                        fragment.onTabClick(it.typeId , it.feedId)
                    } else {
                        fragment.onTabClick(it.typeId , it.id)
                    }
                }

                // Asks the router for the feed bundle ahead of use. The callbacks do nothing, and
                // any exception is only printed.
                try { // 预下载
                    Router.getActionByCallback(
                        "feed",
                        object :
                            Router.IBundleInstallCallback {
                            override fun onInstallSuccess(bundleModel: BundleModel) {
                                if (Configure.feedBundleModel.bundleName == bundleModel.bundleName) {

                                }
                            }

                            override fun onLocalInstallError(
                                t: Throwable,
                                bundleModel: BundleModel
                            ) {
                            }

                            override fun onRemoteInstallError(
                                t: Throwable,
                                bundleModel: BundleModel
                            ) {
                            }
                        })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                //非抽奖
                if (!isLottery(it.typeId)) {
                    // After a non-lottery click, selection runs again on the cached response
                    // without the exposure trace, so the next eligible record can take the tab. It
                    // waits 2 s when no lottery listener is registered and runs at once otherwise.
                    if (mDyncHasNewLottieImpWR?.get() == null) {
                        HandlerManager.postOnUIThreadDelay({ updateData(curDatas, true) }, 2000)
                    } else {
                        updateData(curDatas, true)
                    }
                }
            }
            // The current status is cleared and the tab reset whether or not a status was shown.
            curShowInDyncTabStatusRecord = null
            resetIconData()
        }
    }


    private fun getDyncStatusAllParentView(): FrameLayout?{
        return null
    }

    /**
     * Returns the tab to its plain state: no current status, tab button visible, container emptied
     * and hidden, bubble animation stopped and bubble hidden.
     */
    private fun resetIconData() {
        curShowInDyncTabStatusRecord = null
        mDynamicRadioWR?.get()?.visibility = View.VISIBLE
        // 清空动效
        getDyncStatusAllParentView()?.removeAllViews()
        getDyncStatusAllParentView()?.visibility = View.GONE
        mBubbleViewWR?.get()?.let {
            val hostlottieStatus = it.findViewById<XmLottieAnimationView>(R.id.host_iv_dync_status)
            hostlottieStatus.cancelAnimation()
            it.visibility = View.GONE
        }

    }

    /**
     * The map is copied into a plain HashMap so Gson writes a simple JSON object of key to day,
     * the format initView parses. Failures are printed and the previously saved value stays.
     */
    private fun saveDataToLocal() {
        try {
            MmkvCommonUtil.getInstance(ToolUtil.getCtx())
                .saveString("key_dynamic_tab_show_data_info_v2", Gson().toJson(HashMap(mTabClickTimeData)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Read-once: returns the last clicked record and clears it, so a second call gets null until
     * the next click.
     */
    fun getAndResetEntranceStatusRecord(): EntranceStatusRecord? {
        val entranceStatusRecord = mEntranceStatusRecord
        mEntranceStatusRecord = null
        return entranceStatusRecord
    }

    /**
     * Same read-once pattern on a separate slot, so this reader and
     * getAndResetEntranceStatusRecord each see a click once.
     */
    fun getEntranceStatusForState(): EntranceStatusRecord? {
        val entranceStatusRecord = mEntranceStatusRecordForRecord
        mEntranceStatusRecordForRecord = null
        return entranceStatusRecord
    }

    /**
     * Held weakly so the registered fragment can be collected; passing null unregisters it.
     * Whether one is registered changes the rerun timing in resetHintDataOnClick.
     */
    fun setDyncHasNewLotteryImp(fragment: IDyncFollowHasLottery?) {
        mDyncHasNewLottieImpWR = if (fragment == null) null else WeakReference(fragment)
    }

    /**
     * Receives onTabClick from resetHintDataOnClick; held weakly, and passing null unregisters it.
     */
    fun setDyncFollowFragment(dyncFollowFragment: IDyncFollowTabClick?) {
        mDyncFollowFragment = if (dyncFollowFragment == null) null else WeakReference(dyncFollowFragment)
    }

    /**
     * Held weakly; only hasDyncLotteryFragment reads it.
     */
    fun setDynamicLotteryListFragment(dynamicLotteryListFragment: IDyncFollowTabClick?) {
        mDyncLotteryFragment = if (dynamicLotteryListFragment == null) null else WeakReference(dynamicLotteryListFragment)
    }

    /**
     * True only while a registered follow fragment is still alive.
     */
    fun hasDyncFollowFragment(): Boolean {
        return mDyncFollowFragment?.get() != null
    }

    fun hasDyncLotteryFragment(): Boolean {
        return mDyncLotteryFragment?.get() != null
    }

    private fun isLottery(typeId: Int) = typeId == TYPE_ID_LOTTERY || typeId == TYPE_ID_STRONG_LOTTERY

    /**
     * 上报底部动态tab曝光
     */

    private fun recordBottomTabShow(entranceStatusRecord: EntranceStatusRecord?) {

        // With a null record (a throttled check or no pick), status falls back to the default
        // label, taskTitle is null and contentType is empty.
        val status = getStatus(entranceStatusRecord)
        val iconText = getIconText(entranceStatusRecord)
        // The metric id and the fixed isDuplicateView value are sent as given, and isDealHunter is
        // looked up under the same id.
        XMTraceApi.Trace().setMetaId(45598)
            .setServiceId("slipPage")
            .put("status", status)
            .put("taskTitle", iconText)
            .put("contentType", entranceStatusRecord?.avatarSource ?: "")
            .put("isDuplicateView", "2")
            .put("isDealHunter", getIsDealHunter(entranceStatusRecord, 45598).toString())
            .createTrace()
    }

    /**
     * The server's iconText wins when available; otherwise a per-type default label is used, and
     * normal and strong lotteries share one default. A null record gives null and an unknown
     * typeId gives an empty string.
     */
    fun getIconText(statusRecord: EntranceStatusRecord?): String? {
        if (statusRecord == null)
            return null

        return when (statusRecord.typeId) {
            0 -> {
                if (StringUtil.isNotAvailable(statusRecord.iconText))
                    "直播中"
                else statusRecord.iconText
            }
            1, 2 -> {
                if (StringUtil.isNotAvailable(statusRecord.iconText))
                    "抽奖中"
                else statusRecord.iconText

            }
            3 -> {
                if (StringUtil.isNotAvailable(statusRecord.iconText))
                    "更新了声音"
                else statusRecord.iconText
            }
            4 -> {
                if (StringUtil.isNotAvailable(statusRecord.iconText))
                    "发布了新动态"
                else statusRecord.iconText
            }
            else -> ""
        }
    }

    /**
     * Maps typeId to the status label used in tracing; a null record or unknown type gets the same
     * default label.
     */
    fun getStatus(entranceStatusRecord: EntranceStatusRecord?): String {
        if (entranceStatusRecord == null)
            return "原始"

        return when (entranceStatusRecord.typeId) {
            0 -> "直播"
            TYPE_ID_LOTTERY -> "抽奖"
            TYPE_ID_STRONG_LOTTERY -> "重点抽奖"
            TYPE_ID_ALBUM_UPDATE -> "订阅更新"
            TYPE_ID_ANCHOR_ZONE_UPDATE -> "主播更新"
            else -> "原始"
        }
    }

    /**
     * Only two metric ids are recognized. Any other id, a missing ubtInfos or a missing per-id
     * entry gives false. Each lookup has its own try, so an exception in one ends as false instead
     * of propagating.
     */
    fun getIsDealHunter(statusRecord: EntranceStatusRecord?, metaId: Int): Boolean {
        val ubtInfos = statusRecord?.ubtInfos ?: return false
        try {
            if (metaId == 932) {
                return ubtInfos.meta932?.isDealHunter ?: false
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            if (metaId == 45598) {
                return ubtInfos.meta45598?.isDealHunter ?: false
            }
        } catch (e: Exception) { e.printStackTrace() }
        return false
    }

    /**
     * Inflates a detached status view for a type, with a null parent so the caller attaches it.
     * Normal lottery and anchor-zone updates share a layout. Returns null when there is no main
     * activity or the type is unknown.
     */
    fun generateStatusRootView(typeId: Int): View? {
        var statusView: View? = null
        MainApplication.getMainActivity()?.let {
            when (typeId) {
                TYPE_ID_LIVE -> {
                    statusView = View.inflate(it, R.layout.host_dync_status_anchor_living_layout, null)
                }
                TYPE_ID_LOTTERY, TYPE_ID_ANCHOR_ZONE_UPDATE -> {
                    statusView = View.inflate(it, R.layout.host_dync_status_anchor_zone_update_layout, null)
                }
                TYPE_ID_STRONG_LOTTERY -> {
                    statusView = View.inflate(it, R.layout.host_dync_status_strong_lottery, null)
                }
                TYPE_ID_ALBUM_UPDATE -> {
                    statusView = View.inflate(it, R.layout.host_dync_status_album_update_layout, null)
                }
            }
        }
        return statusView
    }

    /**
     * Starts the live ring animation and loads the avatar into the cover image; skipped when there
     * is no main activity.
     */
    private fun setLivingStatusView(statusRecord: EntranceStatusRecord, rootView: View) {
        MainApplication.getMainActivity()?.let {
            rootView.findViewById<XmLottieAnimationView>(R.id.host_lottie_avatar_live).playAnimation()
            val imgv = rootView.findViewById<ImageView>(R.id.host_iv_anchor_cover)
            setStatusImg(it, statusRecord, imgv)
        }
    }

    /**
     * The inflated root itself is the image. If it is not an ImageView, null goes to setStatusImg
     * and no image is loaded.
     */
    private fun setStrongLotteryStatusView(statusRecord: EntranceStatusRecord, rootView: View) {
        MainApplication.getMainActivity()?.let {
            setStatusImg(it, statusRecord, rootView as? ImageView)
        }
    }

    private fun setNormalLotteryStatusView(statusRecord: EntranceStatusRecord, rootView: View) {
        MainApplication.getMainActivity()?.let {
            val imgv = rootView.findViewById<ImageView>(R.id.host_iv_lottery_prize)
            val tvCountFind = rootView.findViewById<TextView>(R.id.host_tv_red_count_find)
            setStatusImg(it, statusRecord, imgv)
            val tmpText = getIconText(statusRecord)
            // The label is cut to at most four characters: "abcdef" shows as "abcd", a
            // three-character label stays whole, and a null label stays null.
            val iconStr = if (tmpText == null) tmpText else
                StringBuilder(tmpText.substring(0,
                    if (tmpText.length < 4) tmpText.length else 4)).toString()
            tvCountFind.text = iconStr
        }
    }

    /**
     * Loads only the avatar into the cover image; the layout supplies the rest.
     */
    private fun setAnchorZoneUpdateStatusView(statusRecord: EntranceStatusRecord, rootView: View) {
        MainApplication.getMainActivity()?.let {
            setStatusImg(it, statusRecord, rootView.findViewById<ImageView>(R.id.host_iv_anchor_cover))
        }
    }

    private fun setAnchorAlbumUpdateStatusView(statusRecord: EntranceStatusRecord, rootView: View) {
        MainApplication.getMainActivity()?.let {
            val img = rootView.findViewById<ImageView>(R.id.host_iv_anchor_cover)
            // Writes unreadNum into the update-count text before loading the avatar.
            rootView.findViewById<TextView>(R.id.host_item_tv_update_num).text = statusRecord.unreadNum.toString()
            setStatusImg(it, statusRecord, img)
        }
    }

    /**
     * Fallback when no avatar can be shown. The image becomes INVISIBLE, which keeps its space,
     * and the tab button is shown again. Live and strong lottery hide the whole container; the
     * other three types hide only the name text inside it.
     */
    internal fun setShowWhenPicError(statusRecord: EntranceStatusRecord , img: ImageView?) {
        img?.visibility = View.INVISIBLE
        mDynamicRadioWR?.get()?.visibility = View.VISIBLE
        when (statusRecord.typeId) {
            TYPE_ID_LIVE , TYPE_ID_STRONG_LOTTERY -> {
                getDyncStatusAllParentView()?.visibility = View.INVISIBLE
            }
            TYPE_ID_LOTTERY,TYPE_ID_ANCHOR_ZONE_UPDATE,TYPE_ID_ALBUM_UPDATE -> {
                getDyncStatusAllParentView()?.findViewById<TextView>(R.id.host_tv_dync_name)?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Click-map key made of typeId, then "_+", then id, so typeId 3 with id 42 gives "3_+42". The
     * "2_" test in updateData depends on this layout to spot strong-lottery keys.
     */
    private fun convert2Key(statusRecord: EntranceStatusRecord): String {
        return "${statusRecord.typeId}_+${statusRecord.id}"
    }

    /**
     * Loads the record's avatar into statusImg and, on success, hides the tab button so the image
     * takes its place. A blank avatar goes straight to setShowWhenPicError, and a null statusImg
     * means nothing is loaded.
     */
    private fun setStatusImg(
        context: Context,
        statusRecord: EntranceStatusRecord,
        statusImg: ImageView?
    ) {

        // The decode target is 30 dp square and is used only by the non-GIF path; both paths draw
        // at 24 dp bounds.
        val width = BaseUtil.dp2px(context, 30f)
        val height = BaseUtil.dp2px(context, 30f)
        val options = ImageManager.Options()
        options.targetWidth = width
        options.targetHeight = height
        if (StringUtil.isNotAvailable(statusRecord.avatar)) {
            setShowWhenPicError(statusRecord, statusImg)
            return
        }
        statusImg?.let { img ->
            if (ImageManager.isGifUrl(statusRecord.avatar)) {
                ImageManager.from(ToolUtil.getCtx())
                    .downloadBitmap(
                        statusRecord.avatar,
                        object : ImageManager.DisplayCallback {
                            override fun onCompleteDisplay(lastUrl: String?, bitmap: Bitmap?) {
                                // The selection is checked again at each async step, so an icon
                                // that arrives after the user opened the tab is dropped.
                                if (mDynamicRadioWR?.get()?.isChecked == true) {
                                    return
                                }
                                GifHelper.fromPath(lastUrl) { drawable ->
                                    if (mDynamicRadioWR?.get()?.isChecked == true) return@fromPath
                                    if (drawable != null) {
                                        drawable.setScaleType(ImageView.ScaleType.FIT_XY);
                                        val gifSize = BaseUtil.dp2px(context, 24f)
                                        drawable.setBounds(0, 0, gifSize, gifSize);
                                        img.setImageDrawable(drawable);
                                        mDynamicRadioWR?.get()?.visibility = View.INVISIBLE
                                        return@fromPath
                                    } else {
                                        FileUtil.deleteDir(lastUrl)
                                        setShowWhenPicError(statusRecord, statusImg)
                                        return@fromPath
                                    }
                                }
                            }
                        }, false
                    )

            } else {
                // Static images get 4 dp rounded corners, and a null bitmap falls back to the
                // error display.
                ImageManager.from(ToolUtil.getCtx())
                    .downloadBitmap(
                        statusRecord.avatar, options
                    ) { lastUrl: String?, bitmap: Bitmap? ->
                        if (mDynamicRadioWR?.get()?.isChecked == true) return@downloadBitmap
                        if (bitmap == null) {
                            setShowWhenPicError(statusRecord, statusImg)
                            return@downloadBitmap
                        }

                        val roundRadius = BaseUtil.dp2px(context, 4f)
                        val rd = RoundDrawable(
                            bitmap,
                            roundRadius,
                            0,
                            0,
                            false
                        )
                        val gifSize = BaseUtil.dp2px(context, 24f)
                        rd.setBounds(0, 0, gifSize, gifSize)
                        img.setImageDrawable(rd)
                        mDynamicRadioWR?.get()?.visibility = View.INVISIBLE
                    }
            }
        }

    }


    /**
     * Turns the bubble gate on once and tries the bubble for the current status with the default
     * 500 ms delay. Later calls return immediately.
     */
    fun willHideStrongTip() {
        if (isPlayStrongTipShow)
            return
        isPlayStrongTipShow = true

        checkBubbleShow(curShowInDyncTabStatusRecord)
    }

    /**
     * Removes only the listed saved keys; the in-memory click map and the current-status fields
     * keep their values.
     */
    fun resetAll() {
        MmkvCommonUtil.getInstance(ToolUtil.getCtx())
            .removeKeys(
                "key_dynamic_tab_show_data_info_v2",
                "key_dynamic_tab_last_request_time",
                "key_dynamic_tab_click_time",
                "key_dynamic_tab_click_lottery_ids",
                "key_dynamic_tab_click_strong_lottery_expiretime"
            )
    }

}
