/*
 * Simplest card: it shows the model's cover image and title, and relies on the base class for
 * click routing and lifecycle.
 */
package com.ximalaya.ting.android.host.share.ui

import android.widget.TextView

import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.view.image.RoundImageView
import com.ximalaya.ting.android.host.R

class KaChaShareCardView : BaseShareCardView() {
    private lateinit var mIvKaCha: RoundImageView
    private lateinit var mTvShareCardTitle: TextView

    override fun getContainerLayoutId(): Int {
        return R.layout.host_layout_kacha_share_card
    }

    override fun initUi() {
        mIvKaCha = findViewById(R.id.host_iv_kacha_share_card)
        mTvShareCardTitle = findViewById(R.id.host_tv_share_card_title)
    }

    override fun bindData() {
        // The cover is shown at 120 by 160 dp, and the default background drawable stands in while
        // it loads or when it fails.
        ImageManager.from(mActivity).displayImageSizeInDp(mIvKaCha, mModel.coverPath, R.drawable.host_img_kacha_share_card_default_bg,
            120, 160)
        mTvShareCardTitle.text = mModel.title
    }
}
