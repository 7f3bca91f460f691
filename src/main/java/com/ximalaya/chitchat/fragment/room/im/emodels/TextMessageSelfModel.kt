/*
 * Epoxy model and holder for a text message the current user sent. They add a send-state indicator
 * and a custom text-selection menu to the shared text-message holder. bind passes the message and
 * callbacks to the holder, then sets the indicator from the state ImMessageSendState holds for the
 * message id. While the row is attached, a listener registered under the holder refreshes the
 * indicator on each state change, and detaching the row unregisters it. The selection menu keeps
 * only two system items; for role type 1 on a message that is neither sending nor failed, it also
 * adds set-notice and withdraw entries.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.ximalaya.chitchat.fragment.room.im.ImMessageSendState
import com.ximalaya.chitchat.fragment.room.im.MessageSendState
import com.ximalaya.chitchat.fragment.room.im.SendState
import com.ximalaya.chitchat.fragment.room.im.SendStateListener
import com.ximalaya.chitchat.fragment.room.im.TextMessage
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.xmtrace.XMTraceApi
import java.util.UUID

/**
 * @Description   文本消息 发送者是自己
 */
abstract class TextMessageSelfModel : EpoxyModelWithHolder<TextMessageSelfModel.SelfTextMessageHolder>() {

    lateinit var message: TextMessage

    var darkTheme = false

    lateinit var onUserClickListener: View.OnClickListener

    /**
     * This listener reaches the send-state indicator through the holder's bind, so tapping retry
     * on a failed message calls it.
     */
    lateinit var onRetryClickListener: View.OnClickListener

    lateinit var messageWithdrawListener: Runnable

    lateinit var msgSetNoticeListener: (CharSequence?) -> Unit

    lateinit var userInMsgClickListener: (UserInfo?) -> Unit

    override fun getDefaultLayout(): Int {
        return R.layout.chit_item_discuss_text_by_me
    }

    override fun bind(holder: SelfTextMessageHolder) {
        holder.bind(
            message,
            darkTheme,
            onUserClickListener,
            messageWithdrawListener,
            onRetryClickListener,
            msgSetNoticeListener,
            null,
            userInMsgClickListener
        )
        // This runs after the holder bind so that a recycled holder never keeps the indicator of
        // the message it showed before.
        updateSendState(message,holder)
    }

    override fun onViewAttachedToWindow(holder: SelfTextMessageHolder) {
        super.onViewAttachedToWindow(holder)
        ImMessageSendState.registerStateChangeListener(holder, object : SendStateListener {
            override fun onSendStateChanged(state: MessageSendState) {
                // Whichever message the changed state belongs to, the listener re-reads the state
                // of this model's own message.
                updateSendState(message, holder)
            }

        })
    }

    override fun onViewDetachedFromWindow(holder: SelfTextMessageHolder) {
        super.onViewDetachedFromWindow(holder)
        // Unregistering on detach stops state updates from reaching a holder that is off screen or
        // being recycled.
        ImMessageSendState.unregisterStateChangeListener(holder)
    }

    private fun updateSendState(
        message: TextMessage,
        holder: SelfTextMessageHolder
    ) {
        val state = ImMessageSendState.get(message.msgId)
        when (state?.sendState) {
            SendState.SENDING -> {
                holder.sendState.sending()
            }
            SendState.SEND_FAILED -> {
                holder.sendState.sendFailed()
            }
            else -> {
                // Any other state, and a missing entry (null), shows the message as sent.
                holder.sendState.sendSuccess()
            }
        }
    }

    /**
     * @Description   文本消息holder 来自于自己
     */
    class SelfTextMessageHolder : TextMessageHolder() {

        /**
         * Each holder has one indicator; bindView attaches it to the item view, and bind gives it
         * the retry listener.
         */
        val sendState = SendStateBase()

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            mTvContent?.customSelectionActionModeCallback = object : ActionMode.Callback {
                override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    return true
                }

