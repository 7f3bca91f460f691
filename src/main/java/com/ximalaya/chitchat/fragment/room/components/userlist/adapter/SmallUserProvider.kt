/*
 * Binds one seat cell of the room user list for a multi-type adapter. convert fills the rank icon,
 * the debug score, the avatar, the nickname with an optional badge icon, the tip amount and the
 * plate. The payload overload redraws only what a Bundle of changed keys names. Users whose id is
 * above Constants.ASSISTANT_ID are treated as assistants: handleAssistant reads and clears shared
 * Constants maps, may show a one-time bubble through showPopMention, then either loads a URL with
 * a spinning animation or plays a GIF after a server check. One ObjectAnimator in anim is shared
 * by every cell, so at most one avatar spins at a time.
 */
package com.ximalaya.chitchat.fragment.room.components.userlist.adapter

import android.animation.ObjectAnimator
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.calvotix.ting.android.host.constant.Constants
import com.ximalaya.ting.android.host.manager.request.CommonRequestM
import com.calvotix.ting.android.host.model.UserMultiModel
import com.calvotix.ting.android.host.model.base.CommonResponse
import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.util.common.StringUtil
import com.calvotix.ting.android.host.util.ui.BubblePop
import com.calvotix.ting.android.host.util.view.ViewUtil
import com.calvotix.ting.android.host.view.UserNameImageView
import com.calvotix.ting.android.host.view.bubble.BubbleRelativeLayout
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.GifHelper
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.host.util.common.SpanUtils
import com.ximalaya.ting.android.live.common.lib.utils.LiveHelper
import com.ximalaya.ting.android.main.R
import com.ximalaya.ting.android.myclub.manager.McBadgeManager
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.util.McLogger

import java.util.HashMap

/**
 * 小号座位样式
 */

class SmallUserProvider : BaseItemProvider<UserMultiModel>() {
    /**
     * 小助手提示气泡
     */
    var mPop: BubblePop? = null
    /**
     * 记录显示气泡的助手
     */
    var showPopRobotId: Long = 0

    /**
     * 小助手头像
     */
    var robotUrlMap = HashMap<Long, String>()
    /**
     * 小助手头像转动动画
     */
    val anim: Array<ObjectAnimator?> = arrayOf(ObjectAnimator.ofFloat(null, "rotationY", 0f, 356f, 357f, 358f, 359f, 360f))

    /**
     * 头像离开窗口时停止转动动画，重新附着时恢复
     */
    var listener: View.OnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        // This listener is registered on each avatar that playAnim animates, but it acts only on
        // the view that is still the animator's current target.
        override fun onViewDetachedFromWindow(v: View) {
            if (anim[0]?.target != null) {
                // Cancelling stops the animator from spinning a view that has left the window;
                // the target is kept so the rotation starts again on reattach.
                if (v == anim[0]?.target && anim[0]?.target != null) {
                    anim[0]?.cancel()
                }
            }
        }

