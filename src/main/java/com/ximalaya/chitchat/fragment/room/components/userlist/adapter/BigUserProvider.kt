/*
 * Binds one user slot of a room's user grid inside a recycled row, showing the avatar, the
 * nickname with an optional badge image, the host and mic icons, the speaking wave and the honor
 * view. The full bind runs through convert(helper, item), while partial updates arrive as Bundle
 * payload keys, and some of those keys fall back to the full bind. Users whose id is above
 * Constants.ASSISTANT_ID take the assistant path: their avatar comes from robotUrlMap or a raw
 * gif, and one shared ObjectAnimator in anim[0] rotates at most one avatar at a time. The attach
 * listener keeps that rotation in step with the window. Async results (badge bitmap, server check)
 * are applied only when the view's tag still matches the item or user id they were started for.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist.adapter

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvotix.ting.android.host.constant.Constants
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.util.ui.BubblePop
import com.calvotix.ting.android.host.util.view.ViewUtil
import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.bubble.BubbleRelativeLayout
import com.ximalaya.chitchat.fragment.room.components.manager.ChitRoomRelationTrace
import com.ximalaya.chitchat.manager.UserHonorHelper
import com.ximalaya.ting.android.framework.manager.GifHelper
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.host.util.common.SpanUtils
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.manager.McBadgeManager
import com.ximalaya.ting.android.myclub.model.user.BadgeInfo
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.McLogger

class BigUserProvider : BaseItemProvider<UserMultiModel>() {

    /**
     * Created on the first showPopMention call and reused on every later call.
     */
    var mPop: BubblePop? = null
    /**
     * Kept in a one-slot array so playAnim can replace the animator while the other methods keep
     * reading anim[0]; it starts with no target, so nothing rotates until an assistant avatar is
     * bound.
     */
    val anim = arrayOf(ObjectAnimator.ofFloat(null, "rotationY", 0f, 356f, 357f, 358f, 359f, 360f))
    /**
     * Assistant avatar url per user id, kept across binds; an empty string marks an avatar cleared
     * by a pending change, which sends handleAssistant to the gif or server path.
     */
    var robotUrlMap = HashMap<Long, String>()

    /**
     * Must differ from the view types of the other providers on the same adapter, or rows would be
     * routed to the wrong layout.
     */
    override val itemViewType: Int get() {
        return -4000
    }

    override val layoutId: Int get() {
        return R.layout.live_chit_item_type_big_user
    }

    override fun convert(helper: BaseViewHolder, item: UserMultiModel) {
        McLogger.debugLog("Mc房间相关=", "BigUserProvider:1:convert" + "=item.nickname=" + item.nickname + ",item.wearingBadge=" + item.wearingBadge)
        val userNameImageView = helper.getView<UserNameImageView>(R.id.live_chit_iv_avatar)
        val soundWaveView = helper.getView<SoundWaveView>(R.id.live_chit_sound_view)
        // The name view is tagged with the item object itself, so the badge download callback can
        // compare by identity and drop a bitmap that arrives after the row was rebound to another
        // item.
        helper.getView<TextView>(R.id.live_chit_tv_name).setTag(R.id.live_chit_tv_name, item)
        // checkAssistantData callbacks compare this id tag with their assistant id before touching
        // the image.
        userNameImageView.setTag(R.id.live_chit_iv_avatar, item.userId)
        // A reused view that last showed an assistant stops its rotation for any other row.
        if (anim[0].target == userNameImageView && (item.isPlusType() || item.userId <= Constants.ASSISTANT_ID)) {
            anim[0].end()
            anim[0].target = null
        }
        // The plus type is the invite slot; every user-specific element is reset here and the
        // method returns so no later step shows stale user data.
        if (item.isPlusType()) {
            helper.setVisible(R.id.live_chit_iv_empty_avatar, true)
            userNameImageView.setPlaceHolder(R.color.transparent)
            userNameImageView.displayUserInfo(item.avatar, item.nickname)
            helper.setImageResource(R.id.live_chit_iv_mic, 0)
            helper.setText(R.id.live_chit_tv_name, "邀请嘉宾")
            helper.setGone(R.id.live_chit_iv_host, true)
            helper.getView<TextView>(R.id.live_chit_tv_name).compoundDrawablePadding = BaseUtil.dp2px(4f)
            // Clears the helper drawable that a previous assistant bind may have left on a
            // recycled name view.
            helper.getView<TextView>(R.id.live_chit_tv_name).setCompoundDrawablesWithIntrinsicBounds(null,
                    null, null, null)
            soundWaveView.stop()
            // The exposure trace fires on every bind of the invite slot, including full rebinds
            // triggered by payload keys.
            ChitRoomRelationTrace.exposeInviteUserTrace()
            helper.getView<android.view.View>(R.id.live_chit_ll_honor).visibility = android.view.View.GONE
            return
        }
        helper.setGone(R.id.live_chit_iv_empty_avatar, true)
        helper.setText(R.id.live_chit_tv_name, item.simplifiedNickname)
        val tvName = helper.getView<TextView>(R.id.live_chit_tv_name)
        // The name is shown at once without a badge; the badge version replaces it when the bitmap
        // arrives, so the setText just above is always overwritten.
        updateNickName(tvName, null, item)


        var wearingBadge: BadgeInfo? = item.wearingBadge
        if (wearingBadge != null && wearingBadge.icon != null && tvName != null) {
            McLogger.debugLog("Mc房间相关=", "BigUserProvider:22222:convert" + "=item.nickname=" + item.nickname + ",item.wearingBadge=" + item.wearingBadge)
            ImageManager.Options().run {
                // The badge bitmap is requested at 12dp square to match the name text line.
                targetWidth = com.ximalaya.ting.android.framework.util.BaseUtil.dp2px(tvName!!.context, 12f)
                targetHeight = com.ximalaya.ting.android.framework.util.BaseUtil.dp2px(tvName!!.context, 12f)

                ImageManager.from(tvName!!.context).downloadBitmap(wearingBadge.icon, this, object : ImageManager.DisplayCallback {
                    override fun onCompleteDisplay(url: String?, bitmap: Bitmap?) {
                        // Skipped when the row now holds a different item, because the tag set
                        // earlier in convert no longer points to this one.
                        if (tvName != null && bitmap != null && tvName.getTag(R.id.live_chit_tv_name) === item) {
                            McLogger.debugLog("Mc房间相关=", "BigUserProvider:33333:convert" + "=item.nickname=" + item.nickname + ",item.wearingBadge=" + item.wearingBadge)
                            updateNickName(tvName, bitmap, item)
                        }
                    }
                })
            }
        }

        ViewUtil.check2SetLightBold(helper.getView<TextView>(R.id.live_chit_tv_name))
        // For ids above ASSISTANT_ID the mic image is cleared; all others get the mic-closed icon,
        // whose visibility is then set by muteType further down.
        val isOnMic = item.userId > Constants.ASSISTANT_ID
        if (isOnMic) {
            helper.setImageResource(R.id.live_chit_iv_mic, 0)
        } else {
            helper.setImageResource(R.id.live_chit_iv_mic, R.drawable.live_chit_icon_user_mic_close)
        }
        helper.setGone(R.id.live_chit_iv_host, !item.isHost())

        // For assistants the name text is cleared and a static placeholder is shown, then
        // handleAssistant chooses between a cached url, the gif and a server check.
        if (item.userId > Constants.ASSISTANT_ID) {
            userNameImageView.setUserName("")
            userNameImageView.setPlaceHolder(R.drawable.static_helper_graphic)
            handleAssistant(item, userNameImageView, helper)
        } else {
            userNameImageView.setPlaceHolder(R.color.host_head_cover_default)
            userNameImageView.displayUserInfo(item.avatar, item.nickname)
        }
        helper.getView<TextView>(R.id.live_chit_tv_name).compoundDrawablePadding = BaseUtil.dp2px(4f)
        helper.getView<TextView>(R.id.live_chit_tv_name).setCompoundDrawablesWithIntrinsicBounds(if (item.userId > Constants.ASSISTANT_ID) {
            context.getDrawable(R.drawable.graphic_helper)
        } else null,
                null, null, null)
        // Three states: unmuted and speaking starts the wave, unmuted and silent stops it, and
        // muted cancels it.
        if (!item.muteType) {
            // 未静音
            if (item.isSpeaking) {
                soundWaveView.start()
                LiveHelper.Log.i("说话光圈--BigUserProvider", "convert 开始动画")
                // When the wave reports it switched off, the model's isSpeaking is set to false,
                // so a later rebind does not restart a wave that already ended.
                soundWaveView.setWaveListener { isSwitchOff ->
                    if (!isSwitchOff) {
                        item.isSpeaking = isSwitchOff
                    }
                }

            } else {
                LiveHelper.Log.i("说话光圈--BigUserProvider", "convert 结束动画 ")
                soundWaveView.stop()
            }
        } else {
            // 静音
            LiveHelper.Log.i("说话光圈--BigUserProvider", "convert 取消动画 显示静音")
            soundWaveView.cancel()
        }

        // The mic icon is visible only while the user is muted.
        helper.setGone(R.id.live_chit_iv_mic, !item.muteType)

        UserHonorHelper.instance.updateHonorView(helper.getView<android.view.View>(R.id.live_chit_ll_honor), helper.getView<TextView>(R.id.live_chit_tv_honor), item.userId)
    }

    fun updateNickName(nickNameView: TextView?, bitmap: Bitmap?, userModel: UserMultiModel) {
        if (nickNameView == null) {
            return
        }
        var span = SpanUtils.with(nickNameView)
        var nickName = userModel.simplifiedNickname
        if (bitmap != null) {
            // shorten the nickname so the badge still fits on narrow screens and next to the host icon
            var localContext: Context = com.ximalaya.ting.android.framework.BaseApplication.getMyApplicationContext();
            var cls = if (com.ximalaya.ting.android.framework.util.BaseUtil.getScreenWidth(localContext) <= com.ximalaya.ting.android.framework.util.BaseUtil.dp2px(localContext, 360f)) 6 else 8
            // On a screen up to 360dp wide the limit is 6 characters, otherwise 8, and a host
            // loses 2 more for the host icon; e.g. a host with a 7-character name on a 360dp
            // screen keeps the first 4 characters plus "...". Names are cut only when a badge
            // bitmap is present.
            var i = if (userModel.isHost()) cls - 2 else cls
            if (nickName.length > i) {
                nickName = nickName.substring(0, i)
                nickName = nickName + "..."
            }
        }
        span.append(nickName)
        if (bitmap != null) {
            // The badge id falls back to 0 when there is no badge or no id; that value goes to the
            // show trace, the click trace and the description dialog.
            var badgeId = if (userModel.wearingBadge == null || userModel.wearingBadge?.id == null) 0L else userModel.wearingBadge?.id!!;
            // The show trace is sent each time a badge bitmap is applied, so every bind that
            // downloads the badge counts again.
            McBadgeManager.getInstance().traceRoomBadgeShow(userModel.userId, badgeId)
            span.appendSpace(com.ximalaya.ting.android.framework.util.BaseUtil.dp2px(com.ximalaya.ting.android.framework.BaseApplication.mAppInstance, 2f))
                    .appendImage(bitmap, 2)
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            McBadgeManager.getInstance().traceRoomBadgeClick(userModel.userId, badgeId)
                            McBadgeManager.getInstance().openBadgeDescDialog(userModel.userId, badgeId)
                        }
                    })
        }
        nickNameView.setText(span.create())

    }

    /**
     * Only the first payload is read, and it is cast to Bundle, so any other payload type throws.
     * Each key in that Bundle runs its own partial update. The avatar key for assistants and the
     * nickname key call the full convert, so a Bundle with both keys rebinds the row twice.
     */
    override fun convert(helper: BaseViewHolder, item: UserMultiModel, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            convert(helper, item)
        } else {
            val b = payloads[0] as Bundle
            loop@ for (key in b.keySet()) {
                when (key) {
                    "avatar" -> {
                        if (item.isPlusType()) {
                            helper.setVisible(R.id.live_chit_iv_empty_avatar, true)
                        } else {
                            helper.setGone(R.id.live_chit_iv_empty_avatar, true)
                        }
                        // An assistant avatar depends on handleAssistant and the rotation state,
                        // so it needs the full bind rather than a plain displayUserInfo.
                        if (item.userId > Constants.ASSISTANT_ID) {
                            convert(helper, item)
                        } else {
                            helper.getView<UserNameImageView>(R.id.live_chit_iv_avatar).displayUserInfo(item.avatar, item.nickname)
                        }
                    }
                    "nickname" -> {
                        // The name is set on the avatar view first, then the full bind redraws the
                        // name text and badge.
                        val view = helper.getView<UserNameImageView>(R.id.live_chit_iv_avatar)
                        if (item.userId > Constants.ASSISTANT_ID) {
                            view.setUserName("")
                        } else {
                            view.setUserName(item.nickname)
                        }
                        convert(helper, item)
                    }
                    "isHost" -> {
                        if (item.isPlusType()) {
                            helper.setGone(R.id.live_chit_iv_host, true)
                            // This moves on to the next key in the bundle for this item.
                            continue@loop
                        } else {
                            helper.setGone(R.id.live_chit_iv_host, !item.isHost())
                        }
                    }
                    "muteType" -> {
                        // The invite slot has no mic or wave, so both are cleared and the
                        // remaining branch is skipped.
                        if (item.isPlusType()) {
                            helper.setImageResource(R.id.live_chit_iv_mic, 0)
                            helper.getView<SoundWaveView>(R.id.live_chit_sound_view).cancel()
                            continue@loop
                        } else {
                            val isOnMic = item.userId > Constants.ASSISTANT_ID
                            if (isOnMic) {
                                helper.setImageResource(R.id.live_chit_iv_mic, 0)
                            } else {
                                helper.setImageResource(R.id.live_chit_iv_mic, R.drawable.live_chit_icon_user_mic_close)
                            }

                            // The wave is cancelled only for muted users whose id is below
                            // ASSISTANT_ID; assistant rows keep their wave state.
                            if (item.muteType && item.userId < Constants.ASSISTANT_ID) {
                                val soundWaveView = helper.getView<SoundWaveView>(R.id.live_chit_sound_view)
                                soundWaveView.cancel()
                                LiveHelper.Log.i("说话光圈--BigUserProvider", "notify 取消动画，显示静音")
                            }
                            helper.setGone(R.id.live_chit_iv_mic, !item.muteType)
                        }

                    }
                    "isSpeaking" -> {
                        val soundWaveView = helper.getView<SoundWaveView>(R.id.live_chit_sound_view)
                        if (item.isPlusType()) {
                            soundWaveView.stop()
                            continue@loop
                        } else {
                            // The wave is started or stopped only for unmuted users below
                            // ASSISTANT_ID, matching the rule of the muteType key.
                            if (!item.muteType && item.userId < Constants.ASSISTANT_ID) {
                                if (item.isSpeaking) {
                                    soundWaveView.start()
                                    LiveHelper.Log.i("说话光圈--BigUserProvider", "notify 开始动画")
                                    soundWaveView.setWaveListener { isSwitchOff ->
                                        if (!isSwitchOff) {
                                            item.isSpeaking = isSwitchOff
                                        }
                                    }
                                } else {
                                    LiveHelper.Log.i("说话光圈--BigUserProvider", "notify 结束动画")
                                    soundWaveView.stop()
                                }
                            }
                        }
                    }
                    "isPraising" -> {
                        // The animation plays whenever this key is present; the item's isPraising
                        // value itself is not read here.
                        val view = helper.getView<LottieAnimationView>(R.id.live_chit_lottie_praise)

                        if (item.isPlusType()) {
                            view.visibility = View.GONE
                            continue@loop
                        } else {
                            view.visibility = android.view.View.VISIBLE
                            // Old listeners are removed first so repeated praise events do not
                            // stack callbacks that hide the views more than once.
                            view.removeAllAnimatorListeners()
                            view.addAnimatorListener(object : Animator.AnimatorListener {
                                // End and cancel both hide the mask and the Lottie view and drop
                                // this listener, so the view is left hidden whichever way playback
                                // stops.
                                override fun onAnimationEnd(animation: Animator) {
                                    helper.getView<android.view.View>(R.id.live_praise_mask).visibility = android.view.View.INVISIBLE
                                    view.removeAllAnimatorListeners()
                                    view.visibility = View.INVISIBLE
                                }

                                override fun onAnimationRepeat(animation: Animator) {

                                }

                                override fun onAnimationCancel(animation: Animator) {
                                    helper.getView<android.view.View>(R.id.live_praise_mask).visibility = android.view.View.INVISIBLE
                                    view.removeAllAnimatorListeners()
                                    view.visibility = View.INVISIBLE
                                }

                                override fun onAnimationStart(animation: Animator) {
                                    helper.getView<android.view.View>(R.id.live_praise_mask).visibility = android.view.View.VISIBLE
                                    view.visibility = android.view.View.VISIBLE
                                }
                            })

                            // Posting starts playback on a later main-thread message, after the
                            // visibility change made just above.
                            view.post {
                                view.playAnimation()
                            }
                        }

                    }
                }
            }
        }
    }

    // restarts the avatar rotation when its view is attached again and ends it when detached
    var listener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        // Cancelling keeps the target, so attaching again restarts it while the target is still
        // this view.
        override fun onViewDetachedFromWindow(v: View) {
            if (anim[0] != null && v == anim[0].target && anim[0].target != null) {
                anim[0].cancel()
            }
        }

        override fun onViewAttachedToWindow(v: View) {
            // Only the avatar the shared animator currently targets restarts; other assistant
            // avatars carrying the same listener are ignored.
            if (anim[0] != null && anim[0].target == v) {
                anim[0].start()
            }
        }

    }

    /**
     * Resolves the assistant avatar in priority order: a pending change in
     * Constants.assistantAvatarChangeMap, then the item's own avatar, then the gif or a server
     * check when no url is left.
     */
    private fun handleAssistant(item: UserMultiModel, imageView: UserNameImageView, helper: BaseViewHolder) {
        // For roleType 2 the adapter's bubble is hidden, but only when the adapter is a
        // UserAdapter.
        if (item.roleType == 2) {
            var adapter = (getAdapter())
            if (adapter != null && adapter is UserAdapter) {
                (adapter as UserAdapter).hidePop()
            }
        }

        if (Constants.assistantAvatarChangeMap.containsKey(item.userId)) {
            robotUrlMap.put(item.userId, "" + Constants.assistantAvatarChangeMap.get(item.userId))
            // An empty change means the avatar was removed, so the rotation is ended and its
            // target cleared before the gif or static path runs.
            if (TextUtils.isEmpty(robotUrlMap.get(item.userId))) {
                if (anim[0] != null && anim[0].target != null) {
                    anim[0].end()
                    anim[0].target = null
                }
            }
        } else if (!TextUtils.isEmpty(item.avatar)) {
            // The item's avatar is cached, and any pending change for this user is dropped so it
            // cannot override the cached url on a later bind.
            robotUrlMap.put(item.userId, "" + item.avatar)
            Constants.assistantAvatarChangeMap.remove(item.userId)
        }
        // With no url, or one just emptied by a change, show the gif if content is already known, otherwise
        // ask the server.
        if (robotUrlMap.get(item.userId) == null || TextUtils.isEmpty(robotUrlMap.get(item.userId))) {
            // A cached "has content" flag is used once: after the gif starts the entry is removed,
            // so the next bind without a url asks the server again.
            if (Constants.assistantHasContentMap.get(item.userId) != null) {
                val hasContent = Constants.assistantHasContentMap.get(item.userId) as Boolean
                if (hasContent) {
                    playGif(imageView, item.userId)
                    Constants.assistantHasContentMap.remove(item.userId)
                    return
                }
            }
            checkAssistantData(item.userId, imageView)
        } else {
            // With a url the image is loaded and the shared rotation moves to this view.
            imageView.load(robotUrlMap.get(item.userId))
            playAnim(imageView)
        }
    }

    /**
     * Centers the bubble above the view. E.g. a view at x=100 with width 60 and a bubble 200 wide
     * gives px = 100 - 100 + 30 = 30, and the leg offset 100 - 30 + 30 = 100 puts the leg under
     * the view's center. When px is clamped to 0 the leg offset grows to keep pointing there; when
     * py lies below the screen height nothing is shown.
     */
    private fun showPopMention(v: android.view.View) {
        var locationCtrl = IntArray(2)
        if (mPop == null) {
            mPop = BubblePop(context, BubblePop.Priority.MID)
            mPop?.setBubbleText("点击添加内容")
        }
        v.getLocationOnScreen(locationCtrl)
        var px = locationCtrl!![0] - mPop!!.getMeasureWidth() / 2 + v.width / 2
        var py = locationCtrl!![1] - mPop!!.getMeasureHeight()

        if (py > BaseUtil.getScreenHeight(context)) {
            return
        } else {
            if (px < 0) {
                px = 0
            }
            if (mPop != null) {
                mPop!!.setBubbleParams(BubbleRelativeLayout.BubbleLegOrientation.BOTTOM, locationCtrl!![0] - px + v.width / 2f)
            }
            if (mPop != null && v != null) {
                mPop!!.showAtLocation(v, 0, px, py)
            }
        }

    }

    /**
     * Acts only when the animator targets a different view: it ends the old rotation, builds a new
     * endless one on this view and moves the attach listener here. A view that already rotates is
     * left untouched.
     */
    private fun playAnim(imageView: ImageView) {
        if (anim[0] != null && anim[0].target != imageView) {
            // Removing before adding keeps this view at a single listener registration across
            // repeated binds.
            imageView.removeOnAttachStateChangeListener(listener)
            if (anim[0].target != null) {
                anim[0].end()
            }
            anim[0] = ObjectAnimator.ofFloat(imageView, "rotationY", 0f, 356f, 357f, 358f, 359f, 360f).apply {
                // The duration is 360 / 72 * 1000 = 5000 ms. With six evenly spaced values, the 0
                // to 356 degree turn takes the first of five intervals and the last four degrees
                // take the other four, so the avatar spins fast and then nearly pauses before each
                // repeat.
                setDuration((360f / 72 * 1000).toLong())
                repeatCount = -1
                setTarget(imageView)
                start()
            }
            imageView.addOnAttachStateChangeListener(listener)
        }
    }

    /**
     * Asks the server whether the assistant has content: true plays the gif, while false, null
     * data or an error show the static graphic. Each callback first checks that the avatar tag
     * still holds this assistant id.
     */
    private fun checkAssistantData(assistantId: Long, imageView: ImageView) {
        CommonRequestM.checkAssistantData(assistantId, object : IDataCallBack<CommonResponse<Boolean>> {
            override fun onSuccess(response: CommonResponse<Boolean>?) {
                if (imageView.getTag(R.id.live_chit_iv_avatar) != assistantId) return
                if (response != null && response.data != null) {
                    val hasContent = response.data
                    if (hasContent) {
                        playGif(imageView, assistantId)
                        return
                    }
                }
                imageView.setImageResource(R.drawable.static_helper_graphic)
            }

            override fun onError(errorCode: Int, errorMsg: String?) {
                if (imageView.getTag(R.id.live_chit_iv_avatar) != assistantId) return
                imageView.setImageResource(R.drawable.static_helper_graphic)
            }
        })
    }

    private fun playGif(imageView: ImageView, assistantId: Long) {
        GifHelper.fromRawResource(imageView.context.resources, R.drawable.room_robot_gif) {
            if (it != null) {
                // The radius equals the view width, e.g. 120 for a 120 px avatar, and is 0 if the
                // view has not been laid out yet.
                val radius = Math.sqrt((imageView.width * imageView.width).toDouble()).toFloat()
                it.setRadius(radius, radius)
                // The gif is applied only while no url is cached for this assistant, because a url
                // loaded meanwhile takes priority over it.
                if (robotUrlMap.get(assistantId) == null || TextUtils.isEmpty(robotUrlMap.get(assistantId))) {
                    imageView.setImageDrawable(it)
                }
            }
        }
    }
}
