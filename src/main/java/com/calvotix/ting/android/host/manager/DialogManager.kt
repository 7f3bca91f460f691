/*
 * Runs a chain of startup prompts on the main thread, one at a time: a push-notification prompt,
 * then a badge prompt, then a follow-recommendation prompt. Each step suspends until it either
 * resumes, letting the next step run, or cancels its continuation because its own UI is shown or
 * already showing. Cancelling ends the whole chain through the catch in startManagingDialogs.
 * Shown-once flags, the first launch time and the invite id are read from MMKV, and the two
 * shown-once flags are also written there. One instance is kept per latest activity.
 */
package com.calvotix.ting.android.host.manager

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.ximalaya.ting.android.host.model.user.UserModel
import com.calvotix.ting.android.host.util.DialogUtil
import com.calvotix.ting.android.host.view.dialog.DialogBuilder
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.myclub.manager.IHostMcBadgeManager
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil
import com.ximalaya.ting.android.xmutil.Logger
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

class DialogManager private constructor(private val context: FragmentActivity) {

    companion object {
        const val TAG = "DialogManager"
        @Volatile
        private var INSTANCE: DialogManager? = null

        @JvmStatic
        fun getInstance(context: FragmentActivity): DialogManager {
            // The latest activity passed in is kept. A call with a different activity replaces the
            // instance with a new one bound to that activity.
            return INSTANCE?.takeIf { it.context === context } ?: synchronized(this) {
                // Second check under the lock, so two threads racing past the first check still
                // create only one instance for that activity.
                INSTANCE?.takeIf { it.context === context } ?: DialogManager(context).also { INSTANCE = it }
            }
        }
    }

    /**
     * Main dispatcher keeps dialog work on the UI thread, and SupervisorJob keeps a failed launch
     * from cancelling sibling launches such as the one started from the push dialog callback.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Builder of the push dialog, kept so a later call can see whether that dialog is still on
     * screen.
     */
    private var dialogBuilder: DialogBuilder<*>? = null

    fun startManagingDialogs() {
        // Steps run strictly in order; a step resuming with Unit moves on, while a step that
        // cancels throws CancellationException and skips every later step.
        scope.launch {
            try {
                checkAndShowPushNotificationDialog()
                checkAndShowBadge()
                checkAndShowRecommend()
            } catch (e: Exception) {
                // Catches the CancellationException raised when any step cancels, which is the
                // normal way the chain stops after a prompt is shown.
                e.printStackTrace()
            }
        }
    }

    private suspend fun checkAndShowPushNotificationDialog() = suspendCancellableCoroutine { cont->
        Logger.i(TAG,"checkAndShowPushNotificationDialog--")
        val hasShow = MmkvCommonUtil.getInstance(context).getBoolean("key_chit_has_show_push_dialog", false)
        Logger.i(TAG,"checkCanShowNewBadgeApi--hasShown:$hasShow")
        dialogBuilder?.let {
            if (it.isShowing) {
                cont.cancel()
            }
        }
        if (!hasShow) {
            // The flag is saved before the dialog is built, so the prompt is offered at most once
            // even if showing it fails.
            MmkvCommonUtil.getInstance(context).saveBoolean("key_chit_has_show_push_dialog", true)
            dialogBuilder =  DialogUtil.showPushDialog(context, object : DialogBuilder.DialogCallback{
                override fun onExecute() {
                    // Only the badge step runs again from here; the recommendation step is not
                    // chained after the push dialog.
                    scope.launch {
                        checkAndShowBadge()
                    }
                }

            })
            cont.cancel()
        }else{
            cont.resume(Unit)
        }
    }

