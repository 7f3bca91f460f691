/*
 * Renders a talk card on the play page in one of two layouts: an xplay layout when fromXPlay is
 * set, which can show a picture from the card detail, and a non-xplay layout with author and user
 * avatars, a count label and a rotating comment list. After inflation, findViews, initViews and
 * setClickListener run in that order. bindData then fills the views from mCurCardDetail, mCurCard
 * and the author info that setTimelineCardList stored. A click first goes to the injected
 * ITalkCardEventListener; unless it returns true, a talk panel fragment is opened through the
 * "main" action router. Opening and closing the panel both go through
 * handleTalkDetailPageShow/Hide, which the lazily built state listener also calls, so the base
 * class gets its show/hide notices from one place.
 */
package com.ximalaya.ting.android.host.socialModule.talkcard

import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.framework.util.OneClickHelper
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.play.timelinecard.PlayTimelineCardManager
import com.ximalaya.ting.android.host.manager.play.timelinecard.PlayTimelineUtil
import com.ximalaya.ting.android.host.model.play.CommentModel
import com.ximalaya.ting.android.host.model.play.PlayTimelineCard
import com.ximalaya.ting.android.host.model.play.PlayingSoundInfo
import com.ximalaya.ting.android.host.model.play.TalkCardDetail
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.host.util.ui.DrawableUtil
import com.ximalaya.ting.android.host.util.view.EmotionUtil
import com.ximalaya.ting.android.host.util.view.ViewStatusUtil
import com.ximalaya.ting.android.host.view.text.XmTextSwitcher
import com.ximalaya.ting.android.xmtrace.XMTraceApi

import kotlin.LazyThreadSafetyMode

class TalkCardComponent(viewStubId: Int) : BaseInteractiveCardComponent<TalkCardDetail, TalkCardComponent.ITalkCardEventListener>(viewStubId) {

    //region  成员变量

    private var mReversePackUpIcon = false
    private var mIvAuthorAvatar: ImageView? = null
    private var mTalkCardIcon: TextView? = null
    private var mIvUserAvatar: ImageView? = null
    private var mTvAuthorName: TextView? = null
    private var mTvCommentCount: TextView? = null
    private var mTvTitle: TextView? = null
    private var mTvCommentData: TextView? = null
    private var mTvCommentLike: TextView? = null
    private var mVCommentDivider: View? = null
    private var mVInputBar: View? = null
    private var mSendCommentGroup: Group? = null
    private var mTvSendCommentBtn: TextView? = null
    private var mTvPickUp: TextView? = null
    private var mIvClose: ImageView? = null
    private var mLockScreenSlide: ImageView? = null
    private var mCommentTextSwitcher: XmTextSwitcher? = null
    private var mAuthorInfo: PlayingSoundInfo.UserInfo? = null
    /**
     * Set to true only when bindData has put comment text into the switcher on the non-xplay
     * layout; onShow restarts switching only when it is true.
     */
    private var mNeedSwitchComment: Boolean = false
    /**
     * Built on first use with no locking, so it is meant for a single thread. The same instance is
     * handed to every listener call, so an outside handler that calls onShow/onHide reaches the
     * same page-state handling as the built-in panel.
     */
    private val mTalkDetailFragmentStateListener: ITalkDetailFragmentStateListener by lazy(LazyThreadSafetyMode.NONE) {
        object : ITalkDetailFragmentStateListener {
            override fun onShow() {
                handleTalkDetailPageShow()
            }

            override fun onHide() {
                handleTalkDetailPageHide()
            }
        }
    }

    // xplay picture状态
    private var mTvSendCommentHasPicture: TextView? = null
    private var mIvTalkPicture: ImageView? = null
    private var mIvPlaceholderForTalkPicture: ImageView? = null
    private var mTvTalkTitleHasPicture: TextView? = null

    //endregion

    //region  外部方法

    override val packUpType: String get() {
        return "pick"
    }

    fun setReversePackUpIcon(reverse: Boolean) {
        mReversePackUpIcon = reverse
    }

