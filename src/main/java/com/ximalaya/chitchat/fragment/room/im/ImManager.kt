/*
 * Keeps the chat message stream of one room and fans every change out to the registered ImConsumer
 * objects. initFromHistory, or a reconnect into state 2, calls refresh, which loads the first
 * history page through the mic service and replaces the newest-first recentMessages list and the
 * running count. Once that first load has run, hasInit is set and snapshot becomes non-null.
 * Outgoing text and picture messages are first shown locally, wrapped in SelfSendMessage with a
 * SENDING state, and then sent; their outcome is written to ImMessageSendState rather than to the
 * list. Withdrawals, read markers and chat-type changes also pass through here, and the coroutine
 * scope runs on the main dispatcher except for the picture upload.
 */
package com.ximalaya.chitchat.fragment.room.im

import SIG.Mic.Model.ChatMsgType
import SIG.Mic.Model.RoomChatType
import SIG.Mic.Model.RoomMarkType
import SIG.Mic.Model.WithdrawType

import com.calvotix.ting.android.host.view.notifybar.NotifyBar
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.host.data.request.UploadPhotoManager
import com.ximalaya.ting.android.im.core.utils.base.ImBaseUtils
import com.ximalaya.ting.android.liveim.base.callback.ISendCallback
import com.ximalaya.ting.android.myclub.MyClubMicServiceImpl
import com.ximalaya.ting.android.myclub.data.ChatMessage
import com.ximalaya.ting.android.myclub.data.ChatMsg
import com.ximalaya.ting.android.myclub.data.HistoryMsgResult
import com.ximalaya.ting.android.myclub.data.RoomMarkMsg
import com.ximalaya.ting.android.myclub.data.SendChatMsgResult
import com.ximalaya.ting.android.myclub.data.SendMarkMsgResult
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.myclub.data.WithdrawChatMsg
import com.ximalaya.ting.android.myclub.listener.ISendResultCallback
import com.ximalaya.ting.android.upload.common.UploadType
import com.ximalaya.ting.android.upload.model.UploadItem
import com.ximalaya.ting.android.xmutil.Logger

import java.util.LinkedList

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * 负责管理房间im消息流
 */
class ImManager {
    /**
     * Stays false until the first refresh has finished, whether it succeeded or failed; while
     * false, snapshot is null and connect-state changes are ignored, and reset sets it back to
     * false.
     */
    private var hasInit = false

    private var mMicService: MyClubMicServiceImpl? = null

    private val TAG = "ImManager"

    /**
     * Page size handed to queryHistoryMsg for each history request.
     */
    private val PAGE_COUNT = 30

    /**
     * The SupervisorJob keeps one failing coroutine, such as a refresh or an upload, from
     * cancelling the scope's other children.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /**
     * im消息监听者
     */
    private val imConsumers = mutableSetOf<ImConsumer>()

    /**
     * 房间号
     */
    private var roomId: Long = 0

    /**
     * 房间聊天模式
     */
    var roomChatType: Int = -1
        /**
         * Consumers are told only on a real change and never on the first assignment away from -1:
         * -1→2 is silent, while 2→3 calls onRoomTypeChanged(3). They are told before field is
         * updated, so reading roomChatType inside the callback still gives the old value.
         */
        private set(value) {
            if (field != value) {
                if (field != -1) {
                    imConsumers.forEach {
                        it.onRoomTypeChanged(value)
                    }
                }
                field = value
            }
        }

    /**
     * 当前im状态
     */
    private var connectState = -1

    /**
     * 消息总数
     */
    private var totalMessageCount: Long = 0

    /**
     * 最近的一批消息
     */
    private val recentMessages = LinkedList<ImMessage>()

    /**
     * 是否还有历史消息
     */
    private var hasMore = false

    /**
     * 上一个读的message id
     */
    private var lastReadMessageId = -1L

    /**
     * 文本评论的发送时间记录
     * 最长持久化20个时间节点
     */
    private val textCommentSendTimeRecords = LinkedList<Long>()

