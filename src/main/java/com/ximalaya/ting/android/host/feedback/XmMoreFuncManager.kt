/*
 * Shows a "more functions" sheet (dislike, feedback) for a MoreFuncBuild, first fetching feedback
 * data when the build names an album or track. checkShowMorePage debounces taps, sends the request
 * through requestFeedBackData and schedules a loading dialog to appear 500 ms later, then opens
 * MoreFuncDialog via realShowMorePage once the response arrives. All state lives in this
 * singleton: curMoreFuncBuild marks which request is current, and iCancelDialog, mLoading,
 * showDialogRun and isShowing track the loading dialog. Responses that are not for the current
 * build, or that arrive after the user cancelled the loading dialog, are dropped, and
 * checkVibrator clears the build's vibration flags so each build vibrates at most once.
 */
package com.ximalaya.ting.android.host.feedback

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.google.gson.Gson
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.toast.ToastManager
import com.ximalaya.ting.android.host.feedback.model.MoreFuncBuild
import com.ximalaya.ting.android.host.feedback.model.RequestListModel
import com.ximalaya.ting.android.host.feedback.model.RequestModel
import com.ximalaya.ting.android.host.feedback.model.ResultModel
import com.ximalaya.ting.android.host.hybrid.providerSdk.ui.dialog.LoadingDialog
import com.ximalaya.ting.android.host.manager.handler.HandlerManager
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.model.XmFeedInnerModel
import com.ximalaya.ting.android.host.util.constant.UrlConstants
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.httputil.BaseCall
import com.ximalaya.ting.android.read.utils.checkActivity
import com.ximalaya.ting.android.xmutil.SystemServiceManager
import org.json.JSONObject
import kotlin.jvm.JvmStatic

/**
 * 通用的更多功能（不喜/反馈等）业务
 *
 */
object XmMoreFuncManager {

    private val TAG = "XmMoreFuncManager"
    /**
     * Set true by the loading dialog's cancel listener and reset by checkShowDialog; while true,
     * responses for the current build are ignored.
     */
    private var iCancelDialog = false

    /**
     * 防抖标签
     */
    private var showTime = 0L

    /**
     * 当前正在等待或者展示的功能，是否还是同一个
     */
    private var curMoreFuncBuild: MoreFuncBuild? = null

