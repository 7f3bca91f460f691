/*
 * Keeps the chat screen's LiveData in step with the room's message manager: it registers as a
 * consumer when created and unregisters when cleared, and the manager's callbacks rewrite the
 * list, counts and chat type. The list runs newest first, so received messages are prepended and
 * older pages from loadMore are appended. User actions such as marking read, sending text or
 * images, retrying and withdrawing are handed to the manager.
 */
package com.ximalaya.chitchat.fragment.room.im

import android.app.Application
import android.graphics.BitmapFactory
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ximalaya.chitchat.base.loadmore.LoadMoreState
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.xmutil.Logger
import kotlinx.coroutines.launch

/**
 * State of the room chat screen (DiscussFragment), fed by the room's ImManager: the messages
 * (newest first), the total count, how many new messages arrived while the user was not at the
 * newest one, the paging state and the room's chat type. Sending goes through ImManager.
 */
class ImViewModel(application: Application) : AndroidViewModel(application), ImConsumer {

    /**
     * Looked up on every access rather than stored, so each call uses whatever manager the
     * singleton holds at that moment.
     */
    private val imManager: ImManager
        get() = RoomStateManager.getInstance().mImManager

    val messagesLiveData = MutableLiveData<List<ImMessage>>(emptyList())
    val totalCount = MutableLiveData(0L)
    val newMessageCount = MutableLiveData(0)
    val loadMoreState = MutableLiveData(LoadMoreState(isLoading = false, hasMore = false))
    val chatType = MutableLiveData<Int>()

    var roomId: Long = 0
        private set

    private var isLoadingMore = false

    init {
        // Registering before reading the snapshot lets later messages arrive through the
        // callbacks; a null snapshot leaves the starting values until onInitMessages is called.
        imManager.registerImConsumer(this)
        imManager.snapshot?.let { onInitMessages(it) }
    }

    override fun onCleared() {
        imManager.unregisterImConsumer(this)
        super.onCleared()
    }

    override fun onInitMessages(snapshot: ImSnapshot) {
        roomId = snapshot.roomId
        chatType.value = snapshot.roomChatType
        totalCount.value = snapshot.messageCount
        messagesLiveData.value = snapshot.recentMsgs
        loadMoreState.value = LoadMoreState(isLoading = false, hasMore = snapshot.hasMore)
        // Messages newer than the last read one count as new.
        newMessageCount.value = snapshot.recentMsgs.count {
            // Example: lastReadMessageId 100 and recent messages 103 (own), 102 and 101 from
            // others give 2; a lastReadMessageId of 0 or less gives 0.
            it !is SelfSendMessage && snapshot.lastReadMessageId > 0 && it.msgId > snapshot.lastReadMessageId
        }
    }

    override fun onReceiveMsg(msg: ImMessage) {
        // Prepends to keep newest first; a new list is built each time, so observers receive a
        // fresh instance.
        messagesLiveData.value = listOf(msg) + (messagesLiveData.value ?: emptyList())
        // One's own messages are never "new".
        if (msg !is SelfSendMessage) {
            newMessageCount.value = (newMessageCount.value ?: 0) + 1
        }
    }

    override fun markAllRead(latestMessageId: Long) {
        newMessageCount.value = 0
    }

    override fun onMessageCountUpdate(count: Long) {
        totalCount.value = count
    }

    override fun onRoomTypeChanged(roomType: Int) {
        chatType.value = roomType
    }

    override fun onWithdrawalMsg(msgId: Long, ignoreSelf: Boolean): Boolean {
        val current = messagesLiveData.value ?: return false
        val myUid = RoomStateManager.getInstance().myUserInfo.userId
        val remaining = current.filterNot {
            // A message with the id is removed unless ignoreSelf is set and the current user sent
            // it; if that keeps the only match, the sizes agree and the call returns false.
            it.msgId == msgId && !(ignoreSelf && it.sender?.userId == myUid)
        }
        if (remaining.size == current.size) return false
        messagesLiveData.value = remaining
        return true
    }

    /** Loads the page of messages older than the oldest one shown. */
    fun loadMore() {
        val state = loadMoreState.value
        if (isLoadingMore || state?.hasMore != true) return
        // The paging anchor is the oldest shown message with a positive id that one did not send;
        // without one, nothing is loaded.
        val oldest = messagesLiveData.value?.lastOrNull { it !is SelfSendMessage && it.msgId > 0 } ?: return
        isLoadingMore = true
        loadMoreState.value = LoadMoreState(isLoading = true, hasMore = true)
        viewModelScope.launch {
            val result = kotlin.runCatching { imManager.queryHistory(oldest.msgId) }
            // Cleared before either branch, so a failed query does not block later calls.
            isLoadingMore = false
            result.onSuccess { history ->
                val shown = messagesLiveData.value ?: emptyList()
                val shownIds = shown.map { it.msgId }.toHashSet()
                // History goes after the shown messages; an entry is skipped only when its
                // positive id is already shown, so ids of 0 or less are never deduplicated.
                messagesLiveData.value = shown + history.msgs.filterNot { it.msgId in shownIds && it.msgId > 0 }
                loadMoreState.value = LoadMoreState(isLoading = false, hasMore = history.hasMore)
            }.onFailure {
                Logger.e("ImViewModel", "loadMore failed: " + it.message)
                // hasMore stays true after a failure so the next loadMore call tries again.
                loadMoreState.value = LoadMoreState(isLoading = false, hasMore = true)
            }
        }
    }

    /**
     * Unlike the callback of the same name, this also tells the manager before clearing the count.
     */
    fun markAllRead() {
        imManager.markAllRead()
        newMessageCount.value = 0
    }

    fun retrySendMessage(imMessage: ImMessage?) {
        imMessage ?: return
        imManager.retryMessage(imMessage)
    }

    fun sendTextMessage(text: String) {
        if (text.isEmpty()) return
        imManager.sendTextMessage(text)
    }

    /** Sends the image at [path]; ImManager uploads it first. */
    fun sendPicMessage(path: String?) {
        if (path.isNullOrEmpty()) return
        // inJustDecodeBounds reads only the image size without decoding pixels; an unreadable file
        // leaves -1, which coerceAtLeast turns into 0.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        imManager.sendImageMessage(Picture(url = path, thumbnail = path, width = bounds.outWidth.coerceAtLeast(0), height = bounds.outHeight.coerceAtLeast(0)))
    }

    /** The server withdrew one's own message: it leaves the list. */
    fun notifyMessageWithdrawSuccess(uniqueId: Long) {
        imManager.withdrawMessage(uniqueId, false)
    }
}
