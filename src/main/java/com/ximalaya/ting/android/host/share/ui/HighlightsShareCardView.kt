/*
 * Highlights card: it shows the track cover, a description read from the config center, the card
 * title and a Lottie animation, on a background tinted with the color that the base class
 * supplies. The animation is started in bindData, restarted on resume and cancelled on pause. A
 * click opens the highlights list fragment through the main action router, unless the track is
 * paid and not authorized.
 */
package com.ximalaya.ting.android.host.share.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ximalaya.ting.android.configurecenter.ConfigureCenter
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.CustomToast
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.MainActionRouter
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router
import com.ximalaya.ting.android.host.manager.soundpatch.SoundPatchHostManager
import com.ximalaya.ting.android.host.share.model.ShareCardModel
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil
import com.ximalaya.ting.android.host.view.XmLottieAnimationView

class HighlightsShareCardView : BaseShareCardView() {
    private lateinit var mBackgroundView: View
    private lateinit var mLottieView: XmLottieAnimationView
    private lateinit var mIvTrackCover: ImageView
    private lateinit var mTvHighlightsContent: TextView
    private lateinit var mTvShareCardTitle: TextView

    override fun getContainerLayoutId(): Int {
        return R.layout.host_layout_highlights_share_card
    }

    override fun initUi() {
        mBackgroundView = findViewById(R.id.host_v_card_background)
        mLottieView = findViewById(R.id.host_iv_lottie_highlights)
        mIvTrackCover = findViewById(R.id.host_iv_track_cover)
        mTvHighlightsContent = findViewById(R.id.host_tv_highlights_content)
        mTvShareCardTitle = findViewById(R.id.host_tv_share_card_title)
    }

    /**
     * The base class calls this after initUi and before bindData, so mBackgroundView is already
     * looked up.
     */
    override fun onBackgroundColorLoaded(bgColor: Int) {
        ShareDialogNewUtil.setBackgroundColor(mBackgroundView, bgColor)
    }

    override fun bindData() {
        // The cover is shown at 35 by 35 dp, with the default album drawable as placeholder.
        ImageManager.from(mActivity).displayImageSizeInDp(mIvTrackCover, mTrack.getValidCover(), R.drawable.host_default_album,35, 35)
        // When the key is not configured, the empty default leaves the description blank.
        mTvHighlightsContent.text = ConfigureCenter.getInstance().getString(
                "toc", "share_highlights_description", "")
        mTvShareCardTitle.text = mModel.title
        mLottieView.playAnimation()
    }

    override fun onResume() {
        super.onResume()
        // The guard covers resume or pause calls that arrive before init, or after init returned
        // null.
        if (::mLottieView.isInitialized) {
            mLottieView.playAnimation()
        }
    }

    override fun onPause() {
        super.onPause()
        if (::mLottieView.isInitialized) {
            mLottieView.cancelAnimation()
        }
    }

    override fun onItemClick(model: ShareCardModel) {
        // A paid track that is not authorized stops here with a toast and opens nothing.
        if (mTrack.isPayTrack && !mTrack.isAuthorized) {
            CustomToast.showFailToast("付费专辑购买后才能剪辑哦~")
            return
        }

        // Any playing sound patch is stopped before the fragment is opened.
        if (SoundPatchHostManager.getInstance().isPlayingSoundPatch()) {
            SoundPatchHostManager.getInstance().stopSoundPatch()
        }

        // If the router is missing, fragmentAction is null; startFragment then gets null and skips
        // it, and thrown exceptions are only printed.
        try {
            val fragmentAction = (Router.getActionRouter("main") as MainActionRouter?)?.getFragmentAction()
            val fragment = fragmentAction?.newHighlightsListFragment(mTrack)
            startFragment(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