    /**
     * 检查文本评论频率
     * @return true 表示频率ok
     *         false 表示频率过快，需要中止发送
     */
    private fun checkTextCommentFrequency(): Boolean {
        // The first 20 sends always pass and are recorded.
        if (textCommentSendTimeRecords.size < 20) {
            textCommentSendTimeRecords.add(System.currentTimeMillis())
            return true
        }
        // Sliding window over the last 20 accepted sends. With sends at 0..19 s, a send at 30 s
        // gives 30 s ≤ 60 s, so it is refused and not recorded; a send at 61 s passes and the
        // oldest stamp is dropped. This allows at most 20 accepted sends in any 60 s.
        val first = textCommentSendTimeRecords.first()
        val result = if (System.currentTimeMillis() - first > 60 * 1000) {
            textCommentSendTimeRecords.add(System.currentTimeMillis())
            textCommentSendTimeRecords.removeFirst()
            true
        } else {
            false
        }
        return result
    }

    /**
     * toList gives consumers a copy, so later inserts into recentMessages do not change a snapshot
     * they already hold.
     */
    val snapshot: ImSnapshot?
        get() = if (!hasInit) {
            null
        } else {
            ImSnapshot(roomId, roomChatType, totalMessageCount, recentMessages.toList(), hasMore, lastReadMessageId)
        }

    /**
     * Without a service, queryHistory fails at once, while the send methods silently do nothing.
     */
    fun setMicService(micService: MyClubMicServiceImpl?) {
        mMicService = micService
    }

    /**
     * Consumers are kept in a set, so registering the same instance twice has no effect.
     */
    fun registerImConsumer(imConsumer: ImConsumer) {
        imConsumers.add(imConsumer)
    }

    fun unregisterImConsumer(imConsumer: ImConsumer) {
        imConsumers.remove(imConsumer)
    }

    /**
     * 把所有的消息标为已读
     */
    fun markAllRead() {
        // The list is newest-first, so the loop stops at the newest message that has a positive
        // server id. Own messages use the server id stored in ImMessageSendState and are skipped
        // while that id is missing, as it is while the message is pending or failed.
        for (imMessage in recentMessages) {
            val id = if (imMessage is SelfSendMessage) {
                val sendState = ImMessageSendState.get(imMessage.msgId)
                sendState?.messageId ?: -1
            } else {
                imMessage.msgId
            }
            if (id <= 0) {
                continue
            }
            lastReadMessageId = id
            // Stored per room in RoomCache so that initFromHistory can restore it for the same
            // room.
            RoomCache.lastReadMessageIds.put(roomId, lastReadMessageId)
            imConsumers.forEach {
                it.markAllRead(id)
            }
            break
        }
    }

    fun onReceiveChatMsg(chatMsg: ChatMsg) {
        // 自己发出的消息只有带giftType的才进入消息列表
        if (chatMsg.msgType != ChatMsgType.MSG_TYPE_SYS.value) {
            val user = chatMsg.userInfo
            // The current user's own non-system messages are dropped because the send methods
            // already add them locally. Only those whose content is JSON with a non-empty giftType
            // get through; content that fails to parse gives null and is dropped.
            if ((user != null) && (user.userId == RoomStateManager.getInstance().myUserInfo.userId)) {
                val json = kotlin.runCatching {
                    JSONObject((chatMsg.msgContent ?: ""))
                }.getOrNull()
                val grantType = json?.optString("giftType")
                if (grantType.isNullOrEmpty()) {
                    return
                }
            }
        }
        val imMessage = chatMsg.toImMessage()
        dispatchImMessage(imMessage)
    }

    private fun dispatchImMessage(imMessage: ImMessage) {
        // Each message goes in at index 0, so recentMessages stays newest-first.
        totalMessageCount++
        recentMessages.add(0, imMessage)
        // Every consumer gets both the message and the new total.
        for (consumer in imConsumers) {
            consumer.onReceiveMsg(imMessage)
            consumer.onMessageCountUpdate(totalMessageCount)
        }
    }

    /**
     * Replaces the list as a whole. The snapshot!! below relies on refresh setting hasInit before
     * it calls this.
     */
    private fun dispatchInitMessages(imMessages: List<ImMessage>, totalCount: Long, hasMore: Boolean) {
        recentMessages.clear()
        recentMessages.addAll(imMessages)
        totalMessageCount = totalCount
        this.hasMore = hasMore
        for (consumer in imConsumers) {
            consumer.onInitMessages(snapshot!!)
            consumer.onMessageCountUpdate(totalMessageCount)
        }
    }

    /**
     * 连接状态变化回调，这里做刷新消息的操作
     */
    fun onConnectStateChanged(state: Int) {
        if (!hasInit) {
            return
        }
        // A refresh runs only on the move into state 2 from any other state, so repeated reports
        // of 2 do not reload. Because connectState starts at -1, the first 2 after init also
        // refreshes.
        if (connectState != 2 && state == 2) {
            refresh()
        }
        connectState = state
    }

