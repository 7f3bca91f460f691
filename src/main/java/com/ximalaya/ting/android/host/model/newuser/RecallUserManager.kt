/*
 * Decides whether a recall dialog should be offered, and keeps the callback to notify once that
 * dialog is done. checkNeedShowRecallDlg passes through an A/B switch, a configured request
 * interval and a first-install check before asking InterestCardSwitchInfoManager for the user's
 * scene type. Each failed check answers false. Only a recall or recall-VIP scene stores the
 * callback weakly, and showOtherDlgAfterRecallDlg uses that stored callback. It does nothing until
 * a true answer has come first.
 */
package com.ximalaya.ting.android.host.model.newuser

import android.text.TextUtils
import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.host.manager.InterestCardSwitchInfoManager
import com.ximalaya.ting.android.host.model.setting.InterestCardSwitchInfo
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.xmabtest.ABTest
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil
import java.lang.ref.WeakReference

object RecallUserManager {

    private var mRecallBoxFirstAb = ""

    interface OnCheckCallBack {
        fun afterRecallDlg()
        fun onCheckCallBack(needShowRecallDlg: Boolean)
    }

    fun checkNeedShowRecallDlg(callBack: OnCheckCallBack) {
        // The A/B value is fetched once and then cached; its default "old" turns the dialog off.
        if (TextUtils.isEmpty(mRecallBoxFirstAb)) {
            mRecallBoxFirstAb = ABTest.getString("recall_box_first20230510", "old")
        }
        if ("old" == mRecallBoxFirstAb) {
            callBack.onCheckCallBack(false)
            return
        }
        val duration = ConfigureCenter.getInstance()
            .getInt(
                "toc",
                "personal_queryshow_request_duration",
                28
            )
        val requestTime =
            MMKVUtil.getInstance().getLong("key_recall_user_request_time", -1)
        if (!ToolUtil.isFirstInstallApp(BaseApplication.getMyApplicationContext())) {
            // Requests only when the stored request time is older than duration days. The default
            // 28 gives 2,419,200,000 ms, and a missing time of -1 makes the gap exceed that.
            if (System.currentTimeMillis() - requestTime > duration * 24 * 60 * 60 * 1000L) {
                InterestCardSwitchInfoManager.getInstance().loadData(object : IDataCallBack<InterestCardSwitchInfo> {
                    override fun onSuccess(info: InterestCardSwitchInfo?) {
                        if (NewUserActiveManager.SCENETYPE_RECALLUSER == info?.sceneType || NewUserActiveManager.SCENETYPE_RECALL_VIP_USER == info?.sceneType) {
                            // Held weakly so this singleton does not keep the caller alive. A
                            // later non-recall result leaves any earlier reference in place.
                            mCallBackWeakReference = WeakReference(callBack)
                            callBack.onCheckCallBack(true)
                        } else {
                            callBack.onCheckCallBack(false)
                        }
                    }

                    override fun onError(code: Int, message: String) {
                        //接口异常不需要其他处理
                        callBack.onCheckCallBack(false)
                        return
                    }
                })
            } else {
                callBack.onCheckCallBack(false)
            }
        } else {
            callBack.onCheckCallBack(false)
        }
    }

    internal var mCallBackWeakReference: WeakReference<OnCheckCallBack>? = null
    fun showOtherDlgAfterRecallDlg() {
        // Does nothing if no recall result was seen or the callback has been garbage collected.
        mCallBackWeakReference?.get()?.afterRecallDlg()
    }
}
