/*
 * A FrameLayout holding a read-only cutWidth; the one- and two-argument constructors pass zero for
 * it.
 */
package com.ximalaya.ting.android.main.playpage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class CommentListView : FrameLayout {
    val cutWidth: Int

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    /**
     * The attrs go to FrameLayout, but cutWidth comes only from this argument.
     */
    constructor(context: Context, attrs: AttributeSet?, cutWidth: Int) : super(context, attrs) {
        this.cutWidth = cutWidth
    }

    companion object {
        const val TYPE_FRIENDLY_NEIGHBOR_COMMENT = 0
    }
}