    /**
     * 从历史消息中初始化
     */
    fun initFromHistory(roomId: Long, roomType: Int) {
        this.roomId = roomId
        // A room with no cached entry starts from 0.
        lastReadMessageId = RoomCache.lastReadMessageIds[roomId] ?: 0L
        // Goes through the setter, so the first assignment from -1 is silent.
        this.roomChatType = roomType
        refresh()
    }

    private fun refresh() {
        scope.launch {
            try {
                // runCatching catches any failure of queryHistory, including a missing service. On
                // failure, consumers get an empty init with count 0 and hasMore false.
                val result = kotlin.runCatching { queryHistory(0) }
                // Must come before dispatchInitMessages, which reads snapshot!!.
                hasInit = true
                result.onSuccess { (imMessages, totalCount, hasMore) ->
                    dispatchInitMessages(imMessages, totalCount, hasMore)
                }.onFailure {
                    dispatchInitMessages(listOf(), 0, false)
                }
            } catch (e: Exception) {
                Logger.e(TAG, "initFromHistory error")
            } finally {
                // Keeps hasInit set even if a consumer throws during dispatch.
                hasInit = true
            }
        }
    }

    /**
     * refresh passes msgId 0 to ask for the first page. suspendCoroutine is not cancellable, so
     * the caller stays suspended until the service callback fires.
     */
    suspend fun queryHistory(msgId: Long): History =
        suspendCoroutine { c ->
            Logger.d(TAG, "queryHistoryMsg start: msgId = $msgId ")
            if (mMicService == null) {
                c.resumeWithException(RuntimeException("queryHistoryMsg error: mic service unavailable"))
                return@suspendCoroutine
            }
            // Each page asks for PAGE_COUNT messages.
            mMicService?.queryHistoryMsg(msgId, PAGE_COUNT, false, object : ISendResultCallback<HistoryMsgResult> {
                override fun onError(errorCode: Int, errorMessage: String) {
                    Logger.e(TAG, "queryHistoryMsg error: code = $errorCode; reason = $errorMessage ")
                    c.resumeWithException(RuntimeException("queryHistoryMsg error: code = $errorCode; reason = $errorMessage "))
                }

                override fun onSuccess(t: HistoryMsgResult?) {
                    if (t == null) {
                        // A null result is routed through onError, so the caller sees an exception
                        // instead of an empty page.
                        onError(-1, "queryHistoryMsg error in success callback")
                    } else {
                        val historyMessages = t.historyMsgList.map { it.toImMessage() }.toMutableList()
                        // When the server reports no more history, an AnnounceMessage is added
                        // after the returned messages.
                        if (!t.hasMore) {
                            historyMessages.add(AnnounceMessage())
                        }
                        c.resume(History(historyMessages, t.totalNum, t.hasMore))
                    }
                }

            })
        }

    /**
     * 接收到被动撤回的消息
     */
    fun onRecvWithdrawMessage(withdrawChatMsg: WithdrawChatMsg) {
        // Only passive withdrawals are applied, and with ignoreSelf true, so the current user's
        // own copy stays in the list.
        if (withdrawChatMsg.withdrawType == WithdrawType.WITHDRAW_PASSIVE.value) {
            withdrawMessage(withdrawChatMsg.msgId, true)
        }
    }

    /**
     * 撤回消息
     *
     * @param ignoreSelf 是否忽略自己发的消息
     */
    fun withdrawMessage(messageId: Long, ignoreSelf: Boolean) {
        // Removes entries whose id matches. With ignoreSelf, entries sent by the current user are
        // kept, while an entry with a null sender counts as not self and is removed.
        var isChanged = recentMessages.removeAll {
            if (it.msgId == messageId) {
                if (ignoreSelf) {
                    it.sender?.userId != RoomStateManager.getInstance().myUserInfo.userId
                } else {
                    true
                }
            } else {
                false
            }
        }
        // Consumers are asked as well, and any one of them reporting a change marks the withdrawal
        // as effective.
        imConsumers.forEach {
            if (it.onWithdrawalMsg(messageId, ignoreSelf)) {
                isChanged = true
            }
        }
        // The count drops by one at most, clamped at 0, even if several entries were removed.
        if (isChanged) {
            totalMessageCount = (totalMessageCount - 1).coerceAtLeast(0)
            for (consumer in imConsumers) {
                consumer.onMessageCountUpdate(totalMessageCount)
            }
        }
    }