    /**
     * 展示更多功能页，需要请求数据时先展示Loading
     */
    @JvmStatic
    fun checkShowMorePage(moreFuncBuild: MoreFuncBuild) {
        // Debounce: with showTime 1000, a call at 1150 returns (150 < 200) and a call at 1200 goes
        // ahead; showTime starts at 0, so the first call always passes.
        val curTIme = SystemClock.elapsedRealtime()
        if (curTIme - showTime < 200) {
            return
        }
        showTime = curTIme
        // Recorded before the request is sent; each callback compares its data with this field
        // using ==, so a response for a build that has since been replaced is not shown.
        curMoreFuncBuild = moreFuncBuild
        if (moreFuncBuild.albumId > 0 || moreFuncBuild.trackId > 0 || moreFuncBuild.titleModel != null || moreFuncBuild.isShowMore || moreFuncBuild.isShowLevel1Dislike) {
            // Only album or track ids need server data; titleModel, isShowMore or level-1 dislike
            // alone are shown without a request.
            if (moreFuncBuild.albumId > 0 || moreFuncBuild.trackId > 0) {
                // The loading dialog is only posted here and appears after 500 ms; a response that
                // arrives sooner dismisses it before it is ever shown.
                checkShowDialog()
                // Vibrates now at tap time and clears the flags, so the checkVibrator call in
                // realShowMorePage will not vibrate a second time.
                checkVibrator(moreFuncBuild)
                requestFeedBackData(moreFuncBuild, object :
                    IRequestDataCallBack<MoreFuncBuild> {
                    override fun onSuccess(data: MoreFuncBuild?) {
                        if (iCancelDialog == true && data == curMoreFuncBuild) {
                            return
                        }
                        if (data != null && data == curMoreFuncBuild) {
                            dismissDialog()
                            // Falls back to the title of the fetched body when the caller gave no
                            // level-2 dialog title.
                            if (data.level2DisLikeDialogTitle.isNullOrEmpty()) {
                                data.level2DisLikeDialogTitle = data.body?.title
                            }
                            realShowMorePage(data)
                        } else {
                            Log.i(
                                TAG,
                                "查询空或不是同一个开关 data:$data curMoreFuncBuild:${curMoreFuncBuild.toString()}"
                            )
                            if (data == null) {
                                dismissDialog()
                                ToastManager.showToast("网络异常，请稍后重试")
                            }
                        }

                    }

                    override fun onError(data: MoreFuncBuild?, code: Int, message: String?) {
                        Log.i(TAG, "code:$code message:$message")
                        if (iCancelDialog == true && data == curMoreFuncBuild) {
                            return
                        }
                        ToastManager.showToast("网络异常，请稍后重试")
                        // The error toast appears even for a replaced build, but only the current
                        // build's response closes the loading dialog, since a newer request may
                        // still own it.
                        if (data == curMoreFuncBuild) {
                            dismissDialog()
                        }
                    }

                })

            } else {
                // Also cancels any pending or visible loading dialog left by an earlier request
                // that is still in flight.
                dismissDialog()
                realShowMorePage(moreFuncBuild)
            }
        } else if (moreFuncBuild.isShowLevel2Dislike && moreFuncBuild.disLikeLeve2Build != null) {
            dismissDialog()
            checkShowDisLikeLeve2Dialog(moreFuncBuild, true)
        }
    }

    /**
     * Clears the nested level-2 flag first so that dialog will not vibrate; if both flags are
     * true, both end up false and the device vibrates exactly once.
     */
    private fun checkVibrator(moreFuncBuild: MoreFuncBuild) {
        if (moreFuncBuild.disLikeLeve2Build?.vibratorEnable == true) {
            moreFuncBuild.disLikeLeve2Build?.vibratorEnable = false
        }
        if (moreFuncBuild.vibratorEnable == true) {
            moreFuncBuild.vibratorEnable = false
            doVibratorAction()
        }
    }

    /**
     * Prefers the child fragment manager of fragment2; otherwise uses the main activity, and if
     * neither is usable nothing is shown.
     */
    private fun realShowMorePage(moreFuncBuild: MoreFuncBuild) {
        var fragmentManage: FragmentManager? = null
        if (moreFuncBuild.fragment2 != null) {
            fragmentManage = moreFuncBuild.fragment2?.childFragmentManager
        } else {
            var mainActivity: Activity? = BaseApplication.getMainActivity()
            if (mainActivity.checkActivity() && mainActivity is FragmentActivity) {
                fragmentManage = mainActivity.supportFragmentManager
            }
        }
        fragmentManage?.let {
            // Dismisses any MoreFuncDialog already attached under the same tag so two sheets never
            // stack.
            val fragment = it.findFragmentByTag("MoreFuncDialog")
            if (fragment != null) {
                if (fragment is MoreFuncDialog) {
                    fragment.dismiss()
                }
            }
            MoreFuncDialog.newInstance(moreFuncBuild).show(it, "MoreFuncDialog")
            checkVibrator(moreFuncBuild)
        }
    }


