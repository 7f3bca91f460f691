/*
 * Fills one picture-message row with the sender's nickname and an optional badge image, the
 * avatar, the send time, and the picture, sized from its raw width and height. bindView must run
 * before bind, because bind and its helpers only touch views found there and skip any that are
 * null. bind first writes the plain nickname while ImageManager fetches the badge. The callback
 * then calls updateNickName again with the bitmap, after checking mBoundMessage. The holder's
 * subclass decides where the badge goes: SelfPicMessageHolder puts it after the name, and any
 * other holder puts it before.
 */
package com.ximalaya.chitchat.fragment.room.im.emodels

import android.graphics.Bitmap
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyHolder
import com.calvotix.ting.android.host.util.StringUtil
import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.image.XmImageLoaderView
import com.facebook.drawee.drawable.ScalingUtils
import com.ximalaya.chitchat.fragment.room.im.PicMessage
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.util.common.SpanUtils
import com.ximalaya.ting.android.host.util.common.ToolUtil
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.data.UserInfo
import com.ximalaya.ting.android.myclub.manager.McBadgeManager

open class PicMessageHolder : EpoxyHolder() {

    /**
     * This is the square size used when the picture reports no usable dimensions.
     */
    private val DEFAULT_PICTURE_WIDTH = BaseUtil.dp2px(BaseApplication.mAppInstance, 100)

    private val DEFAULT_PICTURE_HEIGHT = DEFAULT_PICTURE_WIDTH

    /**
     * This is the bound for the longer side of any picture larger than itself. Smaller pictures
     * keep their raw pixel size.
     */
    private val MAX_PICTURE_SIZE = BaseUtil.dp2px(BaseApplication.mAppInstance, 144)

    private var mTvUserName: TextView? = null

    private var userAvatar: UserNameImageView? = null

    private var sendTime: TextView? = null

    private var picImageView: XmImageLoaderView? = null

    /**
     * Set on each bind and compared by identity in the badge callback, so that a late download
     * never writes into a row that now shows another message.
     */
    private var mBoundMessage: PicMessage? = null

    override fun bindView(itemView: View) {
        mTvUserName = itemView.findViewById(R.id.chit_tv_nickname)
        userAvatar = itemView.findViewById(R.id.chit_iv_avatar)
        sendTime = itemView.findViewById(R.id.chit_tv_send_time)
        picImageView = itemView.findViewById(R.id.chit_iv_picture_content)
    }

    fun bind(message: PicMessage, isDark: Boolean, onUserClickListener: View.OnClickListener, onPictureClickListener: View.OnClickListener) {
        // The theme is applied before anything else, so the text colours and the placeholders are
        // in place before the image load below starts.
        fitTheme(isDark)
        mBoundMessage = message
        val userInfo = message.sender
        // The nickname is written without a badge first, so the row shows a name at once. The
        // badge version replaces it only if the download delivers a bitmap.
        updateNickName(mTvUserName, null, userInfo)

        val badgeInfo = userInfo?.badgeInfo
        // A badge is only fetched when both its icon and a nickname exist. Without a nickname,
        // updateNickName would leave the view empty anyway.
        if (badgeInfo != null
            && badgeInfo.icon != null && userInfo?.nickName != null
        ) {
            val options = ImageManager.Options()
            // The bitmap is requested at 12dp in both directions to match the text line.
            options.targetWidth = BaseUtil.dp2px(mTvUserName!!.context, 12f)
            options.targetHeight = BaseUtil.dp2px(mTvUserName!!.context, 12f)
            ImageManager.from(mTvUserName!!.context).downloadBitmap(
                badgeInfo.icon, options,
                object : ImageManager.DisplayCallback {
                    override fun onCompleteDisplay(lastUrl: String?, bitmap: Bitmap?) {
                        // A null bitmap, or a holder now bound to another message, leaves the
                        // current nickname in place.
                        if (mBoundMessage !== message) return
                        mTvUserName?.let { nickTextview ->
                            bitmap?.let { badge ->
                                updateNickName(nickTextview, badge, userInfo)
                            }
                        }
                    }
                }
            )
        }

        // A missing nickname is passed as an empty string.
        userAvatar?.displayUserInfo(userInfo?.logo, userInfo?.nickName ?: "")
        userAvatar?.setOnClickListener(onUserClickListener)
        // A null timestamp is formatted as 0L.
        sendTime?.text = StringUtil.formatTimeStampNoSeconds(message.timestamp ?: 0L)

        // A missing pic gives 0 by 0, which updatePictureParams treats as an unknown size and
        // shows as the default square.
        updatePictureParams(picImageView, message.pic?.width ?: 0, message.pic?.height ?: 0)
        // The thumbnail is preferred. Without one, the full url is loaded after passing through
        // ToolUtil.addFilePrefix.
        picImageView?.load(message.pic?.thumbnail ?: ToolUtil.addFilePrefix(message.pic?.url))
        picImageView?.setOnClickListener(onPictureClickListener)
    }

