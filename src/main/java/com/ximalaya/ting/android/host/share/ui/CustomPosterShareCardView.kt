/*
 * Poster card: it downloads the render picture as a bitmap and, once that arrives, shows it in
 * place of the layout's layered backgrounds. It also fills in the user avatar, nickname, share
 * text, album title and card title. A click falls through to the base onItemClick path and opens
 * the full share dialog. It does not override onBackgroundColorLoaded, so the base class's color
 * choice has no visible effect here.
 */
package com.ximalaya.ting.android.host.share.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.manager.share.ShareManager
import com.ximalaya.ting.android.host.share.model.ShareCardModel
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil
import com.ximalaya.ting.android.host.util.kt.realString

class CustomPosterShareCardView : BaseShareCardView() {
    private lateinit var mShareContent: View
    private lateinit var mIvBackground: ImageView
    private lateinit var mShareInfo: View
    private lateinit var mIvShareInfo: ImageView
    private lateinit var mIvAvatar: ImageView
    private lateinit var mTvNickname: TextView
    private lateinit var mTvShareContent: TextView
    private lateinit var mTvAlbumTitle: TextView
    private lateinit var mTvShareCardTitle: TextView

    override fun getContainerLayoutId(): Int {
        return R.layout.host_layout_custom_poster_share_card_view
    }

    override fun initUi() {
        mShareContent = findViewById(R.id.host_poster_card)
        mIvBackground = findViewById(R.id.host_iv_background)
        mShareInfo = findViewById(R.id.host_share_info)
        mIvShareInfo = findViewById(R.id.host_iv_info_bg)
        mIvAvatar = findViewById(R.id.host_iv_avatar)
        mTvNickname = findViewById(R.id.host_tv_nickname)
        mTvShareContent = findViewById(R.id.host_tv_share_content)
        mTvAlbumTitle = findViewById(R.id.host_tv_album_title)
        mTvShareCardTitle = findViewById(R.id.host_tv_share_card_title)
    }

    override fun bindData() {
        val options = ImageManager.Options()
        options.isGif = false
        // The target size is 120 by 160 dp, converted to pixels, with GIF decoding off, so a still
        // bitmap is fetched at card size.
        options.targetWidth = BaseUtil.dp2px(BaseApplication.mAppInstance, 120)
        options.targetHeight = BaseUtil.dp2px(BaseApplication.mAppInstance, 160)
        // When renderData is null, a null URL is passed to the download.
        ImageManager.from(mActivity).downloadBitmap(mModel.renderData?.picUrl, options,
            ImageManager.DisplayCallback { url, bitmap ->
            if (bitmap != null) {
                // The backgrounds are cleared only when a bitmap arrives, so a failed download
                // leaves the layout's default backgrounds in place.
                mShareContent.background = null
                mIvBackground.setImageBitmap(bitmap)
                mShareInfo.background = null
                mIvShareInfo.background = null
            }
        })

        //set user avatar
        ShareDialogNewUtil.bindUserAvatar(mIvAvatar, 8, 8)
        mTvNickname.text = ShareDialogNewUtil.getNickname()
        mTvShareContent.text = mModel.renderData?.content.realString()
        // When the render data or its subtitle is null, nothing is appended after the prefix.
        mTvAlbumTitle.text = "所属专辑: " + mModel.renderData?.subTitle.realString()
        mTvShareCardTitle.text = mModel.title
    }

    /**
     * The base implementation is empty. Each click builds a new ShareManager around the same share
     * content before showing the dialog.
     */
    override fun onItemClick(model: ShareCardModel) {
        super.onItemClick(model)
        ShareManager(mActivity, mShareWrapContentModel)
            .showShareDialogNew(true, true)
    }
}
