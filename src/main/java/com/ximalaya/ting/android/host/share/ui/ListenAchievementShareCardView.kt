/*
 * Builds a listening-medal share card. initUi caches the card's views from the layout named by
 * getContainerLayoutId. bindData then fills them from the model's renderData: the medal's category
 * and title, its icon, a background color and its rule text. Tapping the card goes through the
 * main action router to open a medal share fragment built from the current track's cover. initUi
 * must run before bindData, because bindData writes to lateinit views that only initUi assigns.
 */
package com.ximalaya.ting.android.host.share.ui

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.McColorUtils
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.fragment.BaseFragment2
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.share.model.ShareCardModel
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil
import com.ximalaya.ting.android.host.util.view.setTextIfChanged

class ListenAchievementShareCardView : BaseShareCardView() {
    private lateinit var mTvShareCardTitle: TextView
    private lateinit var mVBackground: View
    private lateinit var mTvTitle: TextView
    private lateinit var mIvMedal: ImageView
    private lateinit var mTvTime: TextView

    override fun initUi() {
        mVBackground = findViewById(R.id.host_v_background)
        mTvTitle = findViewById(R.id.host_tv_title)
        mIvMedal = findViewById(R.id.host_iv_listen_medal)
        mTvTime = findViewById(R.id.host_tv_time)
        mTvShareCardTitle = findViewById(R.id.host_tv_share_card_title)
    }

    override fun bindData() {
        mTvShareCardTitle.text = mModel.title
        // The card title is set before this check so it still shows when renderData is null; in
        // that case the medal title, icon, background and rule text keep whatever the layout
        // defines.
        val renderData = mModel.renderData ?: return
        // trimIndent strips the shared indentation, so the text is two lines: the category name
        // after the earned prefix on the first, the medal title before the medal suffix on the
        // second.
        mTvTitle.setTextIfChanged("""
            获得${renderData.medalCategoryName}
            ${renderData.title}勋章
        """.trimIndent())
        // Loads the icon at 86 by 86 dp; -1 is passed where the poster cards pass a default
        // drawable.
        ImageManager.from(mActivity as Context).displayImageSizeInDp(mIvMedal, renderData.icon, -1, 86, 86)
        // A backColor that parseColor rejects falls back to dark gray after the stack trace is
        // printed, so a malformed color string leaves the card gray instead of failing the bind.
        val backgroundColor = try {
            McColorUtils.parseColor(renderData.backColor)
        } catch (e: Exception) {
            e.printStackTrace()
            Color.DKGRAY
        }
        ShareDialogNewUtil.setBackgroundColor(mVBackground, backgroundColor)
        mTvTime.setTextIfChanged(renderData.rule)
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_layout_listen_achievement_share_card
    }

    private fun getLevelName(level: Int): String {
        return when (level) {
            1 -> "铜质"
            2 -> "银质"
            3 -> "金质"
            else -> ""
        }
    }

    override fun onItemClick(model: ShareCardModel) {
        try {
            // The cast accepts null, so a missing main router yields a null fragment below; a
            // router of another type throws ClassCastException, which the catch prints.
            val mainActionRouter = Router.getActionRouter("main") as MainActionRouter?
            val mainFragmentAction = mainActionRouter?.fragmentAction
            val fragment: BaseFragment2? = if (mainActionRouter != null && mainFragmentAction != null) {
                mainFragmentAction.newListenMedalShareFragment(mTrack.validCover)
            } else {
                null
            }
            // The fragment is null whenever the router or its fragment action is absent, and it is
            // passed to startFragment either way.
            startFragment(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