    fun updateNickName(nickNameView: TextView?, bitmap: Bitmap?, userModel: UserInfo?) {
        nickNameView?.let { nickNameView ->
            nickNameView.text = ""
            userModel?.let {
                if (!TextUtils.isEmpty(userModel.nickName)) {
                    // For the self holder the text is built as name, a 2dp space, then the badge.
                    // For other holders it is badge, space, then name.
                    if (this.isHolderFromSelfPicMessageHolder()) {
                        SpanUtils.with(nickNameView)
                            .append(userModel.nickName.toString())
                            .apply {
                                if (bitmap != null) {
                                    // With no badgeInfo the id falls back to 0L for tracing and
                                    // for the dialog.
                                    val badgeId = if (null != userModel.badgeInfo) userModel.badgeInfo?.id!!.toLong() else 0L
                                    // A show event is traced on every call that renders a badge
                                    // bitmap, so each rebind that reloads the badge traces it
                                    // again.
                                    McBadgeManager.getInstance()
                                        .traceChitListBadgeShow(userModel.userId, badgeId)
                                    appendSpace(
                                        BaseUtil.dp2px(
                                            BaseApplication.mAppInstance, 2
                                        )
                                    ).appendImage(bitmap, 2)
                                        .setClickSpan(object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                                McBadgeManager.getInstance()
                                                    .traceChitListBadgeClick(
                                                        userModel.userId,
                                                        badgeId
                                                    )
                                                McBadgeManager.getInstance()
                                                    .openBadgeDescDialog(userModel.userId, badgeId)
                                            }
                                        })
                                }

                            }.create().let {
                                nickNameView.text = it
                            }
                    } else {
                        SpanUtils.with(nickNameView)
                            .apply {
                                if (bitmap != null) {
                                    val badgeId = if (null != userModel.badgeInfo) userModel.badgeInfo?.id!!.toLong() else 0L
                                    McBadgeManager.getInstance()
                                        .traceChitListBadgeShow(userModel.userId, badgeId)
                                    appendImage(bitmap, 2).setClickSpan(object : ClickableSpan(){
                                        override fun onClick(widget: View) {
                                            McBadgeManager.getInstance()
                                                .traceChitListBadgeClick(userModel.userId, badgeId)
                                            McBadgeManager.getInstance()
                                                .openBadgeDescDialog(userModel.userId, badgeId)
                                        }
                                    })
                                    appendSpace(
                                        BaseUtil.dp2px(
                                            BaseApplication.mAppInstance, 2
                                        )
                                    )
                                }
                            }
                            .append(userModel.nickName.toString())
                            .create().let {
                                nickNameView.text = it
                            }
                    }
                }
            }

        }
    }

    /**
     * True only for SelfPicMessageHolder and any subclass of it. This is what picks the
     * badge-after-name layout.
     */
    fun isHolderFromSelfPicMessageHolder(): Boolean {
        return this is PicMessageBySelfModel.SelfPicMessageHolder
    }

    private fun updatePictureParams(picView: XmImageLoaderView?, rawWidth: Int, rawHeight: Int) {
        // Without layout params there is nothing to resize, so the view keeps its current size and
        // scale type.
        if (picView == null || picView.layoutParams == null) return
        val layoutParams = picView.layoutParams
        when {
            rawWidth <= 0 || rawHeight <= 0 -> {
                layoutParams.width = DEFAULT_PICTURE_WIDTH
                layoutParams.height = DEFAULT_PICTURE_HEIGHT
                picView.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            // Both sides are within the bound, so the raw pixels are used unchanged. For example,
            // 300 by 200 stays 300 by 200.
            rawWidth <= MAX_PICTURE_SIZE && rawHeight <= MAX_PICTURE_SIZE -> {
                layoutParams.width = rawWidth
                layoutParams.height = rawHeight
                picView.scaleType = ImageView.ScaleType.FIT_CENTER
            }
            // The width is the longer side here. Take MAX_PICTURE_SIZE as 432 px. Then 1000 by 500
            // gives a width of 432 and a height of 500 / (1000 / 432) = 216, fitted whole.
            rawWidth > rawHeight -> {
                layoutParams.width = MAX_PICTURE_SIZE
                if (rawWidth < rawHeight * 4) {
                    layoutParams.height = (rawHeight / (rawWidth.toFloat() / MAX_PICTURE_SIZE)).toInt()
                    picView.scaleType = ImageView.ScaleType.FIT_CENTER
                } else {
                    layoutParams.height = MAX_PICTURE_SIZE / 2
                    picView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
            else -> {
                layoutParams.height = MAX_PICTURE_SIZE
                if (rawHeight < rawWidth * 4) {
                    layoutParams.width = (rawWidth / (rawHeight.toFloat() / MAX_PICTURE_SIZE)).toInt()
                    picView.scaleType = ImageView.ScaleType.FIT_CENTER
                } else {
                    // At 1:4 or taller the box is fixed at half the bound wide and the full bound
                    // high, so 300 by 1500 becomes 216 by 432 and is cropped.
                    layoutParams.width = MAX_PICTURE_SIZE / 2
                    picView.scaleType = ImageView.ScaleType.CENTER_CROP
                }
            }
        }
    }

    /**
     * Dark mode uses translucent white text and dark placeholders. Light mode uses grey text and
     * the white-variant placeholders. Subclasses can override this method.
     */
    protected open fun fitTheme(isDarkTheme: Boolean) {
        mTvUserName?.setTextColor(ContextCompat.getColor(mTvUserName!!.context, if (isDarkTheme) R.color.host_color_ffffff_70 else R.color.host_color_333333))
        sendTime?.setTextColor(ContextCompat.getColor(sendTime!!.context, if (isDarkTheme) R.color.host_color_white_40 else R.color.host_color_999999))
        picImageView?.setPlaceHolder(if (isDarkTheme) R.drawable.chit_placeholder_picture_loading else R.drawable.chit_placeholder_picture_loading_white, ScalingUtils.ScaleType.FIT_XY)
        picImageView?.setFailPlaceHolder(if (isDarkTheme) R.drawable.chit_placeholder_picture_load_fail else R.drawable.chit_placeholder_picture_load_fail_white, ScalingUtils.ScaleType.FIT_XY)
    }


}