    /**
     * 展示dislike 二级消息
     * @param moreFuncBuild 反馈功能入参
     * @param isDirectShow 外部传入是否直接展示不处理dialog的关闭与开启（销毁不销毁问题）
     * @param listener 用户维度处理dislike回调，可传可不传
     */
    @JvmStatic
    fun checkShowDisLikeLeve2Dialog(
        moreFuncBuild: MoreFuncBuild,
        isDirectShow: Boolean,
        listener: NewXmFeedBackPopDialog.IOnFeedBackListener? = null
    ) {
        // Returns without doing anything when there is no fragment2, even if a level-2 build is
        // present.
        if (moreFuncBuild.fragment2 == null) {
            return
        }
        moreFuncBuild.disLikeLeve2Build?.let {
            // The ad branch copies fewer fields than the other branch: requestMap, traceMap and
            // dialogType are not carried over.
            if (it.isFromAd()) {
                val build = NewXmFeedBackDialogBuild()
                build.fragment2 = moreFuncBuild.fragment2
                build.anchorName = it.anchorName
                build.vibratorEnable = it.vibratorEnable
                build.showToastInner = it.showToastInner
                build.showTitle = it.showTitle
                build.isDirectShow = isDirectShow
                build.titleContent = moreFuncBuild.level2DisLikeDialogTitle
                // Forwards each event first to the caller's listener, then to the listener stored
                // on the level-2 build; either may be null.
                build.onFeedBackListener = object : NewXmFeedBackPopDialog.IOnFeedBackListener() {
                    override fun onDialogShow(showSuccess: Boolean) {
                        listener?.onDialogShow(showSuccess)
                        it.onFeedBackListener?.onDialogShow(showSuccess);
                    }

                    override fun onFeedBack(feedPosition: Int, model: XmFeedInnerModel) {
                        listener?.onFeedBack(feedPosition, model)
                        it.onFeedBackListener?.onFeedBack(feedPosition, model)
                    }

                    /**
                     * 回调dialog 销毁
                     */
                    override fun onDialogDismiss(isUserBack: Boolean) {
                        listener?.onDialogDismiss(isUserBack)
                        it.onFeedBackListener?.onDialogDismiss(isUserBack)
                    }
                }
            } else {
                val build = NewXmFeedBackDialogBuild()
                build.fragment2 = moreFuncBuild.fragment2
                build.anchorName = it.anchorName
                build.requestMap = it.requestMap
                build.traceMap = it.traceMap
                build.showToastInner = it.showToastInner
                build.vibratorEnable = it.vibratorEnable
                build.dialogType = it.dialogType
                build.showTitle = it.showTitle
                build.isDirectShow = isDirectShow
                build.titleContent = moreFuncBuild.level2DisLikeDialogTitle

                build.onFeedBackListener = object : NewXmFeedBackPopDialog.IOnFeedBackListener() {
                    override fun onDialogShow(showSuccess: Boolean) {
                        listener?.onDialogShow(showSuccess)
                        it.onFeedBackListener?.onDialogShow(showSuccess);
                    }

                    override fun onFeedBack(feedPosition: Int, model: XmFeedInnerModel) {
                        listener?.onFeedBack(feedPosition, model)
                        it.onFeedBackListener?.onFeedBack(feedPosition, model)
                    }

                    /**
                     * 回调dialog 销毁
                     */
                    override fun onDialogDismiss(isUserBack: Boolean) {
                        listener?.onDialogDismiss(isUserBack)
                        it.onFeedBackListener?.onDialogDismiss(isUserBack)
                    }
                }
            }
            // Runs after the build has copied vibratorEnable, so clearing the flag here does not
            // change the copy.
            checkVibrator(moreFuncBuild)
        }
    }