    /**
     * 根据某个消息伪造一个系统消息
     */
    private fun fakeSystemMessage(imMessage: ImMessage, message: String) {
        // The new entry gets a fresh local id and the current time but keeps the original sender.
        // Because it goes through dispatchImMessage, it also raises totalMessageCount.
        val systemMessage = SystemMessage(ImBaseUtils.getMsgUniqueId(), System.currentTimeMillis(), imMessage.sender, message)
        dispatchImMessage(systemMessage)
    }

    /**
     * 重试消息
     */
    internal fun retryMessage(imMessage: ImMessage) {
        // The old local entry is removed first (ignoreSelf false, so own messages are removed and
        // the count decremented), then the same message object is re-sent with its original msgId.
        // The private overloads used here skip the frequency check.
        if (imMessage is SelfSendMessage) {
            val msg = imMessage.message
            if (msg != null) {
                withdrawMessage(msg.msgId, false)
                if (msg is TextMessage) {
                    sendTextMessage(msg)
                } else if (msg is PicMessage) {
                    sendImageMessage(msg)
                }
            }
        }
    }

    internal fun sendTextMessage(message: String) {
        // A refused send only shows a toast; nothing is queued.
        if (!checkTextCommentFrequency()) {
            NotifyBar.showToast("你发送太频繁啦，请先休息一下~")
            return
        }
        // Calls the private TextMessage overload with a fresh local id and a copy of the current
        // user's info.
        sendTextMessage(TextMessage(ImBaseUtils.getMsgUniqueId(), System.currentTimeMillis(), RoomStateManager.getInstance().myUserInfo.copy(), message))
    }

    /**
     * Same rate limit as sendTextMessage(String), but for a message the caller has already built.
     */
    internal fun sendTextMsg(message: TextMessage) {
        if (!checkTextCommentFrequency()) {
            NotifyBar.showToast("你发送太频繁啦，请先休息一下~")
            return
        }
        this.sendTextMessage(message)
    }

    /**
     * 发送大纲标记消息
     */
    internal fun sendOutLineMessage(outLine: String?) {
        // outLine must be non-null, since the !! throws otherwise. The result is ignored and
        // nothing is added to the local list.
        val markMsg = RoomMarkMsg(ImBaseUtils.getMsgUniqueId(), RoomMarkType.OUTLINE.value, outLine!!)
        mMicService?.sendRoomMarkMsg(markMsg, object : ISendResultCallback<SendMarkMsgResult> {
            override fun onSuccess(t: SendMarkMsgResult?) {
            }

            override fun onError(errorCode: Int, errorMessage: String) {
            }
        })
    }

    internal fun sendMarkMessage(mark: Mark?) {
        // The mark is serialised with ImMessageConvert.markToJson, sent as a TAG mark, and both
        // outcomes are ignored.
        val markMsg = RoomMarkMsg(ImBaseUtils.getMsgUniqueId(), RoomMarkType.TAG.value, ImMessageConvert.markToJson(mark))
        mMicService?.sendRoomMarkMsg(markMsg, object : ISendResultCallback<SendMarkMsgResult> {
            override fun onSuccess(t: SendMarkMsgResult?) {
            }

            override fun onError(errorCode: Int, errorMessage: String) {
            }
        })
    }

    /**
     * 发送文字消息
     */
    private fun sendTextMessage(textMessage: TextMessage) {
        // SENDING is recorded before the local dispatch, so consumers that render the
        // SelfSendMessage already find a state for its id.
        ImMessageSendState.update(MessageSendState.SENDING(textMessage.msgId))
        val imMessage: ImMessage = textMessage
        val selfSendMessage = SelfSendMessage(imMessage)
        // The message is shown and counted immediately, before the server replies.
        dispatchImMessage(selfSendMessage)
        sendImMessage(imMessage)
    }

    /**
     * 发送图片消息
     */
    internal fun sendImageMessage(pic: Picture) {
        sendImageMessage(PicMessage(ImBaseUtils.getMsgUniqueId(), System.currentTimeMillis(), RoomStateManager.getInstance().myUserInfo.copy(), pic))
    }

