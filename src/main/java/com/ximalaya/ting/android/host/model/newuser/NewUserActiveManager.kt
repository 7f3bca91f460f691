/*
 * Holds one parsed new-user activity response in singleton state and reads the lottery course
 * fields from it. parse decodes JSON with Gson, stores the whole result and sets the show flag
 * when the nested lottery has code 0 and content. The getters walk the same nullable chain, and
 * clear resets both fields.
 */
package com.ximalaya.ting.android.host.model.newuser

import com.google.gson.Gson

object NewUserActiveManager {
    private var mNeedShowLotteryDlg = false
    private var mNewUserActivityResul: NewUserActivityResul? = null
    const val SCENETYPE_NEWUSER = "newUser"
    const val SCENETYPE_PRELOSSUSER = "preLossUser"
    const val SCENETYPE_RECALLUSER = "reCallUser"
    const val SCENETYPE_RECALL_VIP_USER = "recallVipUser_task" // vip召回
    interface OnCheckCallBack {
        fun onCheckCallBack(needShow:Boolean)
    }

    /**
     * Null and any value not matched, including SCENETYPE_NEWUSER, fall to "new"; for example
     * "reCallUser" gives "recall".
     */
    fun getUserTypeBySceneType(sceneType: String?) = // new 新客 recall 召回 preLost 预流失用户 recallVip vip召回
        when (sceneType) {
            SCENETYPE_RECALL_VIP_USER -> "recallVip"
            SCENETYPE_PRELOSSUSER -> "preLost"
            SCENETYPE_RECALLUSER -> "recall"
            else -> "new"
        }

    //判断是否应该触发限时免充活动
    fun checkNeedShowLotteryDlg(callBack: OnCheckCallBack) {
        // Answers false at once, whatever parse stored, so callers get no true from here.
        callBack.onCheckCallBack(false)
        return
    }

    fun clear() {
        mNewUserActivityResul = null
        mNeedShowLotteryDlg = false
    }

    fun parse(data: String) {
        try {
            val gson = Gson()
            val activityResul = gson.fromJson(
                data, NewUserActivityResul::class.java
            )
            activityResul?.run {
                sendResultMap?.run {
                    newUserLottery?.run {
                        if (activityErrorCode == 0 && backContent != null) {
                            mNeedShowLotteryDlg = true
                            // This leaves only the innermost run block, so the assignment below
                            // still runs; a non-zero code keeps the flag as it was, since only
                            // clear resets it.
                            return@run
                        }
                    }
                }
            }
            mNewUserActivityResul = activityResul
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //获取限时免充课程标题
    fun getLotteryTitle(): String? {
        return mNewUserActivityResul?.sendResultMap?.newUserLottery?.backContent?.title
    }

    //获取限时免充课程封面
    fun getLotteryCover(): String? {
        return mNewUserActivityResul?.sendResultMap?.newUserLottery?.backContent?.coverPath
    }

    //获取限时免充课程url
    fun getLotteryUrl(): String? {
        return mNewUserActivityResul?.sendResultMap?.newUserLottery?.backContent?.url
    }

    //获取限时免充课程内容
    fun getLotteryContent(): BackContent? {
        return mNewUserActivityResul?.sendResultMap?.newUserLottery?.backContent
    }
}
