/*
 * Shows share cards in a RecyclerView, in one of three layouts: a normal poster, a custom poster,
 * or a direct-share card. setDataList fills mDataList and drops nulls. getItemViewType picks a
 * layout from the item's class and bizType, onCreateViewHolder inflates and sizes it from
 * mItemWidth, and onBindViewHolder hands the holder to the matching bind method. mItemWidth is
 * read only when a holder is built, so setItemWidth must come before holders are created. Normal
 * posters bound before ShareDialogDataManager has a card background color are recorded, and
 * notifyBackgroundColorLoaded rebinds them once the color exists.
 */
package com.ximalaya.ting.android.host.share.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.ximalaya.ting.android.framework.BaseApplication
import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.framework.util.BaseUtil
import com.ximalaya.ting.android.host.MainApplication
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.share.manager.ShareDialogDataManager
import com.ximalaya.ting.android.host.share.model.SharePosterModel
import com.ximalaya.ting.android.host.share.model.ShareSrcInfo
import com.ximalaya.ting.android.host.share.util.ShareDialogNewUtil
import com.ximalaya.ting.android.host.util.ColorUtil
import com.ximalaya.ting.android.host.util.QRImageUtil
import com.ximalaya.ting.android.host.util.common.TimeHelper
import com.ximalaya.ting.android.host.util.view.setTextIfChanged
import com.ximalaya.ting.android.xmtrace.widget.AbRecyclerViewAdapter

class SharePosterAdapter : AbRecyclerViewAdapter<SharePosterAdapter.PosterHolder>() {

    /**
     * Zero leaves every holder at its layout's own size; a later change does not resize holders
     * that already exist.
     */
    private var mItemWidth = 0

    private val mContext: Context
        get() = MainApplication.getMyApplicationContext()

    private val mNoneType = -1
    private var mNormalPosterType = 0
    private val mCustomPosterType = 1
    private val mDirectlyShareType = 2
    /**
     * Card width divided by height; a width of 300 px gives a height of 300 / 0.7439353 ≈ 403.26,
     * truncated to 403.
     */
    private val mPosterCardRatio = 0.7439353f