    /**
     * Views are recolored only while the card is visible. A hidden card gets its colors on the
     * next bindData, which calls setBtnIconTintColor again.
     */
    override fun setThemeColor(backgroundColor: Int, foregroundColor: Int) {
        super.setThemeColor(backgroundColor, foregroundColor)
        if (isVisible()) {
            setTitle()
            setBtnIconTintColor(backgroundColor)
        }
    }

    override fun setTimelineCardList(soundInfo: PlayingSoundInfo?) {
        // These are stored before the super call so they are already in place for whatever the
        // base does with the sound info. A null soundInfo leaves both ids at 0 and the author
        // null, so the author name falls back to an empty string.
        mTrackId = soundInfo?.trackInfo?.trackId ?: 0
        mAlbumId = soundInfo?.albumInfo?.albumId ?: 0
        mAuthorInfo = soundInfo?.userInfo
        super.setTimelineCardList(soundInfo)
    }

    //endregion

    //region  主题色设置

    fun setCommentBtnBackgroundColor(color: Int) {
        // Refreshes the title and button colors like setThemeColor, but leaves the base class's
        // stored colors as they are.
        if (isVisible()) {
            setTitle()
            //设置按钮icon等颜色
            setBtnIconTintColor(color)
        }
    }

    override fun onShow() {
        // bindData stops the switcher and clears the flag on every bind, so this resumes rotation
        // only for comments from the latest bind.
        if (mNeedSwitchComment) {
            mCommentTextSwitcher?.startSwitch()
        }
    }

    private fun setBtnIconTintColor(color: Int) {
        // On xplay this tints whichever send button is visible, the picture variant or the plain
        // one, setting its text and compound drawables to mCommentHighlightColor. On the non-xplay
        // layout the title gets a fixed dark color, and the send button and talk icon follow the
        // theme background color.
        if (fromXPlay) {
            // In this branch the visibility check already shows that the view is non-null before
            // the !! is reached.
            if (mTvSendCommentHasPicture?.visibility == View.VISIBLE) {
                mTvSendCommentHasPicture?.setTextColor(mCommentHighlightColor)
                TextViewCompat.setCompoundDrawableTintList(
                    mTvSendCommentHasPicture!!,
                    ColorStateList.valueOf(mCommentHighlightColor)
                )
            } else {
                mTvSendCommentBtn?.setTextColor(mCommentHighlightColor)
                TextViewCompat.setCompoundDrawableTintList(
                    mTvSendCommentBtn!!,
                    ColorStateList.valueOf(mCommentHighlightColor)
                )
            }
        } else {
            //老版本
            mTvTitle?.setTextColor(
                ContextCompat.getColor(
                    ToolUtil.getCtx(),
                    R.color.host_color_333333
                )
            )
            mTvSendCommentBtn?.setTextColor(Color.WHITE)
            // mutate() keeps the filter on this view's own copy of the background drawable, not on
            // the drawable state shared with other views loaded from the same resource. SRC_IN
            // keeps the shape's alpha and replaces its colors with the theme color.
            mTvSendCommentBtn?.background?.mutate()?.colorFilter =
                PorterDuffColorFilter(mThemeBackgroundColor, PorterDuff.Mode.SRC_IN)

            // A new drawable is built on each call, with a 4dp radius on the first and last of the
            // four corner arguments and 0 on the other two.
            mTalkCardIcon?.background = DrawableUtil.GradientDrawableBuilder()
                .color(mThemeBackgroundColor)
                .cornerRadius(
                    BaseUtil.dp2pxReturnFloat(mContext, 4f),
                    0f,
                    0f,
                    BaseUtil.dp2pxReturnFloat(mContext, 4f)
                ).build()

            mCommentTextSwitcher?.setTextColor(
                ContextCompat.getColor(
                    ToolUtil.getCtx(),
                    R.color.host_color_textColorAlpha09
                )
            )
        }
    }

    //endregion


    override fun onInflateView(mView: View) {
        // The order matters: initViews and setClickListener use the fields that findViews assigns.
        // A view missing from the layout stays null and is skipped through safe calls.
        findViews()
        initViews()
        setClickListener()
    }

    override fun cardBizType(): Int {
        return 2
    }

