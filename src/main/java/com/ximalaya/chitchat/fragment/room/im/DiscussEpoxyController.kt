/*
 * Turns the room's chat message list into Epoxy row models. It picks a row type from each
 * message's msgType and from whether the sender's userId matches the current user's id in
 * RoomStateManager. Callers assign imMessages and isLoadingMore, and each assignment schedules a
 * model build 100 ms later that reads both. Row callbacks do not act on their own: they forward to
 * the constructor lambdas, except thank-you taps, which go to RoomTipShowManager. Messages whose
 * type matches none of the four branches get no row, and a load-more row is appended after the
 * messages.
 */
package com.ximalaya.chitchat.fragment.room.im

import SIG.Mic.Model.ChatMsgType
import android.text.TextUtils
import android.widget.ImageView
import com.airbnb.epoxy.EpoxyController
import com.ximalaya.chitchat.base.loadmore.LoadMoreEModel_
import com.ximalaya.chitchat.fragment.room.im.emodels.AnnounceMessageModel_
import com.ximalaya.chitchat.fragment.room.im.emodels.PicMessageByOthersModel_
import com.ximalaya.chitchat.fragment.room.im.emodels.PicMessageBySelfModel_
import com.ximalaya.chitchat.fragment.room.im.emodels.SystemMessageModel_
import com.ximalaya.chitchat.fragment.room.im.emodels.TextMessageByOthersModel_
import com.ximalaya.chitchat.fragment.room.im.emodels.TextMessageSelfModel_
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.chitchat.manager.RoomTipShowManager
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.myclub.data.UserInfo

/**
 * isDarkMode is fixed for the controller's lifetime and is applied to every message row; the
 * load-more row does not receive it.
 */