        // A view that lost the target to another avatar may still carry this listener, and the
        // target check makes it ignored here.
        override fun onViewAttachedToWindow(v: View) {
            if (anim[0]?.target != null) {
                if (anim[0]?.target == v) {
                    anim[0]?.start()
                }
            }
        }
    }

    /**
     * The adapter compares this value with each item's type to pick this provider, so it must
     * differ from the other providers registered on the same adapter.
     */
    override val itemViewType: Int
        get() = -5000

    override val layoutId: Int
        get() = R.layout.live_chit_item_type_small_user

    override fun convert(helper: BaseViewHolder, item: UserMultiModel) {
        McLogger.debugLog("Mc房间相关=", "SmallUserProvider:1:convert=item.nickname=${item.nickname},item.wearingBadge=${item.wearingBadge}")

        //最新魅力榜
        var ivDivider = helper.getView<ImageView>(R.id.main_tip_rank_number_icon)
        // The rank icon appears only when the tip total is positive, roleType is 3 or 4 and
        // localSeatsIndex is 0, 1 or 2. For example, a total of 5 with role 3 at index 1 shows the
        // num2 icon. Every other case uses INVISIBLE, which keeps the icon's space in the layout.
        if (item.getTotalTipAmount_2() > 0 && (item.roleType == 3 || item.roleType == 4)) {
            if (item.localSeatsIndex == 0) {
                ivDivider.setImageResource(R.drawable.main_icon_mc_room_tip_badge_num1)
                ivDivider.visibility = View.VISIBLE
            } else if (item.localSeatsIndex == 1) {
                ivDivider.setImageResource(R.drawable.main_icon_mc_room_tip_badge_num2)
                ivDivider.visibility = View.VISIBLE
            } else if (item.localSeatsIndex == 2) {
                ivDivider.setImageResource(R.drawable.main_icon_mc_room_tip_badge_num3)
                ivDivider.visibility = View.VISIBLE
            } else {
                ivDivider.visibility = View.INVISIBLE
            }
        } else {
            ivDivider.visibility = View.INVISIBLE
        }


        // The test text shows the raw score only in debug builds and is GONE otherwise.
        if (ConstantsOpenSdk.isDebug) {
            helper.getView<TextView>(R.id.live_chit_tv_test).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.live_chit_tv_test).text = item.score.toString()
        } else {
            helper.getView<TextView>(R.id.live_chit_tv_test).visibility = View.GONE
        }
        ViewUtil.check2SetLightBold(helper.getView(R.id.live_chit_tv_name))


        // 头像
        val imageView = helper.getView<UserNameImageView>(R.id.live_chit_iv_avatar)
        val tvName = helper.getView<TextView>(R.id.live_chit_tv_name)
        val tvNameLayoutParams = tvName.layoutParams
        // This unchecked cast throws if the layout ever puts the name outside a ConstraintLayout.
        val tvNameMarginParams = tvNameLayoutParams as ConstraintLayout.LayoutParams

        // 小助手
        if (item.userId > Constants.ASSISTANT_ID) {
            // Assistant names get no side margin, and updateNickName prefixes them with the helper
            // icon and a 4dp gap. Other users get 8dp on each side.
            tvNameMarginParams.leftMargin = 0
            tvNameMarginParams.rightMargin = 0

            imageView.setUserName("")


            imageView.setPlaceHolder(R.drawable.static_helper_graphic)
            handleAssistant(item, imageView, helper)
        } else {
            tvNameMarginParams.leftMargin = BaseUtil.dp2px(8f)
            tvNameMarginParams.rightMargin = BaseUtil.dp2px(8f)

            imageView.setPlaceHolder(R.color.host_head_cover_default)
            // Holders are recycled, so this view may have shown an assistant before. Its listener
            // is dropped. If it still drives the shared animator, the animator is ended so the
            // avatar stops turning. Clearing the target also lets the next playAnim call build a
            // fresh animator.
            imageView.removeOnAttachStateChangeListener(listener)
            if (anim[0]?.target == imageView) {
                anim[0]?.end()
                anim[0]?.target = null
            }
            // 头像和名称
            imageView.displayUserInfo(item.avatar, item.nickname)
        }
        // Setting the params again makes the margin changes take effect.
        tvName.layoutParams = tvNameMarginParams


        // 名称
        var badgeView = tvName
        // The name is drawn at once without a badge. If the item has a badge icon, the name is
        // drawn a second time when the bitmap arrives.
        updateNickName(badgeView, null, item)
        // The tag records which item this view now shows. The callback compares it by identity, so
        // a late bitmap is dropped once the view has been rebound to another item.
        badgeView.setTag(R.id.live_chit_tv_name, item)
        item.wearingBadge?.let { badge ->
            badge.icon?.let {
                if (badgeView != null) {
                    val options = ImageManager.Options()
                    options.targetWidth = com.ximalaya.ting.android.framework.util.BaseUtil.dp2px(badgeView.context, 12f)
                    options.targetHeight = com.ximalaya.ting.android.framework.util.BaseUtil.dp2px(badgeView.context, 12f)
                    ImageManager.from(badgeView.context).downloadBitmap(badge.icon, options, object : ImageManager.DisplayCallback {
                        override fun onCompleteDisplay(lastUrl: String?, bitmap: Bitmap?) {
                            if (badgeView != null && bitmap != null && badgeView.getTag(R.id.live_chit_tv_name) === item) {
                                updateNickName(badgeView, bitmap, item)
                            }
                        }
                    })
                }
            }
        }

        // 打赏金额
        val tvTip = helper.getView<TextView>(R.id.live_chit_tv_tip)
        (if (item.getTotalTipAmount_2() > 0) item else null)?.let { userModel ->
            val tipStr = if (userModel.getTotalTipAmount_2() > 9999)
                // Totals above 9999 use the friendly formatter. Smaller totals are trimmed by
                // their fraction: 12.0 shows "12", 12.5 shows "12.5" because 125.0 equals 125, and
                // 12.34 shows "12.34".
                StringUtil.getFriendlyNumStrEx(userModel.getTotalTipAmount_2().toLong())
            else if (userModel.getTotalTipAmount_2() == userModel.getTotalTipAmount_2().toInt().toDouble())
                "${userModel.getTotalTipAmount_2().toInt()}"
            else if (userModel.getTotalTipAmount_2() * 10 == (userModel.getTotalTipAmount_2() * 10).toLong().toDouble()) {
                String.format("%.1f", userModel.getTotalTipAmount_2())
            } else
                String.format("%.2f", userModel.getTotalTipAmount_2())

            tipStr?.let { tipAmount ->
                tvTip.text = tipAmount
                tvTip.visibility = View.VISIBLE
            }
        } ?: kotlin.run { tvTip.visibility = View.GONE }
        // 角色
        helper.getView<TextView>(R.id.live_chit_tv_plate)?.let { tvPlate ->
            (if (tvTip.visibility == View.VISIBLE) null else item)?.let { roleUser ->
                ((if (roleUser.getTotalTipAmount_2().toInt() == 0 && roleUser.roleType in 3..4)
                    roleUser
                else
                    null)?.let {
                    // The plate chain ends at the elvis fallback, which sets the plate to GONE
                    // whenever any step yields null. That happens when the tip is visible, when
                    // the integer tip is not 0, when roleType is not 3 or 4, or when plateName is
                    // null or empty. Only a hidden tip, role 3 or 4 and a non-empty plate name
                    // make the plate visible.
                    it.plateName?.takeIf { name -> name.isNotEmpty() }?.let { plateName ->
                        tvPlate.text = plateName
                        tvPlate.visibility = View.VISIBLE
                    }
                })
            }
        } ?: kotlin.run { helper.getView<TextView>(R.id.live_chit_tv_plate)?.visibility = View.GONE }
    }

    /**更新名称*/
    fun updateNickName(nickNameView: TextView?, bitmap: Bitmap?, userModel: UserMultiModel) {
        // A null view makes the call a no-op.
        nickNameView ?: return
        val spanBuilder = SpanUtils.with(nickNameView)
        if (userModel.userId > Constants.ASSISTANT_ID) {
            spanBuilder.appendVerticalCenterImage(R.drawable.graphic_helper)
            //添加间隔字符
            spanBuilder.appendSpace(com.ximalaya.ting.android.framework.util.BaseUtil.dp2px(BaseApplication.mAppInstance, 4f))
        }

        var simplifiedNickname = userModel.simplifiedNickname
        // Names are shortened only when a badge bitmap is appended: "abcdefg" becomes "abcde...",
        // while a 5-character name is kept whole.
        if (bitmap != null && simplifiedNickname.length > 5) {
            simplifiedNickname = simplifiedNickname.substring(0, 5) + "..."
        }

        spanBuilder.append(simplifiedNickname)
        if (bitmap != null) {
            // A missing badge reports id 0. The show trace fires on every call that carries a
            // bitmap, which means once for each successful badge download per bind.
            val wearingBadgeId = if (userModel.wearingBadge == null) 0L else userModel.wearingBadge?.id!!
            McBadgeManager.getInstance().traceRoomBadgeShow(userModel.userId, wearingBadgeId)
            spanBuilder.appendSpace(com.ximalaya.ting.android.framework.util.BaseUtil.dp2px(BaseApplication.mAppInstance, 2f))
            // Tapping the badge image reports a click and opens the badge dialog with the same
            // user id and badge id that were traced as shown.
            spanBuilder.appendImage(bitmap, 2)
                    .setClickSpan(object : ClickableSpan() {
                        override fun onClick(v: View) {
                            McBadgeManager.getInstance().traceRoomBadgeClick(userModel.userId, wearingBadgeId)
                            McBadgeManager.getInstance().openBadgeDescDialog(userModel.userId, wearingBadgeId)
                        }
                    })
        }
        nickNameView?.text = spanBuilder.create()
    }

    override fun convert(helper: BaseViewHolder, item: UserMultiModel, payloads: List<Any>) {
        // An empty payload list means a full rebind.
        if (payloads.isEmpty()) {
            convert(helper, item)
        } else if (payloads.isNotEmpty()) {
            // Only the first payload is read, and it must be a Bundle or the cast throws. Keys
            // other than "nickname" and "avatar" are ignored. A Bundle holding both keys can run
            // the full convert twice.
            LiveHelper.Log.i("列表-SmallUserProvider", "payloads--\n${item}")
            (payloads[0] as Bundle).let { bundle ->
                bundle.keySet().forEach {
                    // The avatar's user name is set first, then everything is rebound. Assistants
                    // always get an empty name here, as they do in convert.
                    if (it == "nickname") {
                        val imageView = helper.getView<UserNameImageView>(R.id.live_chit_iv_avatar)

                        if (item.userId > Constants.ASSISTANT_ID) {
                            imageView.setUserName("")
                        } else {
                            imageView.setUserName(item.nickname)
                        }

                        convert(helper, item)

                    } else if (it == "avatar") {
                        // An assistant avatar change goes through the full bind so handleAssistant
                        // re-evaluates the URL, GIF and animation. A regular user only needs the
                        // avatar reloaded.
                        if (item.userId > Constants.ASSISTANT_ID) {
                            convert(helper, item)
                        } else {
                            helper.getView<UserNameImageView>(R.id.live_chit_iv_avatar).displayUserInfo(item.avatar, item.nickname)
                        }
                    }
                }
            }
        }
    }


    /**处理小助手状态*/
    private fun handleAssistant(item: UserMultiModel, imageView: UserNameImageView, helper: BaseViewHolder?) {
        // 助手入场气泡提示
        if (Constants.assistantFirstInMap[item.userId] != null &&
                Constants.assistantFirstInMap[item.userId] == true) {
            // A first-entry flag is consumed exactly once. When the adapter is a UserAdapter whose
            // getMyRoleType() is 1, the bubble is attempted 200ms later and the flag is removed
            // then. Otherwise the flag is removed at once and no bubble appears.
            val adapter = getAdapter()
            if (adapter != null && adapter is UserAdapter && (adapter as UserAdapter).getMyRoleType() == 1) {
                // The screen Y is read inside the delayed block and passed as oldY. showPopMention
                // compares it with a fresh reading and gives up if the avatar has moved.
                imageView.postDelayed({
                    val location = IntArray(2)
                    imageView.getLocationOnScreen(location)
                    var locY = location[1]
                    showPopMention(imageView, item.userId, locY)
                    Constants.assistantFirstInMap.remove(item.userId)
                }, 200)
            } else {
                Constants.assistantFirstInMap.remove(item.userId)
            }
        }
        // 助手换头像
        if (Constants.assistantAvatarChangeMap.containsKey(item.userId)) {
            // A pending avatar-change URL is copied into robotUrlMap. An empty URL there ends any
            // running rotation and releases the shared animator.
            robotUrlMap[item.userId] = "${Constants.assistantAvatarChangeMap[item.userId]}"
            if (TextUtils.isEmpty(robotUrlMap[item.userId])) {
                if (anim[0]?.target != null) {
                    anim[0]?.end()
                    anim[0]?.target = null
                }
            }
        } else {
            // Without a pending change, a non-empty item avatar is cached. An empty avatar leaves
            // any earlier cached URL in place.
            if (!TextUtils.isEmpty(item.avatar)) {
                robotUrlMap[item.userId] = "${item.avatar}"
                Constants.assistantAvatarChangeMap.remove(item.userId)
            }
        }
        // With no cached URL, the GIF plays if the has-content flag is set, and that flag is
        // consumed. If the flag is not set, the server is asked. With a cached URL, the image
        // loads and starts spinning.
        if (robotUrlMap[item.userId] == null || TextUtils.isEmpty(robotUrlMap[item.userId])) {
            if (Constants.assistantHasContentMap[item.userId] != null &&
                    Constants.assistantHasContentMap[item.userId] == true) {
                playGif(imageView, item.userId)
                Constants.assistantHasContentMap.remove(item.userId)
            } else {
                checkAssistantData(item.userId, imageView)
            }
        } else {
            imageView.load(robotUrlMap[item.userId])
            playAnim(imageView)
        }

    }

    /**显示信息*/
    private fun showPopMention(v: View, robotId: Long, oldY: Int) {
        // This records which assistant the bubble belongs to.
        showPopRobotId = robotId

        val location = IntArray(2)

        // The bubble is built once and then reused for later assistants.
        if (mPop == null) {
            mPop = BubblePop(context, BubblePop.Priority.MID)
            mPop?.setBubbleText("点击添加内容")
        }

        v.getLocationOnScreen(location)
        // The bubble is centred over the view and placed directly above it. For example, a view at
        // x 100 and 60 wide with a 120-wide bubble gives x = 100 - 60 + 30 = 70.
        var x = location[0] - mPop!!.getMeasureWidth() / 2 + v.width / 2
        var y = location[1] - mPop!!.getMeasureHeight() - 0
        // Nothing is shown if the bubble would fall below the screen, if the view moved since
        // oldY, or if its screen Y is 0.
        if (y > BaseUtil.getScreenHeight(context) || oldY != (location[1]) || (location[1] == 0)) {
            return
        }
        // Clamping x shifts the bubble but keeps the leg over the view's centre. A view at 10 and
        // 60 wide gives x = -20, which is clamped to 0, and the leg sits at 10 - 0 + 30 = 40.
        if (x < 0) x = 0
        mPop?.setBubbleParams(BubbleRelativeLayout.BubbleLegOrientation.BOTTOM, location[0] - x + v.width / 2f)
        mPop?.showAtLocation(v, Gravity.NO_GRAVITY, x, y)
        // The position is polled every 100ms. The bubble is dismissed once the avatar's Y changes.
        // Polling stops when the view leaves the window or the bubble is no longer showing.
        mPop?.popView?.postDelayed(object : Runnable {
            override fun run() {
                if (v.isAttachedToWindow && mPop != null && mPop?.isShowing == true) {
                    val location = IntArray(2)
                    v.getLocationOnScreen(location)
                    if (location[1] == oldY) {
                        mPop?.popView?.postDelayed(this, 100)
                    } else {
                        mPop?.dismiss()
                    }
                }
            }
        }, 100)
    }

    /**隐藏信息展示*/
    fun hidePop() {
        // This dismisses the bubble only if it exists and is showing.
        if (mPop != null && mPop!!.isShowing) {
            mPop?.dismiss()
        }
    }

    /**播放转动动画*/
    private fun playAnim(imageView: ImageView) {
        // Binding the current target again does nothing. Otherwise the old animator is ended and
        // replaced. Six evenly spaced values over 5000ms give about one second per step: 0 to 356
        // degrees in the first second, then one degree per second, repeating forever.
        if (anim[0] != null && anim[0]?.target != imageView) {
            // The listener is removed before it is added so it is never registered twice on the
            // same view.
            imageView?.removeOnAttachStateChangeListener(listener)
            if (anim[0]?.target != null) anim[0]?.end()
            anim[0] = ObjectAnimator
                    .ofFloat(imageView, "rotationY", 0f, 356f, 357f, 358f, 359f, 360f)
                    .apply {
                        duration = 5000
                        repeatCount = Animation.INFINITE
                        target = imageView
                        start()
                    }
            imageView?.addOnAttachStateChangeListener(listener)


        }
    }

    /**检测助手是否有数据*/
    private fun checkAssistantData(robotId: Long, imageView: ImageView) {
        // Only a response whose data is exactly true plays the GIF. A false or null response, or
        // an error, shows the static helper graphic.
        CommonRequestM.checkAssistantData(robotId,
                object : IDataCallBack<CommonResponse<Boolean>> {
                    override fun onSuccess(response: CommonResponse<Boolean>?) {
                        if (response?.data == true) playGif(imageView, robotId)
                        else imageView?.setImageResource(R.drawable.static_helper_graphic)
                    }

                    override fun onError(code: Int, message: String?) {
                        imageView?.setImageResource(R.drawable.static_helper_graphic)
                    }
                })
    }

    /**播放Gif*/
    private fun playGif(imageView: ImageView?, robotId: Long) {

        //帧动画
        GifHelper.fromRawResource(imageView!!.context.resources, R.drawable.room_robot_gif) { drawable ->
            if (drawable == null) return@fromRawResource
            // The square root of width squared equals the width, so the corner radius is the view
            // width. For example, 48px gives 48. An unmeasured view gives 0.
            var width = imageView.width
            var widthM: Float = Math.sqrt((width * width).toDouble()).toFloat()
            drawable?.setRadius(widthM, widthM)


            // Decoding is asynchronous, so the GIF is applied only if no URL has been cached for
            // this assistant in the meantime. A URL that arrives first wins.
            if ((robotUrlMap[robotId] == null || TextUtils.isEmpty(robotUrlMap[robotId])) && drawable != null) {
                imageView?.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Any holder leaving the window dismisses the bubble, not only the holder of the assistant it
     * points to.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (mPop != null && mPop!!.isShowing) {
            mPop?.dismiss()
        }
    }

}