    //region  视图初始化

    private fun findViews() {
        // When mView is null, every field stays null and later view calls do nothing. On xplay the
        // root gets XCardBgDrawable and 4dp of padding on the right and bottom.
        mView?.let {
            if (fromXPlay) {
                it.background = XCardBgDrawable()
                it.setPadding(0, 0, BaseUtil.dp2px(BaseApplication.mAppInstance, 4f), BaseUtil.dp2px(BaseApplication.mAppInstance, 4f))
            }
            mIvAuthorAvatar = it.findViewById(R.id.host_iv_author_avatar)
            mTalkCardIcon = it.findViewById(R.id.host_tv_talk_icon)
            mIvUserAvatar = it.findViewById(R.id.host_iv_user_avatar)
            mTvAuthorName = it.findViewById(R.id.host_tv_author_name)
            mTvCommentCount = it.findViewById(R.id.host_tv_comment_count)
            mTvTitle = it.findViewById(R.id.host_tv_title)
            mTvCommentData = it.findViewById(R.id.host_tv_comment_data)
            mTvCommentLike = it.findViewById(R.id.host_tv_comment_like)
            mVCommentDivider = it.findViewById(R.id.host_v_comment_divider)
            mVInputBar = it.findViewById(R.id.host_v_input_bar_bg)
            mIvClose = it.findViewById(R.id.host_iv_close)
            mTvPickUp = it.findViewById(R.id.host_iv_pack_up)
            mCommentTextSwitcher = it.findViewById(R.id.host_text_switcher_comment)
            mTvSendCommentBtn = it.findViewById(R.id.host_tv_send_comment)
            mSendCommentGroup = it.findViewById(R.id.host_talk_card_send_comment_group)
            mLockScreenSlide = it.findViewById(R.id.host_lock_screen_slide_unlock)
            // Only the end drawable of the pack-up view is replaced, with the down icon; otherwise
            // the icon from the layout stays.
            if (mReversePackUpIcon) {
                mTvPickUp?.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.host_pack_up_icon_down,
                    0
                )
            }
            // xplay picture状态
            mIvPlaceholderForTalkPicture = it.findViewById(R.id.host_iv_placeholder_for_talk_picture)
            mIvTalkPicture = it.findViewById(R.id.host_iv_talk_picture)
            mTvTalkTitleHasPicture = it.findViewById(R.id.host_tv_picture_talk_title)
            mTvSendCommentHasPicture = it.findViewById(R.id.host_tv_picture_send_comment)
        }
    }

    private fun initViews() {
        // The switcher calls this factory once for each child it needs. Each child is inflated
        // from the xplay or default item layout against the switcher without attaching, because
        // the switcher adds the child itself. The theme background color is applied only when the
        // inflated root is a TalkCardCommentTextView, and it is read when the child is created.
        mCommentTextSwitcher?.setFactory {
            var textView: TalkCardCommentTextView? = null
            val inflate = LayoutInflater.from(mContext).inflate(
                if (fromXPlay)
                    R.layout.host_layout_xplay_talk_card_comment
                else R.layout.host_layout_talk_card_comment, mCommentTextSwitcher, false
            )

            if (inflate is TalkCardCommentTextView) {
                textView = inflate
            }

            textView?.setTextColor(mThemeBackgroundColor)

            inflate
        }
    }

    //endregion

    //region  事件监听

    private fun setClickListener() {
        val onClickListener = View.OnClickListener listener@{
            // OneClickHelper can reject a click, and a rejected click does nothing at all. The
            // count, title and switcher branches all open the card the same way and differ only in
            // the stat id they send.
            if (!OneClickHelper.getInstance().onClick(it)) {
                return@listener
            }
            if (it == mTvCommentCount) {
                traceCardClick()
                handleCardClick()
                //统计
                statClick(47611)
            } else if (it == mTvTitle) {
                traceCardClick()
                handleCardClick()
                //统计
                statClick(47607)
            } else if (it === mCommentTextSwitcher) {
                traceCardClick()
                handleCardClick()
                //统计
                statClick(47609)
            } else if (it == mTvSendCommentBtn || it == mVInputBar || it == mTvSendCommentHasPicture) {
                // region playPage添加发表观点
                if (mCardEventListener?.onInputBarClick(
                        mCurCardDetail,
                        mCurCard,
                        mTalkDetailFragmentStateListener
                    ) != true
                ) {
                    // The listener gets the first chance. Only when it does not return true does
                    // the built-in panel open, with the input method requested.
                    showTalkDetailFragment(true)
                }
                // The plain send button on xplay sends its own trace with the button text, card
                // tag and theme id. The input bar and the picture send button, and every click on
                // the non-xplay layout, go through statClick instead. Both paths end with
                // traceCardClick.
                if (fromXPlay && it == mTvSendCommentBtn) {
                    // xplay 打点逻辑
                    XMTraceApi.Trace()
                        .click(53647)
                        .put("currPage", statCurPage)
                        .put("cardType",
                            PlayTimelineUtil.getCardTag(mCurCard))
                        .put("Item",
                            mTvSendCommentBtn?.text?.toString())
                        .put("themeId",
                            with(PlayTimelineUtil) { mCurCard.getThemeId() }.toString())
                        .createTrace()
                } else {
                    //统计
                    statClick(47613)
                }
                //endregion
                traceCardClick()
            } else if (it == mIvClose) {
                //统计
                statClick(47615)
                // Records a close made by the user for the current card, passing false and whether
                // the card is on the xplay page.
                PlayTimelineCardActionRecordManager.onCardCloseByUser(mCurCard, false, isFromXPlayPage())
            } else if (it == mTvPickUp) {
                PlayTimelineCardActionRecordManager.pickUp(mCurCard)
            }
        }
        // One listener is shared by all eight views. It picks its branch by comparing the clicked
        // view with the fields, so a null field simply never matches.
        mVInputBar?.setOnClickListener(onClickListener)
        mTvCommentCount?.setOnClickListener(onClickListener)
        mTvTitle?.setOnClickListener(onClickListener)
        mCommentTextSwitcher?.setOnClickListener(onClickListener)
        mTvSendCommentBtn?.setOnClickListener(onClickListener)
        mTvSendCommentHasPicture?.setOnClickListener(onClickListener)
        mTvPickUp?.setOnClickListener(onClickListener)
        mIvClose?.setOnClickListener(onClickListener)
    }

    //endregion


    override fun handleCardClick() {
        // Uses the same delegation as the input bar, but the fallback panel opens without the
        // input method.
        if (mCardEventListener?.onTalkCardClick(
                mCurCardDetail,
                mCurCard,
                mTalkDetailFragmentStateListener
            ) != true
        ) {
            showTalkDetailFragment(false)
        }
    }

    private fun showTalkDetailFragment(showInputMethod: Boolean) {
        // Nothing opens without a current card. A null router, a null fragmentAction or a null
        // fragment also ends the call quietly, with no show notice.
        val curCard = mCurCard ?: return
        try {
            val mainActionRouter: MainActionRouter? =
                Router.getActionRouter("main")
            val talkPanelFragment = mainActionRouter?.fragmentAction?.newTalkPanelFragment(
                mTrackId,
                curCard.talkId,
                9,
                showInputMethod,
                0
            ) ?: return
            // When the panel finishes, the hide handling runs so that the base class and style-B
            // reload see the close; the callback's arguments are not used.
            talkPanelFragment.setCallbackFinish { fragment, data, extra ->
                handleTalkDetailPageHide()
            }
            // On xplay, a timeline card fragment is started with false, this card's biz type and
            // the card's bizId (0 when the card is absent), before the talk panel is started.
            if (fromXPlay) {
                (Router.getActionRouter("main") as? MainActionRouter)?.functionAction?.startTimelineCardFragmentOnPlayPage(
                    false,
                    cardBizType(),
                    mCurCard?.bizId ?: 0
                )
            }
            (Router.getActionRouter("main") as? MainActionRouter)
                ?.functionAction
                ?.startFragmentOnPlayPage(talkPanelFragment)
            // This runs only after the start call returns. If routing or starting throws, the
            // exception is printed and swallowed, and the show notice is skipped.
            handleTalkDetailPageShow()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun handleTalkDetailPageShow() {
        onDetailPageShow()
    }

    internal fun handleTalkDetailPageHide() {
        onDetailPageHide()
        // Only for a detail with style "B" is the current talk card detail reloaded after the
        // panel closes; a null detail or another style only gets the hide notice.
        if (mCurCardDetail?.style?.equals("B") == true) {
            //对于新样式卡片，从详情页回来时刷新卡片
            PlayTimelineCardManager.reloadCurTalkCardDetail()
        }
    }

    private fun setViewVisibility(view: View?, visibility: Int) {
        // Null views are skipped, and visibility is written only when it changes.
        view ?: return
        if (view.visibility != visibility) {
            view.visibility = visibility
        }
    }

    fun isAnimating(): Boolean {
        // View.getAnimation covers only the legacy view Animation attached to the card, so
        // property animators do not count here.
        return mView?.visibility == View.VISIBLE && mView?.animation != null
    }

    private fun setTitle() {
        // Both title views get the same text, so switching between the picture and text layouts
        // needs no separate title update.
        mTvTitle?.text = getCardTitle()
        mTvTalkTitleHasPicture?.text = getCardTitle()
    }

    override fun bindData() {
        //region  form pic
        val url = mCurCardDetail?.watchingContent?.firstOrNull {
            it?.nodeType == "IMAGE"
        }?.metas?.getOrNull(0)?.url

        // The non-xplay layout never enters picture mode, whatever the detail holds.
        val hasPicture = fromXPlay && url.isNullOrEmpty().not()

        //新样式（B）卡片
        val shouldShowPickUp =
            mCurCardDetail?.style == "B"

        if(hasPicture){
            // Picture mode hides the five text views and shows the four picture views; the else
            // branch does the reverse.
            ViewStatusUtil.setVisible(View.GONE,
                mTvTitle,
                mTvCommentData,
                mTvCommentLike,
                mVCommentDivider,
                mTvSendCommentBtn)

            ViewStatusUtil.setVisible(View.VISIBLE,
                mIvTalkPicture,
                mIvPlaceholderForTalkPicture,
                mTvTalkTitleHasPicture,
                mTvSendCommentHasPicture)

            // The placeholder is hidden only when a bitmap arrives, so a failed load leaves it on
            // screen. The default image argument is -1.
            ImageManager.from(mContext)
                .displayImage(mIvTalkPicture, url, -1) { _, bitmap ->
                    if (bitmap != null) {
                        mIvPlaceholderForTalkPicture?.visibility = View.GONE
                    }
                }
        }else{
            ViewStatusUtil.setVisible(View.VISIBLE,
                mTvTitle,
                mTvCommentData,
                mTvCommentLike,
                mVCommentDivider,
                mTvSendCommentBtn)

            ViewStatusUtil.setVisible(View.GONE,
                mIvTalkPicture,
                mIvPlaceholderForTalkPicture,
                mTvTalkTitleHasPicture,
                mTvSendCommentHasPicture)
        }
        //endregion

        setTitle()

        if (!fromXPlay) {
            // A sourceType of 1 shows a fixed name; any other value shows the author nickname, or
            // an empty string when the author is null.
            mTvAuthorName?.text =
                if (mCurCardDetail?.sourceType == 1) "示例电台" else (mAuthorInfo?.nickname
                    ?: "")
            ImageManager.from(mContext)
                .displayImage(
                    mIvAuthorAvatar,
                    mAuthorInfo?.smallLogo,
                    R.drawable.host_ic_avatar_default
                )
            // The second avatar shows the logged-in user's small logo, with the default avatar as
            // the fallback image.
            val user = UserInfoMannage.getInstance().getUser()
            val mobileSmallLogo = user?.mobileSmallLogo
            mIvUserAvatar?.run {
                ImageManager.from(mContext)
                    .displayImage(this, mobileSmallLogo, R.drawable.host_ic_avatar_default)
            }

            //新观点、共评论数量
            val newCount = mCurCardDetail?.talk?.newCount ?: 0
            val totalCount = mCurCardDetail?.talk?.totalCount ?: 0
            // newCount above 3 takes priority, and both numbers cap at "99+". For example,
            // newCount 5 gives "5条新观点"; newCount 2 with totalCount 150 gives "99+条观点"; 0 and 0
            // give "", and the label then turns INVISIBLE, so it still keeps its layout space.
            val commentCount = when {
                newCount > 3 -> {
                    "${if (newCount <= 99) newCount else "99+"}条新观点"
                }

                totalCount > 0 -> {
                    "${if (totalCount <= 99) totalCount else "99+"}条观点"
                }

                else -> ""
            }

            setViewVisibility(
                mTvCommentCount,
                if (commentCount.isEmpty()) View.INVISIBLE else View.VISIBLE
            )
            mTvCommentCount?.text = commentCount

            //调整一下头像距离顶部的距离
            (mIvAuthorAvatar?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                // Style B gets 18dp for the avatar top margin and for the bottom padding; other
                // styles get 20dp.
                it.topMargin = BaseUtil.dp2px(
                    BaseApplication.mAppInstance,
                    if (shouldShowPickUp) 18f else 20f
                )
            }

            //调整一下卡片底部的距离
            mView?.run {
                this.setPadding(
                    this.paddingLeft,
                    this.paddingTop,
                    this.paddingRight,
                    if (shouldShowPickUp) {
                        BaseUtil.dp2px(BaseApplication.mAppInstance, 18f)
                    } else {
                        BaseUtil.dp2px(BaseApplication.mAppInstance, 20f)
                    }
                )
            }
        }

        //按钮颜色
        setBtnIconTintColor(mThemeBackgroundColor)

        // Rotation is stopped and the flag cleared on every bind, so comments from an earlier card
        // do not keep switching; the flag is set again only when new comments exist.
        mNeedSwitchComment = false
        mCommentTextSwitcher?.stopSwitch()

        if(!fromXPlay) {
            // On the non-xplay layout the switcher is managed only for style B; for other styles
            // its visibility is not touched here.
            if (mCurCardDetail?.style == "B") {
                val commentList = getCommentList()
                if (commentList.isNullOrEmpty()) {
                    setViewVisibility(mCommentTextSwitcher, View.GONE)
                } else {
                    //切换评论列表
                    val commentListStr = commentList.map { comment ->
                        "听友${comment.nickname}说：${comment.content}"
                    }
                    mCommentTextSwitcher?.run {
                        if (commentListStr.size == 1) {
                            //静态展示
                            setCurrentText(commentListStr[0])
                        } else {
                            setHintListData(commentListStr)
                            startSwitch(true)
                        }
                        mNeedSwitchComment = true
                    }
                    setViewVisibility(mCommentTextSwitcher, View.VISIBLE)
                }
            }
        }else{
            // On xplay this runs only when the picture is hidden. With no opinion, the like count
            // and divider are hidden, and the data line shows a fixed quote for totalCount 0 or
            // less, or the formatted count plus "个观点", for example for 12. With an opinion,
            // "@nickname：content" is converted to emotion spans at the line's current text size.
            if(mIvTalkPicture?.visibility != View.VISIBLE){
                val opinion = mCurCardDetail?.opinion
                if (opinion == null) {
                    ViewStatusUtil.setVisible(View.GONE, mTvCommentLike, mVCommentDivider)
                    val totalCount = mCurCardDetail?.talk?.totalCount?.toInt() ?: 0
                    mTvCommentData?.text = if (totalCount <= 0) "“ 讨论是思考的开始 ”"
                    else StringUtil.getFriendCommentCountNewWithZero(totalCount) + "个观点"
                } else {
                    ViewStatusUtil.setVisible(View.VISIBLE, mTvCommentLike, mVCommentDivider)
                    mTvCommentData?.run {
                        mTvCommentData?.text = EmotionUtil.getInstance()
                            .convertEmotionText2Span(
                                "@" + opinion.nickname + "：" + opinion.content,
                                this.textSize.toInt()
                            )
                    }
                    mTvCommentLike?.text = StringUtil.getFriendCommentCountNewWithZero(
                        opinion.likes
                    )
                }
            }
        }

        // 卡片曝光
        PlayTimelineCardActionRecordManager.recordTalkCardShow(
            with(PlayTimelineUtil) { mCurCard.getThemeId() }
        )

        //设置一下高度
        mView?.post {
            mHeightChangeListener?.invoke(mView?.height ?: 0)
        }
    }

    /**
     * The card's own title comes first and the talk title second. Only null falls through, so an
     * empty card title is returned as it is, and "" is returned when both are null.
     */
    override fun getCardTitle(): String {
        val trackTitle = mCurCard?.title
        if (trackTitle != null) {
            return trackTitle
        }
        val talkTitle = mCurCardDetail?.talk?.title
        if (talkTitle != null) {
            return talkTitle
        }
        return ""
    }

    /**
     * Returns the first list that still has items after nulls are removed, or null. For example,
     * latest [null] and hot [a] give [a], because latest becomes empty.
     */
    private fun getCommentList(): List<CommentModel>? {
        if (mCurCardDetail == null) {
            return null
        }
        val hasTrackShow =
            PlayTimelineCardActionRecordManager.hasTalkCardShow(with(PlayTimelineUtil) { mCurCard.getThemeId() })

        val commentListList = ArrayList<List<CommentModel?>?>()
        // A card already recorded as shown on the non-xplay layout tries the latest comments
        // first. Otherwise, including every xplay bind, hot comments are tried first.
        if (hasTrackShow && !fromXPlay) {
            commentListList.add(mCurCardDetail?.latestComments)
            commentListList.add(mCurCardDetail?.hotComments)
        } else {
            commentListList.add(mCurCardDetail?.hotComments)
            commentListList.add(mCurCardDetail?.latestComments)
        }
        for (commentList in commentListList) {
            val list = commentList?.mapNotNull {
                it
            }
            if (!list.isNullOrEmpty()) {
                return list
            }
        }
        return null
    }

    private fun statClick(meatId: Int) {
        // Every stat click carries the page, theme id, and the track and album ids stored by
        // setTimelineCardList, which are 0 when they were absent.
        XMTraceApi.Trace()
            .click(meatId)
            .put("currPage", statCurPage)
            .put("bannerTitle", with(PlayTimelineUtil) { mCurCard.getThemeId() }.toString())
            .put("currTrackId", mTrackId.toString())
            .put("currAlbumId", mAlbumId.toString())
            .createTrace()
    }

    /**
     * Only FrameLayout params are changed. true pins the card to the top with a 5dp margin, false
     * centers it with no margin. The params are assigned back so the new values take effect in
     * layout.
     */
    fun setShowState(showState : Boolean){
        (mView?.layoutParams as? FrameLayout.LayoutParams)?.run {
            gravity = if(showState) Gravity.TOP else Gravity.CENTER
            topMargin = if(showState) BaseUtil.dp2px(ToolUtil.getCtx(),5f) else 0
            mView?.layoutParams = this
        }
    }

    /**
     * Both hooks return false by default, so an implementer that overrides neither leaves the
     * component to open its own panel. Returning true skips that panel, and show/hide then reach
     * the component only through the listener passed in.
     */
    interface ITalkCardEventListener : BaseInteractiveCardComponent.ICardBaseEventListener<TalkCardDetail> {

        /**
         * 点击吐槽卡片
         */
        fun onTalkCardClick(
            talkDetail: TalkCardDetail?,
            playTimelineCard: PlayTimelineCard?,
            listener: ITalkDetailFragmentStateListener
        ): Boolean {
            return false
        }

        /**
         * 点击输入框
         */
        fun onInputBarClick(
            talkDetail: TalkCardDetail?,
            playTimelineCard: PlayTimelineCard?,
            listener: ITalkDetailFragmentStateListener
        ): Boolean {
            return false
        }
    }

    /**
     * Both methods route into the component's own page show/hide handling, including the style-B
     * reload on hide.
     */
    interface ITalkDetailFragmentStateListener {
        fun onShow()
        fun onHide()
    }
}