    private val mDataList: MutableList<Any> = mutableListOf()
    /**
     * Normal-poster positions that were bound while the card background color was still 0; a
     * position bound again before the color arrives is added again.
     */
    private val mNeedNotifyBackgroundColorPositions: MutableList<Int> = mutableListOf()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): PosterHolder {
        // Any unknown type, including mNoneType, gets a bare empty View, and onBindViewHolder then
        // binds nothing to it.
        return if (viewType == mNormalPosterType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.host_layout_share_poster_normal, parent, false)
            NormalPosterHolder(view, mItemWidth)
        } else if (viewType == mCustomPosterType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.host_layout_share_poster_custom, parent, false)
            CustomPosterHolder(view, mItemWidth)
        } else if (viewType == mDirectlyShareType) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.host_layout_share_poster_directly, parent, false)
            DirectlyShareHolder(view, mItemWidth)
        } else {
            PosterHolder(View(parent.context))
        }
    }

    override fun getItem(position: Int): Any? {
        // An out-of-range position returns null, which getItemViewType maps to mNoneType.
        return if (position in 0 until mDataList.size) mDataList[position] else null
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun getItemViewType(position: Int): Int {
        val model = getItem(position)
        if (model is ShareSrcInfo) {
            return mDirectlyShareType
        }

        if (model is SharePosterModel) {
            // "poster" maps to the normal layout and "c_poster" to the custom one; any other
            // bizType, null included, maps to mNoneType.
            return if (model.bizType == "poster") mNormalPosterType else if (model.bizType == "c_poster") mCustomPosterType else mNoneType
        }
        return mNoneType
    }

    fun setDataList(dataList: List<Any?>?) {
        // A null, empty or all-null list is ignored and the current items stay; this method never
        // notifies the adapter, so the caller has to.
        if ((dataList?.count { it != null } ?: 0) == 0) {
            return
        }
        mDataList.clear()
        // Nulls are skipped, so positions count only the non-null entries, in their original
        // order.
        dataList?.forEach { it?.run { mDataList.add(this) } }
    }

    override fun onBindViewHolder(
        holder: PosterHolder,
        position: Int
    ) {
        if (holder is NormalPosterHolder) {
            bindNormalPosterHolder(holder, position)
        } else if (holder is CustomPosterHolder) {
            bindCustomPosterHolder(holder, position)
        } else if (holder is DirectlyShareHolder) {
            bindDirectlyShareHolder(holder, position)
        }
    }

    /**
     * 绑定普通海报ViewHolder
     */
    private fun bindNormalPosterHolder(holder: NormalPosterHolder, position: Int) {
        // A color of 0 means the background color has not been generated yet, so the position is
        // kept for notifyBackgroundColorLoaded to refresh.
        val defaultBackgroundColor = ShareDialogDataManager.getCardBackgroundColor()
        if (defaultBackgroundColor == 0) {
            mNeedNotifyBackgroundColorPositions.add(position)
        }

        val model = getItem(position) as? SharePosterModel ?: return
        // Without a color, the background, the info tint and the QR code are left as they were,
        // because the QR code's background is derived from this color.
        if (defaultBackgroundColor != 0) {
            holder.shareContentBg.setBackgroundColor(defaultBackgroundColor)
            val alphaColor = ColorUtil.changeColorSaturation(defaultBackgroundColor, 0.4f, 0.4f)
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views that share the same drawable resource.
            holder.shareInfo.background?.mutate()?.colorFilter = PorterDuffColorFilter(alphaColor, PorterDuff.Mode.SRC_IN)

            val qrBitmap = getQrCodeBitmap(model.url, alphaColor, false)
            qrBitmap?.let { holder.ivQRCode.setImageBitmap(qrBitmap) }
        }
        ImageManager.from(mContext).displayImageSizeInDp(holder.ivCover, model.picUrl, R.drawable.host_default_album, 93, 93)
        ImageManager.from(mContext).displayImageSizeInDp(holder.ivAvatar,
            ShareDialogNewUtil.getAvatar(),
            R.drawable.host_default_avatar_210,
            20, 20
        )

        holder.tvNickname.setTextIfChanged(ShareDialogNewUtil.getNickname())
        holder.tvTrackTitle.setTextIfChanged(model.title)
        holder.tvAlbumTitle.setTextIfChanged("所属专辑: ${model.subTitle}")
        holder.tvPlayCount.setTextIfChanged("${model.countString}次播放")
        holder.tvDuration.setTextIfChanged("时长" + TimeHelper.secondToMinuteHour(model.duration))
    }

    private fun bindCustomPosterHolder(holder: CustomPosterHolder, position: Int) {
        val model = getItem(position) as? SharePosterModel ?: return
        // Reading defaultBackgrounds here resolves the lazy list at first bind, before any
        // downloaded image replaces the backgrounds. A recycled holder therefore starts from the
        // layout's own drawables, in index order: content background, content, info, background
        // image.
        val defaults = holder.defaultBackgrounds
        holder.shareContentBg.background = defaults[0]
        holder.shareContent.background = defaults[1]
        holder.shareInfo.background = defaults[2]
        holder.ivBackground.setImageDrawable(defaults[3])
        // The download callback can arrive after the holder has been rebound to another item;
        // comparing against boundPicUrl drops such stale bitmaps.
        holder.boundPicUrl = model.picUrl
        ImageManager.from(mContext).downloadBitmap(model.picUrl) { _, bitmap ->
            if (bitmap != null && holder.boundPicUrl == model.picUrl) {
                // Clearing the layered backgrounds lets the downloaded bitmap in ivBackground show
                // through.
                holder.shareContentBg.background = null
                holder.shareContent.background = null
                holder.shareInfo.background = null
                holder.ivBackground.setImageBitmap(bitmap)
            }
        }

        ImageManager.from(mContext).displayImageSizeInDp(holder.ivAvatar,
            ShareDialogNewUtil.getAvatar(),
            R.drawable.host_default_avatar_210,
            20, 20
        )

        holder.tvNickname.setTextIfChanged(ShareDialogNewUtil.getNickname())
        holder.tvContent.setTextIfChanged(model.content)
        holder.tvAlbumTitle.setTextIfChanged("所属专辑: ${model.subTitle}")

        // With isCustom true, the QR code uses a black foreground on the given background color.
        val qrBitmap = getQrCodeBitmap(model.url, -779, true)
        qrBitmap?.let { holder.ivQRCode.setImageBitmap(qrBitmap) }
    }

    /**
     * 绑定直接分享的ViewHolder
     */
    private fun bindDirectlyShareHolder(holder: DirectlyShareHolder, position: Int) {
        // A direct-share card shows only a cover and two titles; it has no QR code and no
        // background color.
        val shareModel = getItem(position) as? ShareSrcInfo ?: return
        ImageManager.from(mContext)
            .displayImageSizeInDp(holder.ivCover, shareModel.coverPath, R.drawable.host_default_album, 83, 83)

        holder.tvTrackTitle.setTextIfChanged(shareModel.title)
        holder.tvAlbumTitle.setTextIfChanged(shareModel.subTitle)
    }

    /**
     * Returns null for a null or empty URL, and callers then keep whatever image the QR view
     * already shows. Otherwise it builds a square code, 46 dp on each side.
     */
    private fun getQrCodeBitmap(url: String?, backColor: Int, isCustom: Boolean): Bitmap? {
        if (url.isNullOrEmpty()) {
            return null
        }

        // Custom posters draw black modules, and normal posters use a fixed non-black color.
        val foreground = if (isCustom) Color.BLACK else -855638017
        return QRImageUtil.createQRBitmap(
            url,
            BaseUtil.dp2px(BaseApplication.mAppInstance, 46f),
            BaseUtil.dp2px(BaseApplication.mAppInstance, 46f),
            0,
            null,
            foreground,
            backColor,
            5,
            0
        )
    }

    /**
     * 设置ItemView宽度，高度根据默认比例自适应
     */
    fun setItemWidth(itemWidth: Int) {
        mItemWidth = itemWidth
    }

    /**
     * 背景色生成后重新更新数据
     */
    fun notifyBackgroundColorLoaded() {
        // Each notifyItemChanged rebinds its position, which reads the background color again. If
        // the color is still 0 then, the position is recorded again for the next call.
        mNeedNotifyBackgroundColorPositions.forEach {
            notifyItemChanged(it)
        }
        // Clearing the list stops later calls from refreshing positions that already have their
        // color.
        mNeedNotifyBackgroundColorPositions.clear()
    }

    open class PosterHolder(item: View) : RecyclerView.ViewHolder(item) {
        /**
         * The view type is inferred from the declaring property, so each lazy field below needs no
         * cast.
         */
        fun <T : View> findViewById(id: Int): T {
            return itemView.findViewById(id)
        }
    }

    /**
     * 普通海报ViewHolder
     */
    inner class NormalPosterHolder(item: View, itemWidth: Int = 0) : PosterHolder(item) {
        /**
         * Each lookup runs once, on first access, and the result is cached for the holder's
         * lifetime.
         */
        val shareContentBg: FrameLayout by lazy { findViewById(R.id.host_share_content_bg) }

        val shareContent: ConstraintLayout by lazy { findViewById(R.id.host_share_content) }

        val shareInfo: ConstraintLayout by lazy { findViewById(R.id.host_share_info) }

        val ivCover: ImageView by lazy { findViewById(R.id.host_iv_cover) }

        val ivAvatar: ImageView by lazy { findViewById(R.id.host_iv_avatar) }

        val tvNickname: TextView by lazy { findViewById(R.id.host_tv_nickname) }

        val tvTrackTitle: TextView by lazy { findViewById(R.id.host_tv_track_title) }

        val tvAlbumTitle: TextView by lazy { findViewById(R.id.host_tv_album_title) }

        val tvPlayCount: TextView by lazy { findViewById(R.id.host_tv_play_count) }

        val tvDuration: TextView by lazy { findViewById(R.id.host_tv_duration) }

        val ivQRCode: ImageView by lazy { findViewById(R.id.host_iv_qr_code) }

        init {
            if (itemWidth != 0) {
                // Only shareContent is resized, and only when its params are FrameLayout params;
                // for example, a width of 300 gives a 300 × 403 content area.
                val itemHeight = (itemWidth / mPosterCardRatio).toInt()

                val contentParams = shareContent.layoutParams
                if (contentParams is FrameLayout.LayoutParams) {
                    contentParams.width = itemWidth
                    contentParams.height = itemHeight
                    shareContent.layoutParams = contentParams
                }
            }
        }
    }

    /**
     * 自定义海报ViewHolder
     */
    inner class CustomPosterHolder(item: View, itemWidth: Int = 0) : PosterHolder(item) {
        val shareContentBg: ConstraintLayout by lazy { findViewById(R.id.host_share_content_bg) }
        val ivBackground: ImageView by lazy { findViewById(R.id.host_iv_background) }

        val shareContent: ConstraintLayout by lazy { findViewById(R.id.host_share_content) }

        val shareInfo: ImageView by lazy { findViewById(R.id.host_iv_info_bg) }

        val ivAvatar: ImageView by lazy { findViewById(R.id.host_iv_avatar) }

        val tvNickname: TextView by lazy { findViewById(R.id.host_tv_nickname) }

        val tvContent: TextView by lazy { findViewById(R.id.host_tv_share_content) }

        /**
         * The four drawables are captured from the freshly inflated layout on first access;
         * bindCustomPosterHolder restores them before every bind.
         */
        val defaultBackgrounds by lazy {
            listOf(shareContentBg.background, shareContent.background, shareInfo.background, ivBackground.drawable)
        }

        /**
         * The URL of the picture this holder was last bound to; downloads whose URL no longer
         * matches are ignored.
         */
        var boundPicUrl: String? = null

        val tvAlbumTitle: TextView by lazy { findViewById(R.id.host_tv_album_title) }

        val ivQRCode: ImageView by lazy { findViewById(R.id.host_iv_qr_code) }

        init {
            if (itemWidth != 0) {
                val itemHeight = (itemWidth / mPosterCardRatio).toInt()

                val bgParams = shareContentBg.layoutParams
                if (bgParams is FrameLayout.LayoutParams) {
                    // Only the width of the outer background is set here; its height is left to
                    // the layout.
                    bgParams.width = itemWidth
                    shareContentBg.layoutParams = bgParams
                }
                // Content area is scaled relative to the card size
                val contentParams = shareContent.layoutParams
                if (contentParams is ConstraintLayout.LayoutParams) {
                    // Using the card size of 300 × 403 from mPosterCardRatio, the content becomes
                    // 265 × 361 (300 × 0.884 = 265.2 and 403 × 0.896 = 361.088, both truncated).
                    contentParams.width = (itemWidth * 0.884f).toInt()
                    contentParams.height = (itemHeight * 0.896f).toInt()
                    shareContent.layoutParams = contentParams
                }
            }
        }
    }

    /**
     * 直接分享ViewHolder
     */
    inner class DirectlyShareHolder(item: View, itemWidth: Int = 0) : PosterHolder(item) {

        val ivCover: ImageView by lazy { findViewById(R.id.host_iv_cover) }

        val tvTrackTitle: TextView by lazy { findViewById(R.id.host_tv_track_title) }

        val tvAlbumTitle: TextView by lazy { findViewById(R.id.host_tv_album_title) }

        init {
            if (itemWidth != 0) {
                val itemHeight = (itemWidth / mPosterCardRatio).toInt()
                val layoutParams = itemView.layoutParams
                // The whole item view is resized, and only when its params are RecyclerView
                // params; otherwise it keeps the inflated size.
                if (layoutParams is RecyclerView.LayoutParams) {
                    layoutParams.width = itemWidth
                    layoutParams.height = itemHeight
                    itemView.layoutParams = layoutParams
                }
            }
        }
    }
}
