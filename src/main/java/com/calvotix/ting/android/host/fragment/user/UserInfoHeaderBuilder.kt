/*
 * Builds the header row of a user-info bottom sheet from a layout resource, and gives its title
 * area a white background with rounded top corners. The "more" button shows only for another
 * user's profile. Tapping it reads the sheet's shareData as a UserDetailModel and opens a common
 * bottom dialog with a report entry and a block or unblock entry. The lazy fields read context on
 * first use, which happens inside init.
 */
package com.calvotix.ting.android.host.fragment.user

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity

import com.calvotix.ting.android.host.constants.ChitchatUrls
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.calvotix.ting.android.host.manager.ui.FragmentStarter
import com.calvotix.ting.android.host.model.user.UserDetailModel
import com.calvotix.ting.android.host.view.dialog.BlackDlgFragment
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.calvotix.ting.android.host.view.dialog.bottom.BottomDialogModel
import com.calvotix.ting.android.host.view.dialog.bottom.CommonBottomDialogBuilder
import com.ximalaya.chitchat.bottomsheetpack.interfaces.ContentBuilder
import com.ximalaya.chitchat.bottomsheetpack.util.dp2px
import com.ximalaya.chitchat.bottomsheetpack.util.isGone
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment

/**
 * onClickMore is internal open, so a subclass in the same module can replace the more-menu.
 */
open class UserInfoHeaderBuilder(val uid: Long) : ContentBuilder() {

    lateinit var moreBtn: View
    lateinit var titleBg: ViewGroup
    lateinit var slide: View
    private val bgColor by lazy {
        ResourcesCompat.getColor(
            context.resources,
            R.color.host_white,
            null
        )
    }
    private val bgRadius by lazy { context.dp2px(16f).toFloat() }
    /**
     * One GradientDrawable is kept, and buildRoundBgWithRadius overwrites its corner radii on each
     * call, so every call returns this same instance.
     */
    private val roundBg by lazy {
        GradientDrawable().apply {
            setColor(bgColor)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.host_user_info_header
    }

    override fun init(view: View) {
        moreBtn = view.findViewById(R.id.host_iv_more)
        // The button is hidden when the shown uid equals the logged-in uid from UserInfoManager.
        moreBtn.visibility = if (uid == UserInfoManager.getUid()) View.GONE else View.VISIBLE

        // The listener is attached only while the button is visible.
        if (!moreBtn.isGone()) moreBtn.setOnClickListener { onClickMore() }

        titleBg = view.findViewById(R.id.host_title_lay)
        slide = view.findViewById(R.id.host_view_slide)
        dialog.setImmersionStatusBar(false)

        ViewCompat.setBackground(titleBg, buildRoundBgWithRadius(bgRadius))
    }

    override fun updateContent(type: Int, data: Any?) {
    }

    override fun onShow() {
    }

    internal open fun onClickMore() {
        // If shareData is null or not a UserDetailModel, the method returns without showing
        // anything.
        val shareData = shareData as? UserDetailModel ?: return
        val items = mutableListOf<BottomDialogItemModel>()
        items.add(
            BottomDialogItemModel(
                "投诉",
                object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View?) {
                        // The sheet is dismissed before the report page is started.
                        dialog.dismiss()
                        // The report URL gets the target's uid, a 0, and 1 when that user is
                        // already blacklisted, otherwise 0.
                        FragmentStarter.startFragment(
                            NativeHybridFragment.newInstance(
                                ChitchatUrls.getReportUserUrl(shareData.uid, 0, if (shareData.isBlacklisting()) 1 else 0),
                                true
                            )
                        )
                    }

                }).apply {
                itemColor = Color.parseColor("#ED4956")
            }
        )

        // This compares the constructor uid, while the report entry uses shareData.uid.
        if (uid != UserInfoManager.getUid()) {
            items.add(
                BottomDialogItemModel().apply {
                    this.title = if (shareData.isBlacklisting()) "取消拉黑" else "拉黑"
                    // A blocked user gets a grey unblock entry, and anyone else gets a red block
                    // entry.
                    if (shareData.isBlacklisting()) {
                        this.title = "取消拉黑"
                        this.itemColor = Color.parseColor("#8d8d91");
                    } else {
                        this.title = "拉黑"
                        this.itemColor = Color.parseColor("#ED4956")
                    }
                    itemClickListener = object : BottomDialogItemModel.ItemClickListener() {
                        override fun onClick(v: View?) {
                            // The third argument is the opposite of the current state: true asks
                            // to block, false to unblock. It is shown in the sheet's child
                            // fragment manager under the tag "black".
                            BlackDlgFragment.newInstance(uid, shareData.getNickname(), !shareData.isBlacklisting()).show(dialog.childFragmentManager, "black")
                        }
                    }
                }
            )
        }
        // The menu needs the sheet attached to a FragmentActivity, and the non-null cast throws
        // otherwise.
        CommonBottomDialogBuilder.showCommonBottom(
            activity = dialog.activity as FragmentActivity,
            data = BottomDialogModel(items)
        )
    }


    // Only the top corners are rounded.
    private fun buildRoundBgWithRadius(radius: Float): Drawable {

        return roundBg.apply {
            // The array holds x/y radius pairs for top-left, top-right, bottom-right and
            // bottom-left. Here x comes from bgRadius and y from the argument, so init's call with
            // bgRadius gives circular 16dp top corners and square bottom corners.
            cornerRadii = floatArrayOf(
                bgRadius,
                radius,
                bgRadius,
                radius,
                0f,
                0f,
                0f,
                0f
            )
        }
    }

}