    private suspend fun  checkAndShowBadge() = suspendCancellableCoroutine { cont ->
        Logger.i(TAG,"checkAndShowBadge--")
        (context.supportFragmentManager!!.findFragmentByTag("BadgeDescDialogFragment") as? DialogFragment)?.let {
            if (it.dialog?.isShowing == true) {
                cont.cancel()
                return@suspendCancellableCoroutine
            }
        }
        // When no badge manager instance exists, the elvis branch resumes and the chain goes on to
        // recommendations.
        IHostMcBadgeManager.getInstance()?.apply {
            setCheckCanShowNewBadgeApiEnable()
            checkCanShowNewBadgeApi(object : IHostMcBadgeManager.BadgeShowApiCallback {
                override fun onShowComplete(isSuccess: Boolean) {
                    Logger.i(TAG,"checkCanShowNewBadgeApi--isSuccess:$isSuccess")
                    // Success means a badge prompt was shown, so the chain stops here.
                    if (isSuccess) {
                        cont.cancel()
                    } else {
                        cont.resume(Unit)
                    }
                }
            })
        } ?: cont.resume(Unit)
    }

    private suspend fun checkAndShowRecommend() = suspendCancellableCoroutine { cont ->
        Logger.i(TAG,"checkAndShowRecommend--")
        val hasShow = MmkvCommonUtil.getInstance(context)
            .getBoolean("key_chit_has_show_recommend", false)
        Logger.i(TAG,"checkAndShowRecommend--hasShown:$hasShow")
        if (hasShow) {
            cont.resume(Unit)
            return@suspendCancellableCoroutine
        }

        // Defaults to now when nothing is stored, giving about 0 seconds, so on that path only an
        // invite id can trigger the fetch.
        val firstLaunchTime: Long = MmkvCommonUtil.getInstance(context)
            .getLong("key_chit_first_launch_time", System.currentTimeMillis())
        val inviteId: Long = MmkvCommonUtil.getInstance(context).getLong("key_chit_invite_uid", 0)
        val secondsSinceLastLaunch =
            TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - firstLaunchTime)
        Logger.i(TAG,"checkAndShowRecommend--secondsSinceLastLaunch:$secondsSinceLastLaunch---inviteUid:${inviteId}")
        // 24 hours in seconds
        if (secondsSinceLastLaunch > 86400 || inviteId > 0) {
            fetchRecommendationList(inviteId, cont)
        }else{
            cont.resume(Unit)
        }
    }

    private fun fetchRecommendationList(inviteUid: Long, cont: CancellableContinuation<Unit>) {
        Logger.i(TAG,"fetchRecommendationList--")
        val map = HashMap<String, String>()
        // The invite id is sent only when it is non-zero and differs from the current user's id;
        // otherwise the request goes out with an empty map.
        if (inviteUid != UserInfoManager.getUid() && inviteUid != 0L) {
            map["inviteUid"] = "" + inviteUid
        }

        CommonRequestM.getFollowGuideList(map, object : IDataCallBack<CommonResponse<List<UserModel>?>> {
            override fun onSuccess(`object`: CommonResponse<List<UserModel>?>?) {
                // A null response and an empty list both count as nothing to show, so the chain
                // ends normally.
                if (`object`?.data.isNullOrEmpty()) {
                    cont.resume(Unit)
                } else {
                    showRecommendationDialog(`object`?.data!!)
                    cont.cancel()
                }
            }

            override fun onError(code: Int, message: String) {
                cont.resume(Unit)
            }
        })
    }

    private fun showRecommendationDialog(recommendations: List<UserModel>) {
        // Marked as shown before any fragment starts, so this prompt is not offered again even if
        // starting the fragment fails.
        MmkvCommonUtil.getInstance(context).saveBoolean("key_chit_has_show_recommend",true)
        // The same callback is passed as both arguments below; when invoked, it opens the follow
        // guide list built from the fetched recommendations.
        val callback= DialogBuilder.DialogCallback{
            try {
                val fragment: BaseFragment2? =(Router.getActionRouter("main") as? MainActionRouter)?.getFragmentAction()?.newBaseFollowGuideListFragment(true, recommendations)
                FragmentStarter.checkActivityAndStartFragment(fragment)
            } catch (e: Exception) {
                // Any failure while building or starting the follow guide fragment is rethrown
                // wrapped in a RuntimeException.
                throw RuntimeException(e)
            }
        }
        val fragment: BaseFragment2? = (Router.getActionRouter("main") as? MainActionRouter)?.getFragmentAction()?.newSelectChannelFragment(callback,callback)
        FragmentStarter.checkActivityAndStartFragment(fragment)
    }
}
