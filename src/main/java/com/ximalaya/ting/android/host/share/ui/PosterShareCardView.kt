/*
 * Builds the original poster share card: a 120 dp track cover, the track title, the sharer's
 * avatar and user name, and the card title. Unlike the newer poster, it reads everything from the
 * track and the model title with no renderData fallback. initUi must run first to assign the
 * views. Once the background color is known, onBackgroundColorLoaded applies it to the whole share
 * content.
 */
package com.ximalaya.ting.android.host.share.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil

class PosterShareCardView : BaseShareCardView() {

    private lateinit var mShareContent: View
    private lateinit var mIvAvatar: ImageView
    private lateinit var mTvUserName: TextView
    private lateinit var mTvTrackTitle: TextView
    private lateinit var mIvTrackCover: ImageView
    private lateinit var mTvShareCardTitle: TextView

    override fun initUi() {
        mIvTrackCover = findViewById(R.id.host_iv_track_cover)
        mTvTrackTitle = findViewById(R.id.host_tv_track_title)
        mShareContent = findViewById(R.id.host_share_content)
        mIvAvatar = findViewById(R.id.host_iv_avatar)
        mTvUserName = findViewById(R.id.host_tv_user_name)
        mTvShareCardTitle = findViewById(R.id.host_tv_share_card_title)
    }

    override fun bindData() {
        ImageManager.from(mActivity as Context).displayImageSizeInDp(
            mIvTrackCover,
            mTrack.validCover,
            R.drawable.host_default_album,
            120,
            120
        )
        mTvTrackTitle.text = mTrack.trackTitle
        // The avatar is bound with 12, 12 here, against 8, 8 on the newer poster card.
        ShareDialogNewUtil.bindUserAvatar(mIvAvatar, 12, 12)
        // Shows getUserName, where the newer poster card shows getNickname.
        mTvUserName.text = ShareDialogNewUtil.getUserName()
        mTvShareCardTitle.text = mModel.title
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_layout_poster_share_card
    }

    override fun onBackgroundColorLoaded(bgColor: Int) {
        ShareDialogNewUtil.setBackgroundColor(mShareContent, bgColor)
    }
}