class DiscussEpoxyController(
    private val isDarkMode: Boolean,
    private val retry: (ImMessage) -> Unit,
    private val onUserClick: (UserInfo?, Boolean) -> Unit,
    private val onMessageWithdraw: (localId: Long, cmId: Long) -> Unit,
    private val onPictureClick: (view: ImageView, sourceUrl: String?, thumbUrl: String?) -> Unit,
    private val openAnnounce: (String) -> Unit,
    private val updateAnnounce: (String) -> Unit
) : EpoxyController() {

    /**
     * Only assigning a new list goes through this setter, so replacing the list, not changing its
     * contents, is what schedules a rebuild.
     */
    var imMessages: List<ImMessage> = listOf()
        set(value) {
            field = value
            requestDelayedModelBuild(100)
        }

    /**
     * Setting this to true shows the load-more row only when imMessages is also non-empty.
     */
    var isLoadingMore = false
        set(value) {
            field = value
            requestDelayedModelBuild(100)
        }

    override fun buildModels() {
        // Read once per build; a message counts as the user's own when its sender's userId equals
        // this value.
        val myUserId = RoomStateManager.getInstance().myUserInfo.userId
        imMessages.forEach {
            when {
                it.msgType == ChatMsgType.MSG_TYPE_TXT.value -> {
                    if (it.sender?.userId == myUserId) {
                        // A locally sent message arrives wrapped in SelfSendMessage: the row
                        // displays the inner message, while retry still receives the wrapper.
                        val realMsg = if (it is SelfSendMessage) it.message else it
                        TextMessageSelfModel_()
                            .id(it.msgId)
                            .darkTheme(isDarkMode)
                            .message(realMsg as TextMessage)
                            .onRetryClickListener { _ ->
                                retry(it)
                            }
                            .onUserClickListener { _ ->
                                onUserClick(it.sender, true)
                            }
                            .messageWithdrawListener {
                                // Picks the id to withdraw. With no ImMessageSendState entry, the
                                // message's own msgId is used. A SEND_SUCCESS entry supplies its
                                // stored messageId. Any other state yields 0, which the guard
                                // below skips. For example, msgId 42 with a successful entry
                                // holding messageId 1001 calls onMessageWithdraw(1001, 42).
                                val localId = when {
                                    ImMessageSendState[realMsg.msgId] == null -> {
                                        realMsg.msgId
                                    }
                                    ImMessageSendState[realMsg.msgId]?.sendState == SendState.SEND_SUCCESS -> {
                                        ImMessageSendState[realMsg.msgId]!!.messageId
                                    }
                                    else -> {
                                        0L
                                    }
                                }
                                if (localId > 0) {
                                    onMessageWithdraw(localId, realMsg.msgId)
                                }
                            }
                            .msgSetNoticeListener {
                                // Here it is the text handed back by the row; when that is empty,
                                // the message's own text is used for the announcement instead.
                                updateAnnounce(if (TextUtils.isEmpty(it)) realMsg.text else it.toString())
                            }
                            .userInMsgClickListener {
                                onUserClick(it, false)
                            }
                            .addTo(this)
                    } else {
                        // For other users' rows, message is set only when the item is a
                        // TextMessage; otherwise the model is added without one.
                        TextMessageByOthersModel_()
                            .id(it.msgId)
                            .darkTheme(isDarkMode)
                            .let { model ->
                                if (it is TextMessage) {
                                    model.message(it)
                                } else {
                                    model
                                }
                            }
                            .onUserClickListener { _ ->
                                onUserClick(it.sender, true)
                            }
                            .messageWithdrawListener {
                                // Other users' messages skip the send-state lookup and pass msgId
                                // as both ids.
                                onMessageWithdraw(it.msgId, it.msgId)
                            }
                            .msgSetNoticeListener { text ->
                                if (!TextUtils.isEmpty(text)) {
                                    updateAnnounce(text.toString())
                                } else {
                                    // When the row gives no text, only a TextMessage can fall back
                                    // to its own text; other types leave the announcement
                                    // unchanged.
                                    if (it is TextMessage) {
                                        updateAnnounce(it.text)
                                    }
                                }
                            }
                            .thxClickListenerListener {
                                // Thank-you taps bypass the constructor callbacks and pass the
                                // row's value straight to RoomTipShowManager.
                                RoomTipShowManager.getInstance().sendTipThxMsg(it)
                            }
                            .userInMsgClickListener {
                                onUserClick(it, false)
                            }
                            .addTo(this)
                    }
                }
                it.msgType == ChatMsgType.MSG_TYPE_PIC.value -> {
                    if (it.sender?.userId == myUserId) {
                        // As with text messages, the SelfSendMessage wrapper is unwrapped for
                        // display, and the inner message is cast to PicMessage.
                        val realMsg = if (it is SelfSendMessage) it.message else it
                        PicMessageBySelfModel_()
                            .id(it.msgId)
                            .darkTheme(isDarkMode)
                            .message(realMsg as PicMessage)
                            .onRetryClickListener { _ ->
                                retry(it)
                            }
                            .onUserClickListener { _ ->
                                onUserClick(it.sender, true)
                            }
                            .onPictureClickListener { view ->
                                onPictureClick(
                                    view as ImageView,
                                    ToolUtil.addFilePrefix((realMsg as PicMessage).pic?.url),
                                    (realMsg as PicMessage).pic?.thumbnail
                                )
                            }
                            .addTo(this)
                    } else {
                        // Other users' picture messages are used as they are, without
                        // SelfSendMessage unwrapping.
                        PicMessageByOthersModel_()
                            .id(it.msgId)
                            .darkTheme(isDarkMode)
                            .message(it as PicMessage)
                            .onUserClickListener { _ ->
                                onUserClick(it.sender, true)
                            }
                            .onPictureClickListener { view ->
                                onPictureClick(
                                    view as ImageView,
                                    ToolUtil.addFilePrefix((it as PicMessage).pic?.url),
                                    (it as PicMessage).pic?.thumbnail
                                )
                            }
                            .addTo(this)
                    }
                }
                // System rows get no listeners, so they only display the message.
                it.msgType == ChatMsgType.MSG_TYPE_SYS.value -> {
                    SystemMessageModel_()
                        .id(it.msgId)
                        .darkTheme(isDarkMode)
                        .message(it as SystemMessage)
                        .addTo(this)
                }
                // ANNOUNCE comes from LocalMsgType, not ChatMsgType; tapped link strings from this
                // row go to openAnnounce.
                it.msgType == LocalMsgType.ANNOUNCE.value -> {
                    AnnounceMessageModel_()
                        .id(it.msgId)
                        .darkTheme(isDarkMode)
                        .onLinkClick {
                            openAnnounce(it)
                        }
                        .message(it as AnnounceMessage)
                        .addTo(this)

                }
            }
        }
        // The fixed id keeps the load-more row identified as the same row across builds, and the
        // row is never added for an empty list even while loading.
        if (imMessages.isNotEmpty() && isLoadingMore) {
            LoadMoreEModel_()
                .id("loadMore")
                .addTo(this)
        }
    }
}
