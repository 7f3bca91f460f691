/*
 * Shows a like button with its count and an optional hate button for one item, and toggles either
 * through a server request when tapped. init reads XML attributes for the layout and the first
 * ExpressionConfig, and bindData stores the item in mData and draws it. A tap runs requestData,
 * which reports willChange and then calls CommonRequestM. The reply changes counts and state
 * through updateDataStateOnSuccess, redraws, and reports didChange or failChange. Replies compare
 * bizId with mData, because the view may be bound to another item while a request is in flight.
 */
package com.ximalaya.ting.android.host.view.expression

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.account.UserInfoMannage
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.host.view.XmLottieAnimationView
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack

class ExpressionComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Each view is looked up on first use, which comes after the inflate in init. They are
     * nullable because a custom layout may lack an id, and every use is null-safe, so a missing
     * view is just skipped.
     */
    private val mLayoutLike: LinearLayout? by lazy { findViewById(R.id.host_layout_like) }
    private val mIvLike: ImageView? by lazy { findViewById(R.id.host_iv_like) }
    private val mLottieLike: XmLottieAnimationView? by lazy{ findViewById(R.id.host_lottie_like) }
    private val mTvLikeCount: TextView? by lazy { findViewById(R.id.host_tv_like_count) }
    private val mLayoutHate: LinearLayout? by lazy { findViewById(R.id.host_layout_hate) }
    private val mIvHate: ImageView? by lazy{ findViewById(R.id.host_iv_hate) }
    private val mTvHateCount: TextView? by lazy { findViewById(R.id.host_tv_hate_count) }

    /**
     * Set from XML attributes in init and replaceable by initConfig; only updateHateData reads it.
     */
    private var mConfig: ExpressionConfig? = null
    /**
     * The item currently shown; request callbacks compare its bizId with the item captured at tap
     * time to tell whether the view was rebound meanwhile.
     */
    internal var mData: ExpressionData? = null
    internal var mCallBack: IExpressionActionCallBack? = null


    /**
     * Attributes default to the stock layout and no hate button; the layout is inflated into this
     * view so the lazy lookups above find its children.
     */
    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.host_ExpressionComponent, defStyleAttr, 0)
        val layoutId =
            typedArray.getResourceId(R.styleable.host_ExpressionComponent_host_customize_layout, R.layout.host_expression_lay)
        val hasHate = typedArray.getBoolean(R.styleable.host_ExpressionComponent_has_hate, false)
        val hateShowCount = typedArray.getBoolean(R.styleable.host_ExpressionComponent_hate_show_count, false)
        mConfig = ExpressionConfig(hasHate, hateShowCount)
        LayoutInflater.from(context).inflate(layoutId, this, true)
    }

    /**
     * Nothing is redrawn here, so the new config shows only from the next bindData or state
     * change.
     */
    fun initConfig(config: ExpressionConfig) {
        mConfig = config
    }

    fun bindData(data: ExpressionData){
        mData = data
        updateView(data)
    }

    private fun updateView(data: ExpressionData){
        updateLikeData(data)
        updateHateData(data)
    }

    /**
     * The Lottie view is hidden and the static icon shown, so a like animation from earlier data
     * is not left on screen for freshly bound data.
     */
    private fun updateLikeData(data: ExpressionData) {
        setLikeCount(mTvLikeCount, data.likeCount)
        mTvLikeCount?.isSelected = data.expressionState == AttitudeExpressionStatus.LIKED

        mLottieLike?.setVisibility(GONE)
        mIvLike?.setVisibility(VISIBLE)
        mIvLike?.isSelected = data.expressionState == AttitudeExpressionStatus.LIKED
        updateContentDescriptionForLike(
            mLayoutLike,
            data.expressionState == AttitudeExpressionStatus.LIKED,
            data.likeCount
        )
        // The listener keeps this data object, not mData, so the reply can tell a stale tap from a
        // current one.
        mLayoutLike?.setOnClickListener { requestData(data, true) }
    }

    private fun updateHateData(data: ExpressionData){
        // 处理是否显示踩
        if (mConfig?.hasHate == true) {
            // The count text is set even when hidden, and unlike the like count it is the plain
            // number.
            mTvHateCount?.setVisibility(if (mConfig?.hateShowCount == true) VISIBLE else GONE)
            mTvHateCount?.text = data.hateCount.toString()
            updateHateIcon(mIvHate, data.expressionState == AttitudeExpressionStatus.HATED)
            mLayoutHate?.setVisibility(VISIBLE)
        } else {
            mLayoutHate?.setVisibility(GONE)
        }

        // Set even when the hate layout is gone; a view that is gone receives no taps.
        mLayoutHate?.setOnClickListener { requestData(data, false) }

    }

    fun setExpressionActionCallBack(callBack: IExpressionActionCallBack){
        mCallBack = callBack
    }

    /**
     * A tap while logged out only opens login, and no callback is notified.
     */
    private fun requestData(data: ExpressionData, isLikeClick: Boolean){
        if (UserInfoMannage.hasLogined()) {
            // Both the action and wasSet come from the state at tap time, before any reply can
            // change it.
            val action = getAction(data, isLikeClick)
            val wasSet = isStateSet(data, isLikeClick)
            mCallBack?.willChange(this, action)
            val dataCallBack: IDataCallBack<Boolean?> = object : IDataCallBack<Boolean?> {
                override fun onSuccess(success: Boolean?) {
                    // Still bound to the same item, so the item is updated and redrawn, then the
                    // callback is notified. mData and data may be different objects with the same
                    // bizId, so each is toggled on its own, and only while its state still equals
                    // wasSet, so a second reply does not toggle an item twice.
                    if (data.bizId == mData?.bizId) {
                        if (success == true) {
                            if (isStateSet(mData, isLikeClick) == wasSet) {
                                updateDataStateOnSuccess(mData, isLikeClick)
                            }
                            if (data != mData && isStateSet(data, isLikeClick) == wasSet) {
                                updateDataStateOnSuccess(data, isLikeClick)
                            }
                            if (isLikeClick) {
                                onLikeStateChangeSuccess(data)
                            } else {
                                onHateStateChangeSuccess(data)
                            }
                            mCallBack?.didChange(this@ExpressionComponent, action, data)
                        } else {
                            mCallBack?.failChange(this@ExpressionComponent, action, data)
                        }
                    } else {
                        // Rebound to another item: only the captured object is updated, with no
                        // redraw and no callbacks.
                        if (success == true && isStateSet(data, isLikeClick) == wasSet) {
                            updateDataStateOnSuccess(data, isLikeClick)
                        }
                    }
                }

                override fun onError(code: Int, message: String?) {
                    // Errors for an item no longer shown are dropped.
                    if (data.bizId == mData?.bizId) {
                        mCallBack?.failChange(this@ExpressionComponent, action, data)
                    }
                }
            }
            if (isLikeClick) {
                // The third argument is true to set the like and false to remove it; the hate
                // request below works the same way.
                CommonRequestM.likeOrCancelLikeCommentUniversal(
                    data.bizType,
                    data.bizId,
                    data.expressionState != AttitudeExpressionStatus.LIKED,
                    dataCallBack
                )
            } else {
                CommonRequestM.hateOrCancelHateCommentUniversal(
                    data.bizType,
                    data.bizId,
                    data.expressionState != AttitudeExpressionStatus.HATED,
                    dataCallBack
                )
            }

        } else {
            UserInfoMannage.gotoLogin(context)
        }
    }

    /**
     * Applies the toggle the server confirmed. Like and hate exclude each other, so moving from
     * one to the other takes one off the old count. Example: likeCount 5, hateCount 2, state
     * HATED; a like tap gives LIKED, likeCount 6, hateCount 1, and a second like tap gives
     * NOTHING, likeCount 5. Null does nothing.
     */
    internal fun updateDataStateOnSuccess(data: ExpressionData?, isLikeClick: Boolean) {
        if (data == null) {
            return
        }
        val status = data.expressionState
        if (isLikeClick) {
            when (status) {
                AttitudeExpressionStatus.NOTHING, AttitudeExpressionStatus.HATED ->{
                    if(data.expressionState == AttitudeExpressionStatus.HATED) {
                        data.hateCount--
                    }
                    data.expressionState = AttitudeExpressionStatus.LIKED
                    data.likeCount++
                }
                AttitudeExpressionStatus.LIKED -> {
                    data.expressionState = AttitudeExpressionStatus.NOTHING
                    data.likeCount--
                }
            }
        } else {
            when (status) {
                AttitudeExpressionStatus.NOTHING, AttitudeExpressionStatus.LIKED ->{
                    if(data.expressionState == AttitudeExpressionStatus.LIKED) {
                        data.likeCount--
                    }
                    data.expressionState = AttitudeExpressionStatus.HATED
                    data.hateCount++
                }
                AttitudeExpressionStatus.HATED -> {
                    data.expressionState = AttitudeExpressionStatus.NOTHING
                    data.hateCount--
                }
            }
        }
    }

    /**
     * Whether the state the click asks about (liked or hated) is set. A success toggles only while
     * this is unchanged, so an earlier success for the same request is not undone.
     */
    private fun isStateSet(data: ExpressionData?, isLikeClick: Boolean): Boolean {
        return data?.expressionState ==
            if (isLikeClick) AttitudeExpressionStatus.LIKED else AttitudeExpressionStatus.HATED
    }

    /**
     * A tap on the state already set reports a cancel; any other tap reports setting that state,
     * for like and hate alike.
     */
    private fun getAction(data: ExpressionData, isLikeClick: Boolean): ExpressionAction {
        val expressionState = data.expressionState
        if (isLikeClick) {
            return when (expressionState) {
                AttitudeExpressionStatus.NOTHING, AttitudeExpressionStatus.HATED -> ExpressionAction.LIKE
                AttitudeExpressionStatus.LIKED -> ExpressionAction.CANCEL_LIKE
            }
        } else {
            return when (expressionState) {
                AttitudeExpressionStatus.LIKED, AttitudeExpressionStatus.NOTHING-> ExpressionAction.HATE
                AttitudeExpressionStatus.HATED -> ExpressionAction.CANCEL_HATE
            }
        }
    }

    /**
     * Redraws the like side after a confirmed like change; the animation, haptic tick and
     * accessibility announcement run only here, not on bind.
     */
    internal fun onLikeStateChangeSuccess(data: ExpressionData) {
        setLikeCount(mTvLikeCount, data.likeCount)
        mTvLikeCount?.isSelected = data.expressionState == AttitudeExpressionStatus.LIKED
        updateContentDescriptionForLike(
            mLayoutLike,
            data.expressionState == AttitudeExpressionStatus.LIKED,
            data.likeCount
        )
        if (data.expressionState ===AttitudeExpressionStatus.LIKED) {
            mIvLike?.setVisibility(GONE)
            mLottieLike?.setVisibility(VISIBLE)
            mLottieLike?.playAnimation()
            // 震动
            mLayoutLike?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            mLayoutLike?.announceForAccessibility("已点赞")
            // Liking can clear an earlier hate, so the hate icon and count are redrawn too.
            updateHateData(data)
        } else {
            mLottieLike?.setVisibility(GONE)
            mIvLike?.setSelected(false)
            mIvLike?.setVisibility(VISIBLE)
            mLayoutLike?.announceForAccessibility("已取消点赞")
        }
    }

    /**
     * A hate change can clear a like, so both sides are redrawn, without the like animation.
     */
    internal fun onHateStateChangeSuccess(data: ExpressionData) {
        updateView(data)
    }

    /**
     * The filled icon is shown without a filter and the outline icon is tinted with a color
     * resource; the content description tells screen readers which state is shown.
     */
    private fun updateHateIcon(hateIv: ImageView?, isHated: Boolean) {
        if (hateIv != null) {
            if (isHated) {
                hateIv.clearColorFilter()
                hateIv.setImageResource(R.drawable.host_ic_standard_thumb_down_full)
                hateIv.contentDescription = "踩，已踩"
            } else {
                hateIv.setImageResource(R.drawable.host_ic_standard_thumb_down)
                hateIv.setColorFilter(
                    ContextCompat.getColor(
                        hateIv.context,
                        R.color.host_color_666666_8d8d91
                    )
                )
                hateIv.contentDescription = "踩，未踩"
            }
        }
    }

    private fun updateContentDescriptionForLike(view: View?, liked: Boolean, likes: Int){
        if (view != null) {
            view.contentDescription = getLikeContentDescription(liked, likes.toLong())
        }
    }

    /**
     * Builds the spoken text from parts joined by a full-width comma, leaving out the count when
     * it is zero or less. Example: liked with 12 gives 赞，12，已点赞; not liked with 0 gives 赞，未点赞.
     */
    fun getLikeContentDescription(
        isLiked: Boolean,
        likes: Long
    ): String {
        val builder = StringBuilder()
        builder.append("赞")
        if (likes > 0) {
            builder.append("，")
                .append(likes)
        }
        return builder.append("，").append(if (isLiked) "已点赞" else "未点赞").toString()
    }

    private fun setLikeCount(view: TextView?, likes: Int) {
        // Zero or fewer likes show the label text instead of a number.
        view?.setText(if (likes > 0) StringUtil.getFriendCommentCountNew(likes) else "赞")
    }
}