                override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                    if (menu != null && menu.size() > 0) {

                        // The loop walks from the last index down, so removing an item does not
                        // shift the positions still to be visited. For example, with 3 items,
                        // removing index 2 leaves indexes 0 and 1 unchanged.
                        var i = menu.size() - 1
                        while (i >= 0) {
                            val item = menu.getItem(i)
                            // Items titled 复制 or 全选 stay; every other item is removed.
                            if ("复制" == item.title || "全选" == item.title) {

                            } else {
                                menu.removeItem(item.itemId)
                            }
                            i--
                        }


                        //添加菜单
                        //角色类型为1时，发送成功的消息可设为公告或撤销
                        if (RoomStateManager.getInstance().getMyUserInfo().roleType == 1) {
                            // The message is read from a tag on the content view, so no entries
                            // are added if that tag is missing or is not a TextMessage.
                            val message = mTvContent?.getTag(R.id.chit_item_data)
                            if (message is TextMessage) {
                                // A null state passes both checks, so a message with no recorded
                                // send state still gets the two entries.
                                if (ImMessageSendState.get(message.msgId)?.sendState != SendState.SENDING
                                    && ImMessageSendState.get(message.msgId)?.sendState != SendState.SEND_FAILED
                                ) {
                                    menu.add(0, mSetNoticeMessageMenuItem, 0, "设为公告")
                                    menu.add(0, mWithdrawMessageMenuItem, 0, "撤销")
                                }
                            }
                        }
                        return true
                    }
                    return false
                }

                override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                    // Every item click is traced, including clicks on items this callback does not
                    // handle.
                    XMTraceApi.Trace()
                        .click(66449)
                        .put("roomId", RoomStateManager.getInstance().currentRoomId.toString())
                        .put("item", item?.title?.toString())
                        .put("currPage", "文字聊天室")
                        .put("isDuplicateView", "2")
                        .put("xmRequestId", UUID.randomUUID().toString())
                        .put("exploreType","1")
                        .createTrace();

                    if (item != null && item.itemId == mWithdrawMessageMenuItem) {
                        mMessageWithdrawListener?.run()
                        return true
                    } else if (item != null && item.itemId == mSetNoticeMessageMenuItem) {
                        //选中的文本，取不到时为空串
                        val selection = runCatching {
                            // With no selection, TextView reports -1 for both ends and subSequence
                            // throws; runCatching turns that into an empty string. A null text
                            // view gives null, and its failed cast also ends in the empty string.
                            mTvContent?.text?.subSequence(
                                mTvContent?.selectionStart ?: 0,
                                mTvContent?.selectionEnd ?: 0
                            ) as CharSequence
                        }.getOrDefault("")
                        mSetMsgNoticeListener?.invoke(selection)
                        // The set-notice path closes the selection bar, while the withdraw path
                        // above leaves it open.
                        mode?.finish()
                        return true
                    }
                    // Returning false leaves the remaining items to the text view's default
                    // handling.
                    return false
                }

                override fun onDestroyActionMode(mode: ActionMode?) {}
            }
            sendState.bindState(itemView)
        }

        fun bind(
            message: TextMessage,
            isDark: Boolean,
            onUserClickListener: View.OnClickListener,
            withdrawListener: Runnable,
            retryClickListener: View.OnClickListener,
            msgSetNoticeListener: ((CharSequence?) -> Unit)?,
            thxClick: ((UserInfo?) -> Unit)?,
            userInMsgClick: ((UserInfo?) -> Unit)? // 触发用户查看
        ) {
            // This shares the base holder's binding of content, theme and callbacks; only the
            // retry listener is extra.
            bind(
                message,
                isDark,
                onUserClickListener,
                withdrawListener,
                msgSetNoticeListener,
                null,
                userInMsgClick
            )
            sendState.setRetryListener(retryClickListener)
        }

        override fun setContentBackground(isDark: Boolean) {
            // Bubbles for the user's own messages use their own backgrounds, chosen by the dark
            // flag.
            mTvContent?.setBackgroundResource(
                if (isDark) R.drawable.chit_bg_discuss_content_by_me_white else R.drawable.chit_bg_discuss_content_by_me
            )
        }
    }
}
