/*
 * Shows a feedback card with up to three timbre options, taken from curCardDetail, and an action
 * button. Every option pick and the button lead into one select listener. That listener either
 * opens a switch-timbre dialog or shows a toast. It then records the album and the current timbre
 * with TimbreSelectManager, closes the card and sends a click trace. While the card is bound, a
 * state listener closes the card when TimbreSelectStateManager reports a change for this card's
 * track. onInflateView must run before bindData so that the views exist.
 */
package com.ximalaya.ting.android.host.socialModule.talkcard

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView

import androidx.core.widget.TextViewCompat

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.play.TimbreSelectManager
import com.ximalaya.ting.android.host.manager.play.TimbreSelectStateManager
import com.ximalaya.ting.android.host.manager.play.timelinecard.PlayTimelineUtil
import com.ximalaya.ting.android.host.model.play.TimbreCardDetail
import com.ximalaya.ting.android.host.model.play.TimbreSelectOption
import com.ximalaya.ting.android.host.socialModule.view.ITimbreItemSelectListener
import com.ximalaya.ting.android.host.socialModule.view.TimbreCardFeedbackItem
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.xmtrace.XMTraceApi

class TimbreCardComponent(viewStubId: Int) : BaseInteractiveCardComponent<TimbreCardDetail, TimbreCardComponent.ITimbreCardEventListener>(viewStubId) {

    private var mHostTvTitle: TextView? = null
    private var mTimbreItem1: TimbreCardFeedbackItem? = null
    private var mTimbreItem2: TimbreCardFeedbackItem? = null
    private var mTimbreItem3: TimbreCardFeedbackItem? = null

    private var mTvActionBtn: TextView? = null

    /**
     * Added in bindData and removed in onFragmentDestroy. Changes reported for any other track id
     * are ignored.
     */
    private val mListener = object : TimbreSelectStateManager.ITimbreStateListener {
        override fun onTimbreStateChanged(trackId: Long) {
            if (trackId == mTrackId) {
                PlayTimelineCardActionRecordManager.onCardCloseByUser(curCard, false, false)
            }
        }
    }

    override fun onInflateView(v: View) {
        findViews()
    }

    private fun findViews() {
        mView?.background = XCardBgDrawable()
        // The 4dp right and bottom padding matches the margin where XCardBgDrawable paints its
        // offset back layer, so content stays on the front face.
        mView?.setPadding(0, 0, BaseUtil.dp2px(BaseApplication.mAppInstance, 4F), BaseUtil.dp2px(BaseApplication.mAppInstance, 4F))

        mHostTvTitle = mView?.findViewById(R.id.host_tv_title)


        mTimbreItem1 = mView?.findViewById(R.id.main_timbre_item_1)
        mTimbreItem2 = mView?.findViewById(R.id.main_timbre_item_2)
        mTimbreItem3 = mView?.findViewById(R.id.main_timbre_item_3)

        mTvActionBtn = mView?.findViewById(R.id.host_tv_action)
    }

    override fun bindData() {
        curCardDetail?.let {
            // The listener is added only when card detail exists, and it is added again on each
            // such bindData call.
            TimbreSelectStateManager.addListener(mListener)

            // Options are read by fixed index 0..2. A null list or a missing entry gives the
            // item null.
            mTimbreItem1?.setItemData(it.options?.getOrNull(0))
            mTimbreItem2?.setItemData(it.options?.getOrNull(1))
            mTimbreItem3?.setItemData(it.options?.getOrNull(2))

            // All three items share one listener, so every option ends in the same handling as the
            // action button.
            mTimbreItem1?.setListener(mItemSelectListener)
            mTimbreItem2?.setListener(mItemSelectListener)
            mTimbreItem3?.setListener(mItemSelectListener)
        }

        mHostTvTitle?.let {
            it.text = getCardTitle()
        }

        mTvActionBtn?.let {
            it.setOnClickListener {
                // A null option takes the dialog branch and gives the trace its fixed button label
                // instead of a rating.
                mItemSelectListener.onOptionSelected(null)
            }
            it.setTextColor(mCommentHighlightColor)
            TextViewCompat.setCompoundDrawableTintList(it, ColorStateList.valueOf(mCommentHighlightColor))
        }
    }

