/*
 * Renders room chat messages as compact danmaku rows in a RecyclerView. Each row shows the
 * sender's nickname in a tinted span. For a text message the nickname is followed by the text with
 * emotion icons, and for a picture message by a picture placeholder; rows for any other message
 * type are hidden. Tapping a row always records a click trace. Unless setBlockDanmakuClick(true)
 * was called, the tap then opens DiscussFragment from the host fragment with the room's shortcut
 * comments.
 */
package com.ximalaya.chitchat.fragment.room.im

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.calvotix.ting.android.host.adapter.from_himalaya.BaseRecyclerAdapter
import com.calvotix.ting.android.host.adapter.from_himalaya.CommonRecyclerViewHolder
import com.calvotix.ting.android.host.fragment.BaseFragment2
import com.calvotix.ting.android.host.view.UserNameImageView
import com.ximalaya.chitchat.manager.RoomStateManager
import com.ximalaya.chitchat.manager.RoomTipShowManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.view.EmotionUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class VerticalDanmakuAdapter(val mHostFra: BaseFragment2, data: List<ImMessage>) :
    BaseRecyclerAdapter<ImMessage>(mHostFra.context, data) {
    override fun getConvertViewId(viewType: Int): Int {
        return R.layout.chit_item_vertical_danmaku
    }

    /**
     * Written only by setBlockDanmakuClick. onClick checks it after the trace is created, so
     * blocked taps are still logged.
     */
    private var mBlockDanmakuClick :Boolean = false

    override fun convert(holder: CommonRecyclerViewHolder, danmaku: ImMessage, position: Int) {
        // Rows are recycled, and the else branch below may have hidden this view for an earlier
        // item, so it is made visible again first.
        holder.itemView.visibility = View.VISIBLE
        val avatar = holder.getView<UserNameImageView>(R.id.chit_iv_danmaku_avatar)
        avatar.visibility = View.GONE
        // With no sender this is only the full-width colon.
        val content = (danmaku.sender?.nickName ?: "") + "："
        val text = holder.getView<TextView>(R.id.chit_tv_danmaku_message)
        // Messages sent by the local user wrap the actual message
        val message = if (danmaku is SelfSendMessage) danmaku.message else danmaku
        val tag = holder.getView<ImageView>(R.id.chit_iv_danmaku_tip)
        tag.visibility = View.GONE
        val builder = SpannableStringBuilder(content)
        val color = ToolUtil.getCtx().resources.getColor(R.color.chit_b5b2ff)
        // INCLUSIVE_EXCLUSIVE keeps text appended at the end outside the span. For nickname "Ann",
        // content "Ann：" has length 4 and only positions 0..4 get the tint.
        builder.setSpan(ForegroundColorSpan(color), 0, content.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if (message is TextMessage) {
            // Clears the picture icon that a recycled row may still carry from a PicMessage.
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

            var textContent = message.text
            val similarMessage = RoomTipShowManager.getInstance()
                .findUserPosition(message)
            // The @realName suffix is added only when findUserPosition finds a match and the text
            // does not already contain it. For example, "hi" with realName "Bo" becomes "hi @Bo",
            // and "hi @Bo" stays unchanged.
            if (similarMessage != null) {
                if (!textContent.contains("@" + message.realName)) {
                    textContent = "$textContent @${message.realName}"
                }
            }

            // Emotion codes in the text are turned into image spans sized at 14dp.
            builder.append(EmotionUtil.getInstance()
                .convertEmotionText2Span(textContent, BaseUtil.dp2px(mContext, 14f)))
            text.text = builder
        } else if (message is PicMessage) {
            text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.chit_ic_danmaku_picture, 0)
            builder.append("发送了图片")
            text.text = builder
        } else {
            // Hidden rows still reach setClickListener below.
            holder.itemView.visibility = View.GONE
        }
        // Called for every row, hidden ones included.
        setClickListener(holder.convertView, danmaku, holder, position)
    }


    override fun onClick(view: View, model: ImMessage, position: Int, holder: CommonRecyclerViewHolder) {
        // The traced content is read from the row's TextView, so it includes the nickname prefix
        // and any appended mention.
        XMTraceApi.Trace()
            .click(48790)
            .put("currPage", "房间详情页")
            .put("roomId", RoomStateManager.getInstance().currentRoomId.toString())
            .put("content", (holder.getView(R.id.chit_tv_danmaku_message) as TextView).text?.toString())
            .createTrace()

        if (mBlockDanmakuClick) {
            return
        }
        // Null when the room info, its decoration or the shortcut list is absent; the value is
        // passed on as is.
        val quickDiscuss: List<String>? = RoomStateManager.getInstance().roomInfo?.decoration?.commentTextShortcuts
        val fra = DiscussFragment.newInstance(quickDiscuss, false)
        mHostFra.startFragment(fra, R.anim.chit_fade_in, R.anim.chit_fade_out)
    }

    fun setBlockDanmakuClick(blockDanmakuClick :Boolean) {
        mBlockDanmakuClick = blockDanmakuClick
    }
}
