/*
 * Builds the header of a user-info bottom sheet, with a white title background rounded at the top
 * and an overflow button. bindViews caches the title area, slide view and overflow button. It
 * hides the button when the shown uid is the logged-in user's. Tapping the button calls
 * showMoreDialog. That method reads the sheet's data as a UserDetailModel and lists a report item,
 * plus a blacklist toggle for other users that opens BlackDlgFragment.
 */
package com.ximalaya.ting.android.host.fragment.user

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import com.ximalaya.chitchat.bottomsheetpack.builder.BaseSheetBuilder
import com.ximalaya.chitchat.bottomsheetpack.util.ViewUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.constants.UrlConstants
import com.ximalaya.ting.android.host.fragment.web.nativeweb.NativeHybridFragment
import com.calvotix.ting.android.host.manager.account.UserInfoManager
import com.ximalaya.ting.android.host.manager.launcher.FragmentLauncher
import com.ximalaya.ting.android.host.model.user.UserDetailModel
import com.ximalaya.ting.android.host.view.dialog.BlackDlgFragment
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogHelper
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogItemModel
import com.ximalaya.ting.android.host.view.dialog.bottom.BottomDialogModel

open class UserInfoHeaderBuilder(val uid: Long) : BaseSheetBuilder() {
    /**
     * Resolved lazily on first use, so getContext() is only called at that point.
     */
    private val whiteColor by lazy { ResourcesCompat.getColor(getContext().resources, R.color.host_white, null) }
    private val cornerRadius: Float by lazy {
        ViewUtil.dp2px(getContext(), 16f).toFloat()
    }

    /**
     * A single shared drawable: createCornerDrawable overwrites its radii and returns this same
     * instance rather than a new one.
     */
    private val backgroundDrawable by lazy {
        GradientDrawable().apply {
            setColor(whiteColor)
        }
    }

    lateinit var titleBg: ViewGroup
    lateinit var slide: View
    lateinit var moreBtn: View

    override fun getLayoutId(): Int {
        return R.layout.host_user_info_header
    }

    override fun bindViews(view: View) {
        moreBtn = view.findViewById<ImageView>(R.id.host_iv_more)
        // On one's own profile the button is GONE, so the check below attaches no listener and the
        // menu cannot be opened from here.
        moreBtn.visibility = if (uid == UserInfoManager.getUid()) View.GONE else View.VISIBLE
        if (!ViewUtil.isGone(moreBtn)) {
            moreBtn.setOnClickListener { showMoreDialog() }
        }

        titleBg = view.findViewById<ConstraintLayout>(R.id.host_title_lay)
        slide = view.findViewById(R.id.host_view_slide)

        getSheetFragment().setImmersionStatusBar(false)

        // cornerRadius is passed for both radii, so each top corner becomes a circular arc of 16dp
        // converted to px.
        ViewCompat.setBackground(titleBg, createCornerDrawable(cornerRadius))
    }

    private fun createCornerDrawable(radius: Float): Drawable {
        return backgroundDrawable.apply {
            // GradientDrawable reads eight values as x/y pairs for top-left, top-right,
            // bottom-right and bottom-left, so only the two top corners are rounded (x =
            // cornerRadius, y = radius) and the bottom ones stay square.
            cornerRadii = floatArrayOf(
                cornerRadius, radius,
                cornerRadius, radius,
                0f, 0f, 0f, 0f
            )
        }
    }

    override fun onEvent(type: Int, data: Any?) {}

    override fun onRelease() {}

    open fun showMoreDialog() {
        // If the sheet's data is not a UserDetailModel, no dialog is shown.
        val userModel = getData() as? UserDetailModel ?: return

        val items = ArrayList<BottomDialogItemModel>()
        items.add(BottomDialogItemModel("投诉", object : BottomDialogItemModel.ItemClickListener() {
            override fun onClick(v: View?) {
                // Closes the sheet first, then opens the report page in a hybrid web fragment.
                getSheetFragment().dismiss()
                // The report URL gets the user's uid, a fixed 0L, and 1 or 0 for whether that user
                // is currently blacklisted.
                FragmentLauncher.startFragment(
                    NativeHybridFragment.newInstance(
                        UrlConstants.getReportUserUrl(
                            userModel.uid,
                            0L,
                            if (userModel.isBlacklisting) 1 else 0
                        ),
                        true
                    )
                )
            }
        }).apply {
            textColor = Color.parseColor("#ED4956")
        })

        // The blacklist item is added only for other users; for the logged-in user's own uid the
        // list holds the report item alone.
        if (uid != UserInfoManager.getUid()) {
            // Captured once for the title and colour, while the click handler reads isBlacklisting
            // again at tap time.
            val isBlack = userModel.isBlacklisting
            items.add(BottomDialogItemModel().apply {
                this.title = if (isBlack) "取消拉黑" else "拉黑"
                if (isBlack) {
                    this.title = "取消拉黑"
                    this.textColor = Color.parseColor("#8d8d91")
                } else {
                    this.title = "拉黑"
                    this.textColor = Color.parseColor("#ED4956")
                }
                clickListener = object : BottomDialogItemModel.ItemClickListener() {
                    override fun onClick(v: View?) {
                        // Asks for the opposite of the current state and shows the dialog in the
                        // sheet's child fragment manager under the tag "black".
                        BlackDlgFragment.newInstance(
                            uid,
                            userModel.nickname,
                            !userModel.isBlacklisting
                        )
                            .show(getSheetFragment().childFragmentManager, "black")
                    }
                }
            })
        }
        // the leading parameter keeps its default value
        BottomDialogHelper.show(
            activity = getSheetFragment().activity as FragmentActivity,
            dialogModel = BottomDialogModel(items)
        )
    }
}