    /**
     * 发图
     */
    private fun sendImageMessage(picMessage: PicMessage) {
        ImMessageSendState.update(MessageSendState.SENDING(picMessage.msgId))
        val selfSendMessage = SelfSendMessage(picMessage)
        dispatchImMessage(selfSendMessage)
        // The upload runs on IO. If pic or its url is null, the coroutine returns silently and the
        // state stays SENDING.
        scope.launch(Dispatchers.IO) {

            // Before upload, pic.url holds the local file path.
            val filePath = picMessage.pic?.url ?: return@launch
            // 这里上传图片
            try {
                val url = uploadImage(filePath)
                // Only the sent copy carries the remote url; the locally shown picMessage keeps
                // its local path and both share the same msgId.
                val realPic = picMessage.pic?.copy(url = url)
                val imMessage = picMessage.copy(pic = realPic)
                sendImMessage(imMessage)
            } catch (e: Exception) {
                e.printStackTrace()
                // The failure state is written back on the main thread.
                withContext(Dispatchers.Main) {
                    ImMessageSendState.update(MessageSendState.SEND_FAILED(picMessage.msgId, -1, "上传图片失败"))
                }
            }
        }
    }

    /**
     * The server message is built with the local msgId.
     */
    private fun sendImMessage(imMessage: ImMessage) {
        val msgContent = imMessage.contentStr()
        val msgId = imMessage.msgId
        val msgType = imMessage.msgType
        val message = ChatMessage(msgId, msgType, msgContent)
        mMicService?.sendChatMsg(message, object : ISendResultCallback<SendChatMsgResult> {
            override fun onSuccess(sendChatMsgResult: SendChatMsgResult?) {
                // On success, the local id is mapped to the server's id, which markAllRead later
                // reads; a null result leaves the state at SENDING.
                sendChatMsgResult?.let {
                    val realMsgId = it.msgId
                    ImMessageSendState.update(MessageSendState.SEND_SUCCESS(msgId, realMsgId))
                }
            }

            override fun onError(errorCode: Int, errorMessage: String) {
                ImMessageSendState.update(MessageSendState.SEND_FAILED(msgId, errorCode, errorMessage))
                Logger.e(TAG, "send chat msg error: code = $errorCode; reason = $errorMessage;  message = $imMessage")
                // 发送失败，返回码大于500000代表需要界面提示
                if (errorCode > 500000 && errorMessage.isNotBlank()) {
                    fakeSystemMessage(imMessage, errorMessage)
                }
            }
        })
    }

    /**
     * 上传图片
     *
     * @return 上传后的文件地址
     */
    private suspend fun uploadImage(path: String): String = suspendCancellableCoroutine { c ->
        val uploadManager = UploadPhotoManager(object : UploadPhotoManager.OnUploadPhoto {
            override fun uploadPause() {
            }

            // Resumes with the first item's fileUrl; a null or empty list resumes with an
            // exception instead.
            override fun uploadSuccess(uploadItems: List<UploadItem>?) {
                if (!uploadItems.isNullOrEmpty()) {
                    c.resume(uploadItems[0].fileUrl)
                } else {
                    c.resumeWithException(Exception("upload image failed"))
                }
            }

            override fun uploadFail(errorCode: Int, errorString: String) {
                c.resumeWithException(Exception("upload image failed: $errorString"))
            }

        }, UploadType.pictrue.name, listOf(path), false)
        // The coroutine stays suspended until one of the callbacks above resumes it.
        uploadManager.uploadPhoto()
    }

    /**
     * 房间模式变化的回调
     */
    fun onRoomChatTypeChanged(chatType: Int) {
        // Applies a change reported from outside, and the setter notifies consumers if the value
        // differs.
        this.roomChatType = chatType
    }

    /**
     * On success, the new type is applied locally and consumers are notified through the setter.
     * The caller's callBack hears only about errors.
     */
    fun changeRoomChatType(type: RoomChatType, callBack: ISendCallback? = null) {
        mMicService?.changeRoomChatType(type.value, object : ISendCallback {
            override fun onSendSuccess() {
                roomChatType = type.value
                Logger.d(TAG, "changeRoomChatType: onSendSuccess")
            }

            override fun onSendError(code: Int, message: String) {
                Logger.e(TAG, "changeRoomChatType: error code = $code; reason = $message")
                callBack?.onSendError(code, message)
            }

        })
    }

    /**
     * Clears only the init flag and the list; roomId, the count, hasMore and consumers are kept.
     * Until the next initFromHistory, snapshot is null and connect-state changes are ignored.
     */
    fun reset(){
        hasInit = false
        recentMessages.clear()
    }
}
