/*
 * Shows the new-user-rights dialog at most once per popup id. setPopInfo stores the pop info and
 * stamps its countdown end time. showDialog checks the gates and queues an EventManager action,
 * whose runnable calls realShowDialog. realShowDialog needs a FragmentManager from checkCanShow
 * before it downloads the cover and shows the fragment. All state lives in this singleton: the
 * stored info, the queued flag, the shown flag and the attempt counter.
 */
package com.ximalaya.ting.android.host.manager

import android.content.Context

import androidx.fragment.app.FragmentManager

import com.calvotix.ting.android.host.activity.MainActivity
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.host.model.setting.InterestCardSwitchInfo.PopInfo
import com.ximalaya.ting.android.host.newuser.dialog.NewUserRightsDialogFragment
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil

object NewUserRightsDialogManager {
    /**
     * Caps how many times realShowDialog may reach the cover download.
     */
    private const val MAX_TRY_SHOW_COUNT = 3
    /**
     * True while a queued action has not yet run; it stops showDialog from queueing a duplicate.
     */
    private var mHasAddShowDialogAction = false
    private var mHasShow = false
    private var mPopInfo: PopInfo? = null
    private var mTryShowCount = 0

    /**
     * 设置popInfo并计算倒计时结束时间，可展示时尝试展示弹框
     */
    fun setPopInfo(popInfo: PopInfo?) {
        if (mHasShow) return
        if (popInfo == null) return
        val needSec: Long = popInfo.renderData?.needSec ?: 0L
        if (needSec > 0) {
            // For example, needSec 30 sets the end time to now plus 30000 ms. When needSec is zero
            // or below, or renderData is missing, the existing countDownEndTime is left untouched.
            popInfo.countDownEndTime = System.currentTimeMillis() + needSec * 1000
        }
        mPopInfo = popInfo
        val fm = checkCanShow()
        if (fm == null) return
        showDialog(BaseApplication.getMyApplicationContext())
    }

    /**
     * 显示弹框
     */
    fun showDialog(context: Context?) {
        if (context == null) return
        if (mHasShow || mHasAddShowDialogAction) return
        if (mTryShowCount >= MAX_TRY_SHOW_COUNT) return
        val popInfo = mPopInfo ?: return
        val id = popInfo.id
        if (id == null) return
        if (!popInfo.isValid) return
        val store: MmkvCommonUtil = MmkvCommonUtil.getInstance(context)
        // This per-id flag is persisted only after the dialog has been shown. Once set, that id is
        // skipped even after a restart.
        if (store.getBoolean("KEY_NEW_USER_RIGHTS_DIALOG_$id", false)) return
        val action = EventManager.Action()
        // The action carries a 250 ms delay and depends on the "customize_page_destroy" event.
        // EventManager decides when the runnable runs.
        action.delay = 250L
        action.name = "ShowNewUserRightsDialog"
        action.uiRunnable = Runnable {
            // The flag is cleared before the real attempt, so if realShowDialog returns early, a
            // later showDialog call can queue again.
            mHasAddShowDialogAction = false
            realShowDialog(context, popInfo)
        }
        action.addDependentEvent(EventManager.Event("customize_page_destroy"))
        EventManager.getInstance().addAction(action)
        mHasAddShowDialogAction = true
    }

    /**
     * 显示弹框
     */
    private fun realShowDialog(context: Context, popInfo: PopInfo) {
        val fm = checkCanShow()
        if (fm == null) return
        val coverPath = popInfo.coverPath
        if (coverPath == null) return
        // The attempt is counted before the download starts, so an attempt whose callback never
        // shows the dialog still uses up one of the three.
        mTryShowCount++
        ImageManager.from(context)
            .downloadBitmap(
                coverPath
            ) { path, bitmap ->
                NewUserRightsDialogFragment
                    .newInstance(popInfo, bitmap)
                    .show(fm, "newUserRights")
                // Once the dialog is shown, clearing the info and setting mHasShow make setPopInfo
                // and showDialog ignore any later calls.
                mPopInfo = null
                mHasShow = true
                val id = popInfo.id
                if (id != null) {
                    MmkvCommonUtil.getInstance(context).saveBoolean(
                        "KEY_NEW_USER_RIGHTS_DIALOG_$id",
                        true
                    )
                }
            }
    }

    private fun checkCanShow(): FragmentManager? {
        BaseApplication.getMainActivity() as? MainActivity
            ?: return null
        return null
    }
}
