/*
 * Builds the content of a bottom-sheet dialog that asks a room member how to leave, picking the
 * title and buttons from the host, speaker and total counts it is given. The companion method
 * wraps a builder made by the caller's lambda in an expanded, non-scrolling DCDialogFragment with
 * a slide header. init then binds the views, sets the title and calls createExitChoices, which
 * adds one rounded TextView per choice. Each choice dismisses the dialog, allowing state loss, and
 * then calls one listener method; the cancel button only dismisses.
 */
package com.ximalaya.chitchat.fragment.room.dialog

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.calvotix.ting.android.host.util.BaseUtil
import com.calvotix.ting.android.host.view.ViewDrawableUtil
import com.calvotix.ting.android.host.view.notifybar.NotifyBarManager
import com.ximalaya.chitchat.bottomsheetpack.base.DCDialogFragment
import com.ximalaya.chitchat.bottomsheetpack.builder.slideHeader
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.ting.android.main.R

/**
 * @Description: 退出房间选择Dialog
 */
class ConfirmExitBuilder(
    private val hostCount: Int,
    private val speakerCount: Int,
    private val totalCount: Int,
    private val actionListener: IExitChoiceSelectListener,
) : ContentBuilder() {
    
    /**
     * The layout must provide the title, the choice container and the bottom-actions stub that
     * init looks up by id.
     */
    private val layoutRes = R.layout.chitchat_dialog_host_confirm_exit_room
    
    /**
     * These lateinit views are set only in init, and createExitChoices and createCommonItemView
     * read them, so both must run after init.
     */
    private lateinit var mTitle: TextView
    
    private lateinit var mChoiceContainer: LinearLayout
    
    /**
     * This stub is inflated only when totalCount is 1.
     */
    private lateinit var mConfirmExitViewStub: ViewStub
    
    companion object {
        
        @JvmStatic
        fun showConfirmExitDialogFragment(
            activity: FragmentActivity,
            fallback: () -> ConfirmExitBuilder,
        ) {
            DCDialogFragment.builder(activity, true, "ConfirmExitDialogFragment") {
                setExpand(true)
                setContentScrollable(false)
                slideHeader()
                // fallback is invoked inside the builder block, so the ConfirmExitBuilder is
                // created here rather than by the caller beforehand.
                content(fallback.invoke())
            }
        }
    }

    override fun getLayoutRes(): Int {
        return layoutRes
    }

    override fun init(view: View) {
        mTitle = view.findViewById(R.id.chitchat_tv_title)
        mChoiceContainer = view.findViewById(R.id.chitchat_layout_choices)
        mConfirmExitViewStub = view.findViewById(R.id.chitchat_vs_bottom_actions)
        // totalCount == 1 is tested first, so the other counts are ignored when the user is alone.
        // For example, host 1, speaker 0 and total 4 gives the second title, while host 1 and
        // speaker 2 falls to the generic prompt.
        mTitle.text = when {
            totalCount == 1 -> "离开将会结束房间，要不再等等？小伙伴们也许正在路上"
            hostCount == 1 && speakerCount == 0 -> "麦上只有你一人，离开将会解散房间"
            else -> "请选择离开当前房间的方式："
        }
        // The title is left-aligned only for the alone case, which has a longer text and the extra
        // label below it.
        mTitle.gravity = if (totalCount == 1) Gravity.LEFT else Gravity.CENTER_HORIZONTAL
        createExitChoices()
    }

    /**
     * Content updates are ignored, so the choices stay as built in init.
     */
    override fun updateContent(type: Int, data: Any?) {
    }

    /**
     * This traces the cases. Total 1 gives invite, share and the stub's end and cancel actions.
     * Host 2 gives quiet leave (exitRoom) and dissolve (closeRoom). Host 1 with speaker 3 gives
     * handover leave (exitRoom) and dissolve. Host 1 (or 0) with speaker 0 gives only dissolve.
     */
    private fun createExitChoices() {
        if (totalCount == 1) {
            // 1个人的时候，只能解散房间，或者邀请好友加入
            TextView(context).apply {
                setTextColor(ContextCompat.getColor(context, R.color.host_main_color_bbbbbb))
                textSize = 12f
                text = "快去呼叫小伙伴："
                mChoiceContainer.addView(this)
            }
            mChoiceContainer.addView(
                createCommonItemView(R.drawable.live_chit_ic_invite_friend,
                    "邀请MyClub的好友",
                    ContextCompat.getColor(context, R.color.host_main_color_f1f2f4),
                    ContextCompat.getColor(context, R.color.host_131313),
                    {
                        dialog.dismissAllowingStateLoss()
                        actionListener.inviteOtherJoinRoom()
                    })
            )
            mChoiceContainer.addView(
                createCommonItemView(R.drawable.host_ic_room_share,
                    "分享话题，邀请朋友加入",
                    ContextCompat.getColor(context, R.color.host_main_color_f1f2f4),
                    ContextCompat.getColor(context, R.color.host_131313),
                    {
                        
                        dialog.dismissAllowingStateLoss()
                        actionListener.shareRoom()
                    })
            )
            // Inflating replaces the stub with the end-room and cancel buttons. The return then
            // stops any other choices from being added.
            mConfirmExitViewStub.inflate().run {
                // 结束房间
                findViewById<TextView>(R.id.chitchat_tv_end_room).setOnClickListener {
                    dialog.dismissAllowingStateLoss()
                    actionListener.closeRoom()
                }
                // 再等等
                findViewById<TextView>(R.id.chitchat_tv_cancel).setOnClickListener {
                    dialog.dismissAllowingStateLoss()
                }
            }
            return
        }
        
        // hostCount is tested before speakerCount, so with several hosts no handover option is
        // offered.
        if (hostCount > 1) {
            mChoiceContainer.addView(
                createCommonItemView(0,
                    "悄悄离开",
                    ContextCompat.getColor(context, R.color.host_main_color_purple),
                    ContextCompat.getColor(context, R.color.host_white),
                    {
                        dialog.dismissAllowingStateLoss()
                        actionListener.exitRoom()
                    }))
            mChoiceContainer.addView(
                createCommonItemView(0,
                    "解散房间",
                    ContextCompat.getColor(context, R.color.host_main_color_f1f2f4),
                    ContextCompat.getColor(context, R.color.host_131313),
                    {
                        dialog.dismissAllowingStateLoss()
                        actionListener.closeRoom()
                    }))
            return
        }
        
        // 可以离开并交接
        if (speakerCount > 0) {
            mChoiceContainer.addView(
                createCommonItemView(0,
                    "离开并转交主持人",
                    ContextCompat.getColor(context, R.color.host_main_color_purple),
                    ContextCompat.getColor(context, R.color.host_white),
                    View.OnClickListener {
                        dialog.dismissAllowingStateLoss()
                        actionListener.exitRoom()
                    }
                ))
        }
        // Outside the alone case, dissolve is always the last button.
        mChoiceContainer.addView(
            createCommonItemView(0,
                "解散房间",
                ContextCompat.getColor(context, R.color.host_main_color_f1f2f4),
                ContextCompat.getColor(context, R.color.host_131313),
                {
                    dialog.dismissAllowingStateLoss()
                    actionListener.closeRoom()
                }))
    }
    
    private fun createCommonItemView(
        @DrawableRes startIcon: Int,
        text: String,
        backgroundColor: Int,
        txtColor: Int,
        block: View.OnClickListener,
    ): View {
        return TextView(dialog.requireContext()).apply {
            layoutParams =
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        // childCount is read before the new view is added, so only the first item
                        // in the container has no top margin. This relies on each item being added
                        // right after it is created.
                        if (mChoiceContainer.childCount > 0) {
                            topMargin = BaseUtil.dp2px(12f)
                        }
                    }
            background =
                ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder()
                    .color(backgroundColor)
                    .cornerRadius(BaseUtil.dp2px(12f).toFloat()).build()
            // With an icon, the text centers vertically next to it; without one (startIcon 0,
            // which sets no drawable), the text is fully centered.
            gravity = if (startIcon != 0) Gravity.CENTER_VERTICAL else Gravity.CENTER
            setPadding(BaseUtil.dp2px(16f),
                BaseUtil.dp2px(10f),
                BaseUtil.dp2px(16f),
                BaseUtil.dp2px(10f))
            // Long labels stay on one line and end with an ellipsis.
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
            compoundDrawablePadding = BaseUtil.dp2px(8f)
            setCompoundDrawablesWithIntrinsicBounds(startIcon, 0, 0, 0)
            setTextColor(txtColor)
            textSize = 14f
            this.text = text
            setOnClickListener(block)
        }
    }

    /**
     * The notify bar shown over the dialog view is removed when the dialog closes.
     */
    override fun onDismiss() {
        // 关闭时无动画隐藏弹窗上的通知栏
        NotifyBarManager.getInstance().dismissWithoutAnimation(dialog.view)
    }
    
    /**
     * inviteOtherJoinRoom and shareRoom come only from the alone case. exitRoom comes from quiet
     * leave or handover leave, and closeRoom from dissolve or end room. Each is called after the
     * dialog is dismissed.
     */
    interface IExitChoiceSelectListener {
        
        fun inviteOtherJoinRoom()
        
        fun shareRoom()
        
        fun exitRoom()
        
        fun closeRoom()
        
    }
    
}
