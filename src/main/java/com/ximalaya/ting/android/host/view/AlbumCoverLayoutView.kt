/*
 * Compound album cover: inflates a layout with a rounded cover container, a cd-style background
 * image beside it, an album tag and an activity tag, and sizes them from one cover size read from
 * the albumCoverSize attribute. updateSize derives every dimension from that size in the 79 by 70
 * proportions the layout is built on, and getWholeViewWidthInDp uses the same ratio. The setters
 * load images through ImageManager or AlbumTagUtilNew and hide a tag when its url is empty.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.util.ui.AlbumTagUtilNew

class AlbumCoverLayoutView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /** 封面尺寸 该封面尺寸基于UI给的尺寸79 * 70来定  */
    private var mCoverSize = 0f
    var mCoverImage: ImageView? = null
    private var mAlbumTagImage: ImageView? = null
    private var mIvActivityTag: ImageView? = null

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AlbumCoverLayout)
        // Defaults to 0 when the attribute is absent, which gives every sized child a size of 0
        // until updateSize is called with a real value.
        mCoverSize =
            array.getDimensionPixelSize(R.styleable.AlbumCoverLayout_albumCoverSize, 0).toFloat()
        val cdRightBg =
            array.getResourceId(R.styleable.AlbumCoverLayout_albumCdRes, R.drawable.host_album_cover_roght_bg)
        array.recycle()
        val contentView =
            LayoutInflater.from(context).inflate(R.layout.host_view_album_cover, this, true)
        //cd
        val cdRightBgView = contentView.findViewById<ImageView>(R.id.host_iv_cover_right_bg)
        cdRightBgView.setImageResource(cdRightBg)
        mCoverImage = contentView.findViewById(R.id.host_iv_item_cover)
        mAlbumTagImage = contentView.findViewById(R.id.host_iv_album_cover_tag)
        mIvActivityTag = contentView.findViewById(R.id.host_iv_activity_tag)
        // Runs after the views are found because updateSize looks them up by id.
        updateSize(mCoverSize)
    }

    fun updateSize(coverSize: Float) {
        mCoverSize = coverSize
        val cornerRelativeLayout =
            findViewById<CornerRelativeLayout>(R.id.host_crl_item_cover)
        // Mutates the existing params objects in place; in init this happens before the first
        // layout pass.
        val coverLayoutParams = cornerRelativeLayout.layoutParams
        coverLayoutParams.width = mCoverSize.toInt()
        coverLayoutParams.height = mCoverSize.toInt()
        //cd
        val cdRightBgView = findViewById<ImageView>(R.id.host_iv_cover_right_bg)
        val cdRightBgLayoutParams = cdRightBgView.layoutParams

        // 按封面尺寸比例计算 cd 背景的宽度和左边距
        cdRightBgLayoutParams.width = (mCoverSize * 56.0 / 70).toInt()
        cdRightBgLayoutParams.height = mCoverSize.toInt()
        (cdRightBgLayoutParams as ConstraintLayout.LayoutParams).marginStart = (mCoverSize * 23.0 / 70).toInt()
        val tagLayoutParams = mAlbumTagImage?.layoutParams
        tagLayoutParams?.height = (mCoverSize * 16.0 / 70).toInt()
    }

    /**
     * 获取整个封面控件的宽度，单位为dp
     */
    fun getWholeViewWidthInDp(): Int {
        // Full width including the cd part: a 140 px cover gives 158 px before conversion to dp.
        val wholeWidth = mCoverSize * 79 / 70
        return BaseUtil.px2dip(BaseApplication.mAppInstance, wholeWidth)
    }

    fun setAlbumCover(coverUrl: String) {
        // Uses 160 by 160 as the requested display size.
        setAlbumCover(coverUrl, 160, 160)
    }

    fun setAlbumCover(coverUrl: String, width: Int, height: Int) {
        //专辑列表封面
        ImageManager.from(BaseApplication.getMyApplicationContext())
            .displayImageNotIncludeDownloadCacheSizeInDp(
                mCoverImage,
                coverUrl,
                R.drawable.host_default_album,
                R.drawable.host_default_album,
                width,
                height
            )
    }

    fun setAlbumTag(coverUrl: String?) {
        // A null or empty url hides the tag and loads nothing.
        if (coverUrl == null || coverUrl.isEmpty()) {
            if (mAlbumTagImage != null) {
                mAlbumTagImage!!.visibility = View.GONE
            }
            return
        }
        if (mAlbumTagImage != null) {
            mAlbumTagImage!!.visibility = View.VISIBLE
        }
        AlbumTagUtilNew.getInstance().loadImageForChannelNew(mAlbumTagImage, coverUrl)
    }

    /**
         * 描述 专辑上标签 显示activity图标
         */
    fun setActivityTag(
        activityTagUrl: String?
    ) {
        if (activityTagUrl == null || activityTagUrl.isEmpty()) {
            if (mIvActivityTag != null) {
                mIvActivityTag!!.visibility = View.GONE
            }
        } else {
            if (mIvActivityTag != null) {
                mIvActivityTag!!.visibility = View.VISIBLE
            }
            // Passes -1 for both placeholder resources and requests 80 by 80.
            ImageManager.from(BaseApplication.getMyApplicationContext())
                .displayImageNotIncludeDownloadCacheSizeInDp(mIvActivityTag, activityTagUrl, -1, -1, 80, 80)
        }
    }

}
