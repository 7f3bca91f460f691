/*
 * Builds the newer poster-style share card for a track: cover, sharer's avatar and nickname, track
 * and album titles, play count and duration. Each text field prefers the model's renderData and
 * falls back to the track's own data, so a card without renderData still describes the track. The
 * background color arrives separately through onBackgroundColorLoaded. It tints the poster and
 * gives the info panel a saturation-changed variant, and it needs the views that initUi assigns.
 */
package com.ximalaya.ting.android.host.share.ui

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.common.StringUtil
import com.ximalaya.ting.android.host.util.common.TimeHelper

class NewPosterShareCardView : BaseShareCardView() {

    private lateinit var mIvTrackCover: ImageView
    private lateinit var mIvAvatar: ImageView
    private lateinit var mTvNickname: TextView
    private lateinit var mTvTrackTitle: TextView
    private lateinit var mTvAlbumTitle: TextView
    private lateinit var mTvPlayCount: TextView
    private lateinit var mTvDuration: TextView
    private lateinit var mShareContent: ConstraintLayout
    private lateinit var mShareInfo: ConstraintLayout
    private lateinit var mTvShareCardTitle: TextView

    override fun initUi() {
        mShareContent = findViewById(R.id.host_poster_card)
        mShareInfo = findViewById(R.id.host_share_info)
        // Clears the info panel's padding in code, overriding any padding the layout sets.
        mShareInfo.setPadding(0, 0, 0, 0)
        mIvTrackCover = findViewById(R.id.host_iv_cover)
        mIvAvatar = findViewById(R.id.host_iv_avatar)
        mTvNickname = findViewById(R.id.host_tv_nickname)
        mTvTrackTitle = findViewById(R.id.host_tv_track_title)
        mTvAlbumTitle = findViewById(R.id.host_tv_album_title)
        mTvPlayCount = findViewById(R.id.host_tv_play_count)
        mTvDuration = findViewById(R.id.host_tv_duration)
        mTvShareCardTitle = findViewById(R.id.host_tv_share_card_title)
    }

    override fun bindData() {
        // Shows the cover at 38 dp square, with the default album drawable as the placeholder.
        ImageManager.from(mActivity as Context).displayImageSizeInDp(
            mIvTrackCover,
            mTrack.validCover,
            R.drawable.host_default_album,
            38,
            38
        )
        ShareDialogNewUtil.bindUserAvatar(mIvAvatar, 8, 8)
        mTvNickname.text = ShareDialogNewUtil.getNickname()
        mTvTrackTitle.text = mModel.renderData?.title ?: mTrack.trackTitle
        // Falls back from renderData's subTitle to the track's album title and then to an empty
        // name, so the album label prefix is always shown.
        mTvAlbumTitle.text = "所属专辑: ${mModel.renderData?.subTitle ?: mTrack.album?.albumTitle ?: ""}"
        // A server-style countString from renderData is used verbatim; otherwise the raw playCount
        // is shortened by getFriendlyNumStr before the suffix is added.
        mTvPlayCount.text = "${mModel.renderData?.countString ?: (StringUtil.getFriendlyNumStr(mTrack.playCount))}次播放"
        // Duration is in seconds: renderData's Long value wins, otherwise the track's duration is
        // widened to Long, and TimeHelper formats the result.
        mTvDuration.text = "时长${TimeHelper.secondToMinuteHour(mModel.renderData?.duration ?: mTrack.duration.toLong())}"
        mTvShareCardTitle.text = mModel.title
    }

    override fun getContainerLayoutId(): Int {
        return R.layout.host_layout_poster_share_card_new
    }

    override fun onBackgroundColorLoaded(bgColor: Int) {
        ShareDialogNewUtil.setBackgroundColor(mShareContent, bgColor)
        // The info panel gets the same color passed through changeColorSaturation with both
        // factors at 0.4, so it is tinted differently from the poster body.
        ShareDialogNewUtil.setBackgroundColor(mShareInfo, ColorUtil.changeColorSaturation(bgColor, 0.4f, 0.4f))
    }
}
