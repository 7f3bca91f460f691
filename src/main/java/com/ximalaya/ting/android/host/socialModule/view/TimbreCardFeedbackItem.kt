/*
 * Shows one timbre choice as a cover image and a title inflated from a layout, and reports taps to
 * a selection listener. setItemData binds the option and installs the click handler, while
 * setListener may come before or after it, because the handler reads the listener only at tap
 * time.
 */
package com.ximalaya.ting.android.host.socialModule.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.ximalaya.ting.android.framework.manager.ImageManager
import com.ximalaya.ting.android.host.R
import com.ximalaya.ting.android.host.model.play.TimbreSelectOption
import com.ximalaya.ting.android.host.util.common.ToolUtil

/**
 * 音色卡片反馈 item
 */
class TimbreCardFeedbackItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): ConstraintLayout(context, attrs, defStyleAttr) {

    private var mItemData: TimbreSelectOption? = null
    private var mListener: ITimbreItemSelectListener? = null

    /**
     * Looked up on first use, after init has inflated the layout; the lazy has no locking, so
     * touch it only from the UI thread.
     */
    private val mTitle: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.main_timbre_item_title) }
    private val mCover: ImageView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.main_timbre_item_cover) }

    init {
        LayoutInflater.from(context).inflate(R.layout.host_layout_timbre_item, this, true)
    }

    fun setItemData(itemData: TimbreSelectOption?) {
        mItemData = itemData
        mTitle.text = itemData?.nameV2
        ImageManager.from(ToolUtil.getCtx())
            .displayImage(mCover, itemData?.iconUrl, R.drawable.host_default_avatar_88)

        // Reports the stored option, which is null if null was bound.
        setOnClickListener { mListener?.onOptionSelected(mItemData) }
    }

    fun setListener(listener: ITimbreItemSelectListener) {
        mListener = listener
    }
}