    private fun requestFeedBackData(
        moreFuncBuild: MoreFuncBuild,
        listener: IRequestDataCallBack<MoreFuncBuild>? = null
    ) {
        // The request holds at most one entry, and trackId wins over albumId: trackId 5 with
        // albumId 7 sends (5, "Track").
        val url = UrlConstants.getInstanse().feedBackDialogDataUrl
        val requestModel = RequestModel();
        val requestList = ArrayList<RequestListModel>()
        requestModel.list = requestList
        if (moreFuncBuild.trackId > 0L) {
            requestList.add(RequestListModel(moreFuncBuild.trackId, "Track"))
        } else if (moreFuncBuild.albumId > 0) {
            requestList.add(RequestListModel(moreFuncBuild.albumId, "Album"))
        }
        CommonRequestM.basePostRequestJsonStr(
            url, Gson().toJson(requestModel), object : IDataCallBack<ResultModel> {
                override fun onSuccess(data: ResultModel?) {
                    // Only the first body item is used; a null result or an empty list is reported
                    // as an error with code -1.
                    val body = data?.body?.firstOrNull()
                    if (body == null) {
                        listener?.onError(moreFuncBuild, -1, "网络异常，请稍后重试")
                        return
                    }
                    moreFuncBuild.body = body
                    listener?.onSuccess(moreFuncBuild)
                }

                override fun onError(code: Int, message: String?) {
                    listener?.onError(moreFuncBuild, code, message)
                }

            }, {
                // Parses the raw response as JSON and maps only its "data" field through Gson;
                // JSONObject throws on text that is not a JSON object.
                val baseModel = JSONObject(it)
                val pData = Gson().fromJson(
                    baseModel.optString("data"),
                    ResultModel::class.java
                )
                return@basePostRequestJsonStr pData
            }, BaseCall.DEFAULT_TIMEOUT_SHORT
        )
    }

    /**
     * Each call removes the runnable still pending from the previous call, so only the newest 500
     * ms timer can open the dialog.
     */
    private fun checkShowDialog() {
        iCancelDialog = false
        if (showDialogRun != null) {
            HandlerManager.removeCallbacks(showDialogRun)
        }
        showDialogRun = Runnable {
            realCheckShowDialog(BaseApplication.getMainActivity())
        }
        HandlerManager.postOnUIThreadDelay(showDialogRun, 500)
    }

    /**
     * Guards against showing twice while mLoading is being recreated; cleared by the dismiss
     * listener and by dismissDialog.
     */
    private var isShowing = false;

    /**
     * Runs on the UI thread after the delay; it quits if the main activity fails checkActivity or
     * a loading dialog is already visible.
     */
    private fun realCheckShowDialog(context: Context?) {
        if (!context.checkActivity()) {
            return
        }

        if (mLoading != null && mLoading?.isShowing == true) {
            return
        }
        if (isShowing) {
            return
        }
        // The dialog is created lazily: cancelling it only sets iCancelDialog, while dismissing it
        // clears the reference so the next call creates a new one.
        if (mLoading == null && context != null) {
            mLoading = LoadingDialog(context)
            mLoading?.setCancelable(true)
            mLoading?.setCanceledOnTouchOutside(false)
            mLoading?.setOnCancelListener {
                iCancelDialog = true
            }
            mLoading?.setOnDismissListener {
                mLoading = null
                isShowing = false
            }
        }
        mLoading?.show()
        isShowing = true
    }

    private var mLoading: LoadingDialog? = null
    private var showDialogRun: Runnable? = null

    /**
     * Can be called at any time: it removes the pending show runnable, so a loading dialog that
     * has not appeared yet never will, and closes one that is visible.
     */
    private fun dismissDialog() {
        HandlerManager.removeCallbacks(showDialogRun)
        showDialogRun = null
        mLoading?.dismiss()
        mLoading = null
        isShowing = false
    }


    /**
     * Needs the main activity to vibrate; the vibration lasts 50 ms.
     */
    private fun doVibratorAction() {
        if (BaseApplication.getMainActivity() == null) {
            return
        }
        //震动一下  50ms
        SystemServiceManager.setVibrator(BaseApplication.getMainActivity(), 50)

    }

    /**
     * Returns the build along with the result, so callers can compare it with curMoreFuncBuild to
     * tell whether the response is stale.
     */
    interface IRequestDataCallBack<T> {

        fun onSuccess(data: T?)

        fun onError(data: T?, code: Int, message: String?)
    }

}
