/*
 * Shows tip messages in a container through two reusable TipMessageView slots, with a FIFO queue
 * for overflow. showTip builds both slots on first use and hands the tip to an idle (INVISIBLE)
 * slot, or queues it when both slots are busy. Each slot's taskFinished callback calls showNextTip
 * to drain the queue. The shared singleton also records which tip ids were thanked, as strings,
 * and sends thank-you text messages through RoomStateManager's IM manager.
 */
package com.ximalaya.chitchat.manager

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.ximalaya.chitchat.fragment.room.im.TextMessage
import com.ximalaya.chitchat.widget.TipMessageView
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils
import com.ximalaya.ting.android.myclub.data.TipMsg
import com.ximalaya.ting.android.myclub.data.UserInfo
import java.lang.ref.WeakReference
import java.util.concurrent.LinkedBlockingQueue
import org.json.JSONObject

class RoomTipShowManager {


    /**
     * Holds tips that arrive while both slots are busy; each finished slot takes one of them, in
     * arrival order.
     */
    private val tipQueue by lazy { LinkedBlockingQueue<TipMsg>() }
    /**
     * Weak references to the two slots. findIdolView reads indexes 1 and 0, so the list must hold
     * two entries when that runs. An empty list tells showTip to build the slots.
     */
    private val tipViewList by lazy { ArrayList<WeakReference<TipMessageView>>() }
    /**
     * Message ids already thanked, stored as decimal strings; adding through thxUserTip can store
     * the same id twice.
     */
    private val thxTipIdList by lazy { ArrayList<String>() }

    fun showTip(parent: ViewGroup, msgData: TipMsg?) {
        if (msgData == null) return
        if (tipViewList.isEmpty()) {
            // Empties the container so it holds only the two slots created below.
            parent.removeAllViews()
            for (i in 0 until 2) {
                TipMessageView(parent.context).apply {
                    visibility = View.INVISIBLE
                    // When a slot reports that its task is finished, the queue gets a chance to
                    // fill a free slot.
                    taskFinished = {
                        showNextTip()
                    }
                    layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        leftMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 20F)
                        rightMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 20F)
                        topMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 4F)
                        bottomMargin = BaseUtil.dp2px(BaseApplication.mAppInstance, 4F)
                    }
                }.also {
                    tipViewList.add(WeakReference(it))
                    parent.addView(it)
                }
            }
        }

        // If both slots are busy, the tip waits in tipQueue until a taskFinished callback fires.
        val idleView = findIdolView()
        if (idleView != null) {
            idleView.setTipMessage(msgData)
        } else {
            tipQueue.offer(msgData)
        }
    }

    private fun findIdolView(): TipMessageView? {
        // Checks index 1 before index 0, so the second slot is chosen when both are idle; a
        // collected reference is skipped.
        for (i in 1 downTo 0) {
            val weakReference = tipViewList[i]
            val tipView = weakReference.get()
            if (tipView?.visibility == View.INVISIBLE) {
                return weakReference.get()!!
            }
        }
        return null
    }

    private fun showNextTip() {
        if (tipQueue.isEmpty()) return
        // Finding an idle slot before polling means a message is never taken off the queue while
        // there is no slot to show it.
        val idleView = findIdolView() ?: return
        val msg = tipQueue.poll() ?: return
        idleView.setTipMessage(msg)
    }

    fun isTipThanked(msgId: Long): Boolean {
        return thxTipIdList.contains(msgId.toString())
    }

    fun thxUserTip(msgId: Long) {
        thxTipIdList.add(msgId.toString())
    }

    fun thxUserTip(msgTip: TipMsg?) {
        val msgId = getMsgIdByTipMsg(msgTip) ?: return
        thxTipIdList.add(msgId.toString())
    }

    /**
     * Drops the queued tips and the slot references but keeps the thanked ids; the next showTip
     * removes the old views from its parent and builds fresh slots.
     */
    fun clearTipList() {
        tipQueue.clear()
        tipViewList.clear()
    }

    fun getMsgIdByTipMsg(msgTip: TipMsg?): Long? {
        return try {
            // A missing tip, missing extendInfo, non-JSON text, or a missing or non-numeric
            // uniqueId all give null.
            if (msgTip == null || msgTip.extendInfo == null) return null
            JSONObject(msgTip!!.extendInfo).getLong("uniqueId")
        } catch (e: Throwable) {
            null
        }
    }

    /**
     * The message counts as valid only with a non-empty uid and realName and a non-null tipAmount
     * and giftType, which sendTipThxMsg sets.
     */
    fun findUserPosition(msg: TextMessage?): Pair<Int, Int>? {
        if (msg == null) return null

        val userInfo = msg
        val isValid =
            !userInfo.uid.isNullOrEmpty() && userInfo.tipAmount != null && userInfo.giftType != null && !userInfo.realName.isNullOrEmpty()

        if (!isValid) return null
        val text = msg.text
        // For example, with text "hi @Ann ok" and realName "Ann", start is 3 and end is 3+1+3=7,
        // an end-exclusive span covering "@Ann".
        if (text.contains("@${msg.realName}")) {
            val startIndex = text.indexOf("@${msg.realName}")
            val endIndex = startIndex + 1 + msg.realName!!.length
            return Pair(startIndex, endIndex)
        } else {
            // Without the mention, the span starts at the end of the text: a text of length 5 and
            // the name "Ann" give (5, 8).
            val startIndex = msg.text.length
            val endIndex = startIndex + msg.realName!!.length
            return Pair(startIndex, endIndex)
        }
    }

    fun findUserPosition(txt: String): Triple<Int, Int, Int>? {
        return null
    }

    val userInMsgStart = "<em id="
        val userInMsgCenter = ">@"
        val userInMsgEnd = "</em>"

    fun sendTipThxMsg(user: UserInfo, msgId: Long? = null) {
        val content = "感谢@${user.nickName}的赞赏支持！"
        val msgUniqueId = ImBaseUtils.getMsgUniqueId()
        val msgTime = System.currentTimeMillis()
        val userInfo = RoomStateManager.getInstance().myUserInfo
        // The sender is a copy of the current user's info from RoomStateManager.
        val msgUser = userInfo.copy()

        val customMsg = TextMessage(
            msgUniqueId,
           msgTime,
            msgUser,
           content,
        ).apply {
            // These fields let findUserPosition accept the message and find the "@nickname"
            // mention, provided nickName is non-empty.
            this.uid = user.userId.toString()
            this.tipAmount = 0L
            this.giftType = ""
            this.realName = user.nickName
        }

        RoomStateManager.getInstance().mImManager.sendTextMsg(customMsg)

        // Records msgId as thanked only when one is given and not already listed, so this path
        // adds no duplicates.
        val targetMsgId = msgId?.takeUnless { thxTipIdList.contains(it.toString()) }
        targetMsgId?.also { thxTipIdList.add(it.toString()) }
    }

    companion object {
        /**
         * One shared instance, created under a lock on the first getInstance call.
         */
        private val mInstance: RoomTipShowManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RoomTipShowManager() }

        @JvmStatic
        fun getInstance(): RoomTipShowManager = mInstance
    }
}
