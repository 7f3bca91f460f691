/*
 * Decides whether to show the nickname-setting dialog to a logged-in user and records when it was
 * last shown. The public entry first rejects logged-out users or a null fragment, then checks the
 * per-source cooldown in checkTimeLimit. For the personal-space source it shows the dialog
 * directly, while other sources ask the server whether the nickname should change. Showing the
 * dialog stores the current time under one of two MMKV keys: one for personal space, and one
 * shared by all other sources. checkTimeLimit reads that key back on the next call.
 */
package com.ximalaya.ting.android.host.manager

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import java.util.Calendar
import java.util.Date

/**
 * 昵称弹窗
 */
object NickNameSettingManager {

    //默认值为7
    private const val DEFAULT_FREQUENCY = 7

    /**
     * Cooldown in days for the personal-space source, which is tracked apart from the configurable
     * frequency used by the other sources.
     */
    private const val MY_SPACE_FREQUENCY = 1

    /**
     * 触发来源：声音评论
     */
    const val SOURCE_TRACK_COMMENT = 0

    /**
     * 触发来源：弹幕
     */
    const val SOURCE_DAN_MU = 1

    /**
     * 触发来源：专辑页评论
     */
    const val SOURCE_ALBUM_COMMENT = 2

    /**
     * 触发来源：个人空间
     */
    const val SOURCE_MY_SPACE = 3

    @JvmStatic
    @JvmOverloads
    fun showNickNameSettingDialogIfNeed(
        fragment: BaseFragment2?,
        source: Int,
        showListener: INickNameSettingListener? = null,
        listener: INickNameDialogListener? = null
    ) {

        // Each early exit still reports false to showListener, so a caller waiting on the decision
        // gets an answer.
        if (!UserInfoMannage.hasLogined() || fragment == null) {
            showListener?.doAfterJudgeShowNickNameDialog(false)
            return
        }

        //没到弹窗频率的日期直接返回
        if (!checkTimeLimit(source)) {
            showListener?.doAfterJudgeShowNickNameDialog(false)
            return
        }

        //来自个人空间的入口直接弹窗，不需要发请求获取用户信息
        if (source == SOURCE_MY_SPACE) {
            showListener?.doAfterJudgeShowNickNameDialog(true)
            showNickNameSettingDialog(fragment, source, listener)
        } else {
            requestNickNameInfo(fragment, source, showListener)
        }
    }

    private fun checkTimeLimit(source: Int): Boolean {
        // The key suffix is "3" for personal space and empty otherwise, matching the two keys
        // written in showNickNameSettingDialog; -1 means the dialog has never been shown for that
        // key.
        val lastTime =
            MMKVUtil.getInstance()
                .getLong(
                    "key_nick_name_dialog_last_show_date_new_${if (source == SOURCE_MY_SPACE) source else ""}",
                    -1
                )
        if (lastTime == -1L)
            return true

        val dateLastTime = Date(lastTime)
        val calendarLastTime = Calendar.getInstance()
        calendarLastTime.time = dateLastTime
        calendarLastTime.firstDayOfWeek = Calendar.MONDAY

        val calendarCurrent = Calendar.getInstance()
        calendarCurrent.time = Date(System.currentTimeMillis())
        calendarCurrent.firstDayOfWeek = Calendar.MONDAY

        val lastTimeYear = calendarLastTime.get(Calendar.YEAR)
        val lastTimeMonth = calendarLastTime.get(Calendar.MONTH)
        val lastTimeDay = calendarLastTime.get(Calendar.DAY_OF_MONTH)
        val year = calendarCurrent.get(Calendar.YEAR) - lastTimeYear
        val months = calendarCurrent.get(Calendar.MONTH) - lastTimeMonth
        val days = calendarCurrent.get(Calendar.DAY_OF_MONTH) - lastTimeDay
        // Elapsed days are approximated as 365 per year and 30 per month of calendar difference,
        // plus the day-of-month difference, so a negative day part offsets a month: last shown Jan
        // 28 and now Feb 2 gives 30 - 26 = 4, below the default 7, so the dialog is blocked.
        val totalDays = 365 * year + 30 * months + days

        val frequency = if (source == SOURCE_MY_SPACE) MY_SPACE_FREQUENCY else mFrequency
        if (totalDays < frequency) {
            return false
        }
        return true
    }

    private fun requestNickNameInfo(
        fragment: BaseFragment2,
        source: Int,
        showListener: INickNameSettingListener? = null
    ) {
        // A null result, or a fragment that can no longer update its UI, leaves showListener
        // uncalled; on error it is told false.
        CommonRequestM.getNeedChangeNickNameStatus(object : IDataCallBack<Boolean> {
            override fun onSuccess(result: Boolean?) {
                result?.let {
                    if (fragment.canUpdateUi()) {
                        if (it) showNickNameSettingDialog(fragment, source)
                        showListener?.doAfterJudgeShowNickNameDialog(it)
                    }
                }
            }

            override fun onError(code: Int, message: String?) {
                showListener?.doAfterJudgeShowNickNameDialog(false)
            }
        })
    }

    fun showNickNameSettingDialog(
        fragment: BaseFragment2,
        source: Int,
        listener: NickNameSettingManager.INickNameDialogListener? = null
    ) {
        val main = Router.getActionRouter("main") as MainActionRouter?
        main?.functionAction?.showNickNameSettingDialog(fragment, source, listener)
        // Stamp the show time under the key checkTimeLimit reads for this source, so the next
        // cooldown counts from now.
        if (source == SOURCE_MY_SPACE)
            MMKVUtil.getInstance()
                .saveLong("key_nick_name_dialog_last_show_date_new_3", System.currentTimeMillis())
        else
            MMKVUtil.getInstance()
                .saveLong("key_nick_name_dialog_last_show_date_new_", System.currentTimeMillis())
    }

    /**
     * 昵称弹窗的频率，单位：日
     */
    private val mFrequency: Int by lazy {
        // Read once from config group "toc" on first access, defaulting to 7; later config changes
        // are not picked up by this cached value.
        ConfigureCenter.getInstance()
            .getInt("toc", "nick_window_frequency", DEFAULT_FREQUENCY)
    }

    interface INickNameSettingListener {
        fun doAfterJudgeShowNickNameDialog(isShow: Boolean)
    }

    interface INickNameDialogListener {
        fun onNickNameChanged()
    }
}
