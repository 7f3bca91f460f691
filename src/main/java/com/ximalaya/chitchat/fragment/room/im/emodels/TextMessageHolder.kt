/*
 * Binds one chat text message into a reused row view. bindView looks up the child views once and
 * installs a custom text-selection menu, then bind fills the views for each message. bind styles
 * the row for the theme and draws the nickname at once, then again when the badge bitmap
 * downloads. It builds the message text as a SpannableString with an optional mention span and one
 * LinkClickSpan per URL match. The listeners passed to bind are stored in fields that the
 * selection menu reads at click time, so the menu acts for the message bound most recently. Self
 * rows, a subclass, lay out the nickname and badge in a different order.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.graphics.Bitmap
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyHolder
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.util.StringUtil
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.chitchat.fragment.room.im.TextMessage
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.chitchat.manager.RoomTipShowManager
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.host.util.common.SpanUtils
import com.ximalaya.ting.android.host.util.view.EmotionUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.myclub.manager.McBadgeManager
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import java.util.UUID
import java.util.regex.Pattern

open class TextMessageHolder : EpoxyHolder() {

    private var mTvUserName: TextView? = null
    /**
     * Sender from the most recent bind. The badge download callback compares against it by
     * identity, so a bitmap that arrives after the holder was rebound to another sender is
     * dropped.
     */
    private var mBoundSender: UserInfo? = null
    private var mIvUserAvatar: UserNameImageView? = null
    private var mTvSendTime: TextView? = null
    protected var mTvContent: TextView? = null
    protected var mTvThx: TextView? = null
    protected var mTipAmount: TextView? = null


    /**
     * Set at the end of each bind and read only when a selection-menu item is clicked, so they
     * belong to the most recent bind.
     */
    protected var mMessageWithdrawListener: Runnable? = null
    protected var mSetMsgNoticeListener: ((CharSequence?) -> Unit)? = null

    protected var mThxClickListener: ((UserInfo?) -> Unit)? = null
    protected var mUserInMsgClickListener: ((UserInfo?) -> Unit)? = null
    /**
     * Ids for the items added in onPrepareActionMode and matched in onActionItemClicked. They must
     * differ from each other and from the ids of the default items that are kept.
     */
    protected val mWithdrawMessageMenuItem = 10000
    protected val mSetNoticeMessageMenuItem = 10001

    override fun bindView(itemView: View) {
        mTvUserName = itemView.findViewById(R.id.chit_tv_nickname)
        mIvUserAvatar = itemView.findViewById(R.id.chit_iv_avatar)
        mTvSendTime = itemView.findViewById(R.id.chit_tv_send_time)
        mTvContent = itemView.findViewById(R.id.chit_tv_content)
        mTvThx = itemView.findViewById(R.id.chit_tv_thx)
        mTipAmount = itemView.findViewById(R.id.chit_tv_tip_amount)
        // Replaces the default selection toolbar on the content view. onCreateActionMode returns
        // true so the menu still opens, and the other callbacks reshape and handle it.
        mTvContent?.customSelectionActionModeCallback = object : ActionMode.Callback {
            override fun onDestroyActionMode(mode: ActionMode?) {
            }

            override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return true
            }

            override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
                return if (menu != null && menu.size() > 0) {
                    // Walks from the last index down because removeItem shifts the later items.
                    // Only items titled 复制 or 全选 survive.
                    for (i in menu.size() - 1 downTo 0) {
                        val item = menu.getItem(i)
                        if ("复制" != item.title && "全选" != item.title) {
                            menu.removeItem(item.itemId)
                        }
                    }
                    // The notice and withdraw items are added after the filter so it cannot remove
                    // them, and only when the current user's roleType is 1.
                    if (RoomStateManager.getInstance().myUserInfo.roleType == 1) {
                        menu.add(Menu.NONE, mSetNoticeMessageMenuItem, Menu.NONE, "设为公告")
                        menu.add(Menu.NONE, mWithdrawMessageMenuItem, Menu.NONE, "撤销")
                    }
                    true
                } else {
                    // A null or empty menu returns false, reporting that nothing was changed.
                    false
                }
            }

            override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
                // Every clicked item, kept default ones included, is traced before it is
                // dispatched.
                XMTraceApi.Trace()
                    .click(66449)
                    .put("roomId", RoomStateManager.getInstance().currentRoomId.toString())
                    .put("item", item?.title?.toString())
                    .put("currPage", "文字聊天室")
                    .put("xmRequestId", UUID.randomUUID().toString())
                    .put("exploreType", "1")
                    .put("isDuplicateView", "2")
                    .createTrace()

                return when {
                    item?.itemId == mWithdrawMessageMenuItem -> {
                        // Runs the withdraw listener stored by the most recent bind; true marks
                        // the click as handled.
                        mMessageWithdrawListener?.run()
                        true
                    }
                    item?.itemId == mSetNoticeMessageMenuItem -> {
                        val msgContent = try {
                            // Sends only the selected part of the text; with start 3 and end 8,
                            // the five characters between them are sent. If the indices are
                            // unusable, for example -1 with no selection or start after end,
                            // subSequence throws and an empty string is sent instead.
                            mTvContent?.text?.subSequence(mTvContent?.selectionStart ?: 0, mTvContent?.selectionEnd ?: 0)?.toString() ?: ""
                        } catch (_: Throwable) {
                            ""
                        }
                        mSetMsgNoticeListener?.invoke(msgContent)
                        // Closes the selection toolbar once the notice text has been handed over.
                        mode?.finish()
                        true
                    }
                    else -> {
                        // Returning false leaves the kept 复制 and 全选 items to the system's own
                        // handling.
                        false
                    }
                }
            }
        }
    }

    /**
     * Must run after bindView, since every view field is null until then and the badge branch
     * dereferences mTvUserName with !!. Each call resets every view state and listener, because
     * the holder may be reused for another message.
     */
    open fun bind(
        message: TextMessage, isDark: Boolean, onUserClickListener: View.OnClickListener,
        withdrawListener: Runnable, msgSetNoticeListener: ((CharSequence?) -> Unit)?,
        thxClick: ((UserInfo?) -> Unit)?, userInMsgClick: ((UserInfo?) -> Unit)?
    ) {
        fitTheme(isDark)
        setContentBackground(isDark)
        val userInfo = message.sender
        mBoundSender = userInfo
        // Draws the name without a badge right away, so the row is not blank while the badge image
        // loads.
        updateNickName(mTvUserName, null, userInfo)
        val iconInfo = userInfo?.badgeInfo
        if (iconInfo != null && iconInfo.icon != null) {
            if (userInfo?.nickName != null) {
                val options = ImageManager.Options()
                options.targetWidth = BaseUtil.dp2px(mTvUserName!!.context, 12f)
                options.targetHeight = BaseUtil.dp2px(mTvUserName!!.context, 12f)
                // Downloads the badge at 12dp square. The callback redraws the nickname only if a
                // bitmap arrived and the holder still shows this same sender object.
                ImageManager.from(mTvUserName!!.context)
                    .downloadBitmap(iconInfo.icon, options) { _, bitmap ->
                        if (bitmap != null && mBoundSender === userInfo) {
                            mTvUserName?.let { updateNickName(it, bitmap, userInfo) }
                        }
                    }
            }
        }
        mIvUserAvatar?.displayUserInfo(userInfo?.logo, userInfo?.nickName ?: "")
        mIvUserAvatar?.setOnClickListener(onUserClickListener)
        mTvSendTime?.text = StringUtil.formatTimeStampNoSeconds(message.timestamp)
        if (mTvContent != null) {
            var msgContent = message.text
            // A null or non-numeric uid gives null, and then no mention span is set even when a
            // range is found.
            val uid = message.uid?.toLongOrNull()
            // -1 means no mention range; the span is set only when both ends are above 0.
            var startRange = -1
            var endRange = -1
            val userY = RoomTipShowManager.getInstance().findUserPosition(message)
            if (userY != null) {
                // Append the mention when the text lacks it and highlight the appended part
                if (!msgContent.contains("@${message.realName}")) {
                    // Example: text "hi" and realName "Bob" give startRange 2, then text "hi @Bob"
                    // and endRange 7. The span therefore covers " @Bob", leading space included.
                    startRange = msgContent.length
                    msgContent = "$msgContent @${message.realName}"
                    endRange = msgContent.length
                } else {
                    // The text already holds the mention, so the range from findUserPosition is
                    // used as given, first to second.
                    startRange = userY.first
                    endRange = userY.second
                }
            }
            val spanMsgContent = SpannableString(msgContent)
            if (uid != null) {
                if (startRange > 0 && endRange > 0) {
                    spanMsgContent.setSpan(UserNameClickSpan(uid, userInMsgClick), startRange, endRange, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
            // Matching runs on the plain string, appended mention included, so the match offsets
            // line up with spanMsgContent. Each match gets its own LinkClickSpan.
            val matcher = mUrlPattern.matcher(msgContent)
            while (matcher.find()) {
                val url = matcher.group()
                val linkStart = matcher.start()
                val linkEnd = matcher.end()
                spanMsgContent.setSpan(LinkClickSpan(url, this), linkStart, linkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // LinkMovementMethod is what routes taps to the ClickableSpans.
            mTvContent?.movementMethod = LinkMovementMethod.getInstance()
            // Emotion conversion runs last, on text that already carries the click spans, and is
            // sized to the content text size in pixels.
            mTvContent?.text = EmotionUtil.getInstance().convertEmotionText2Span(spanMsgContent, (mTvContent?.textSize ?: 0f).toInt())
            mTvContent?.setTag(R.id.chit_item_data, message)
        }
        // The thanks button shows only when a thanks callback was given, the tip for this msgId is
        // not yet thanked, the message uid equals the logged-in uid, and findUserPosition returns
        // a position. Otherwise it is INVISIBLE, which keeps its layout space.
        var showThx = thxClick != null && !RoomTipShowManager.getInstance().isTipThanked(message.msgId)
        showThx = showThx && message.uid == UserInfoManager.getUid().toString() && RoomTipShowManager.getInstance().findUserPosition(message) != null
        mTvThx?.visibility = if (showThx) View.VISIBLE else View.INVISIBLE
        // A null tipAmount becomes -1, so null, zero and negative amounts all hide the label and
        // clear its text.
        val amount = message.tipAmount ?: -1L
        mTipAmount?.let {
            if (amount > 0) {
                it.visibility = View.VISIBLE
                it.text = "$amount"
            } else {
                it.visibility = View.INVISIBLE
                it.text = ""
            }
        }
        // Hides the button at once, records the msgId as thanked, then passes the sender to the
        // callback.
        mTvThx?.setOnClickListener {
            mTvThx?.visibility = View.INVISIBLE
            RoomTipShowManager.getInstance().thxUserTip(message.msgId)
            thxClick?.invoke(userInfo)
        }
        mMessageWithdrawListener = withdrawListener
        mSetMsgNoticeListener = msgSetNoticeListener
        mThxClickListener = thxClick
        mUserInMsgClickListener = userInMsgClick
    }


    /**
     * Open so subclasses can pick another bubble. The base class uses the _white drawable for the
     * dark theme.
     */
    protected open fun setContentBackground(isDark: Boolean) {
        mTvContent?.setBackgroundResource(
            if (isDark) R.drawable.chit_bg_discuss_content_by_others_white else R.drawable.chit_bg_discuss_content_by_others
        )
    }

    private val mUrlPattern =
        Pattern.compile("(http:\\/\\/www\\.|https:\\/\\/www\\.|http:\\/\\/|https:\\/\\/)?[a-z0-9]+([\\-\\.]{1}[a-z0-9]+)*\\.[a-z]{2,5}(:[0-9]{1,5})?(\\/[^\\s]*)?")

    /**
     * Internal so LinkClickSpan can read it when drawing links.
     */
    internal val mLinkColor = McColorUtils.parseColor("#0000FF")


    //自己发的消息
    fun isHolderFromSelfTextMessageHolder(): Boolean {
        // Self rows are the SelfTextMessageHolder subclass; updateNickName uses this check to
        // choose the order of name and badge.
        return this is TextMessageSelfModel.SelfTextMessageHolder
    }

    /**
     * Clears the name first, so it stays empty when the user or nickname is missing. Self rows
     * put the name, a 2dp space, then the badge. Other rows put the badge, the space, then the name. A badge show is
     * traced each time a bitmap is applied, with iconId 0 when there is no badgeInfo.
     */
    fun updateNickName(nickNameView: TextView?, bitmap: Bitmap?, userModel: UserInfo?) {
        nickNameView?.text = ""
        if (nickNameView == null || userModel == null || TextUtils.isEmpty(userModel.nickName)) {
            return
        }
        if (isHolderFromSelfTextMessageHolder()) {
            val spanUtils = SpanUtils.with(nickNameView)
            spanUtils.append(userModel.nickName.toString())
            bitmap?.let {
                // iconId is captured by the click span, so a tap traces and opens the badge dialog
                // for the badge shown by this call.
                var iconId = 0L
                val iconInfo = userModel.badgeInfo
                if (iconInfo != null) {
                    iconId = iconInfo.id.toLong()
                }
                McBadgeManager.getInstance().traceChitListBadgeShow(userModel.userId, iconId)
                spanUtils.appendSpace(BaseUtil.dp2px(BaseApplication.mAppInstance, 2))
                    .appendImage(bitmap, 2)
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            McBadgeManager.getInstance().traceChitListBadgeClick(userModel.userId, iconId)
                            McBadgeManager.getInstance().openBadgeDescDialog(userModel.userId, iconId)
                        }
                    })
            }
            nickNameView.text = spanUtils.create()
        } else {
            val spanUtils = SpanUtils.with(nickNameView)
            bitmap?.let {
                var iconId = 0L
                val iconInfo = userModel.badgeInfo
                if (iconInfo != null) {
                    iconId = iconInfo.id.toLong()
                }
                McBadgeManager.getInstance().traceChitListBadgeShow(userModel.userId, iconId)
                spanUtils.appendImage(bitmap, 2)
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            McBadgeManager.getInstance().traceChitListBadgeClick(userModel.userId, iconId)
                            McBadgeManager.getInstance().openBadgeDescDialog(userModel.userId, iconId)
                        }
                    })
                spanUtils.appendSpace(BaseUtil.dp2px(BaseApplication.mAppInstance, 2))
            }
            spanUtils.append(userModel.nickName.toString())
            nickNameView.text = spanUtils.create()
        }
    }

    /**
     * Sets the name, time and content colors for the dark or light theme; bind calls it first.
     */
    private fun fitTheme(isDarkTheme: Boolean) {
        mTvUserName?.setTextColor(
            ContextCompat.getColor(
                mTvUserName!!.context,
                if (isDarkTheme) R.color.host_color_ffffff_70 else R.color.host_color_333333
            )
        )
        mTvSendTime?.setTextColor(
            ContextCompat.getColor(
                mTvSendTime!!.context,
                if (isDarkTheme) R.color.host_color_white_40 else R.color.host_color_999999
            )
        )
        mTvContent?.setTextColor(
            ContextCompat.getColor(
                mTvUserName!!.context,
                if (isDarkTheme) R.color.chit_white_alpha_88 else R.color.host_color_333333
            )
        )
    }
}