    private val mItemSelectListener = object : ITimbreItemSelectListener {
        override fun onOptionSelected(item: TimbreSelectOption?) {
            val curSound = mSoundInfo?.trackInfo2TrackM()
            // Null, from the action button, or an option flagged isSwitch opens the switch dialog.
            // Any other option only shows a success toast.
            if (item == null || item.isSwitch) {
                showSwitchTimbreDialog()
            } else {
                CustomToast.showSuccessToast("感谢反馈")
            }
            TimbreSelectManager.saveTimbreSelectViewSelectedAlbumId(curSound?.album?.albumId)
            // getCurPlayTimbre gives null unless the player's current sound has this id. A missing
            // sound falls back to id 0.
            TimbreSelectManager.saveTimbreSelectViewSelectedTimbre(getCurPlayTimbre(curSound?.dataId ?: 0))

            // The card is closed after every pick, whichever branch ran.
            PlayTimelineCardActionRecordManager.onCardCloseByUser(curCard, false, false)

            traceCardItemCard(item)
        }
    }

    private fun traceCardItemCard(item: TimbreSelectOption?) {
        // Values such as trackId and playStatus are read when the click happens. playStatus
        // reflects whether the player is playing at that moment.
        XMTraceApi.Trace()
                .click(49132)
                .put("currPage", statCurPage)
                .put("cardType", PlayTimelineUtil.getCardTag(curCard))
                .put("status", "未投票")
                .put("themeId", with(PlayTimelineUtil) { curCard.getThemeId() }.toString())
                .put("Satisfied", if (item == null) {
                    "去反馈"
                } else {
                    // Only reached for a non-null option, so a rating label is always sent for
                    // real options.
                    getStatisfied(item)
                })
                .put("timbreName", getCurPlayTimbre(mTrackId))
                .put("trackId", mTrackId.toString())
                .put("albumId", mAlbumId.toString())
                .put("playStatus", if (XmPlayerManager.getInstance(ToolUtil.getCtx()).isPlaying) {
                    "播放"
                } else {
                    "暂停"
                })
                .put("xmRequestId", curCard?.xmRequestId)
                .createTrace()
    }

    /**
     * Types 0 and 1 get their own labels. Every other value, including unknown or negative types,
     * gets the third label.
     */
    private fun getStatisfied(item: TimbreSelectOption): String {
        return when (item.type) {
            0 -> "好"
            1 -> "中"
            else -> "差"
        }
    }

    private fun showSwitchTimbreDialog() {
        try {
            // Any exception from routing, the cast or showing the dialog is caught and printed.
            // The card is still closed and traced by the caller.
            val actionRouter = Router.getActionRouter("main") as MainActionRouter?
            val dialog = actionRouter?.fragmentAction?.newChooseTrackSoundEffectAIDialogX(mSoundInfo)

            // The dialog is shown only when both the fragment's child manager and the dialog
            // exist. Otherwise the call does nothing.
            mFragment?.childFragmentManager?.let {
                if (dialog != null) {
                    dialog.show(it, javaClass.simpleName)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setThemeColor(backgroundColor: Int, foregroundColor: Int) {
        super.setThemeColor(backgroundColor, foregroundColor)
        // Reads mCommentHighlightColor after super has run, the same way bindData does, so a theme
        // change after binding reaches the button text and icon tint.
        mTvActionBtn?.let {
            it.setTextColor(mCommentHighlightColor)
            TextViewCompat.setCompoundDrawableTintList(it, ColorStateList.valueOf(mCommentHighlightColor))
        }
    }

    override val packUpType: String
        get() = "close"

    override fun cardBizType(): Int {
        return 10
    }

    override fun getCardTitle(): String {
        curCardDetail?.let {
            // A null title gives an empty string, and so does missing card detail.
            return it.title ?: ""
        }
        return ""
    }

    override fun handleCardClick() {

    }

    override fun onFragmentDestroy() {
        TimbreSelectStateManager.removeListener(mListener)
    }

    override fun canTraceClick(): Boolean {
        return false
    }

    companion object {
        /**
         * Returns null when there is no player or current sound, or when that sound's dataId
         * differs from trackId.
         */
        fun getCurPlayTimbre(trackId: Long): String? {
            val player = XmPlayerManager.getInstance(ToolUtil.getCtx())
            val sound = player?.getCurrSoundIgnoreKind(false)
            if (sound != null && sound.dataId == trackId) {
                return sound.curTtsTrackTimbreType
            }
            return null
        }
    }

    interface ITimbreCardEventListener : BaseInteractiveCardComponent.ICardBaseEventListener<TimbreCardDetail>
}
