/*
 * Measures a RecyclerView at the size its content asks for in both directions and reports no
 * horizontal scrolling.
 */
package com.ximalaya.ting.android.host.view.other

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class MaxRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun canScrollHorizontally(direction: Int): Boolean {
        return false
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // Shifted by two because a MeasureSpec keeps its mode in the top two bits; the parent's
        // specs are ignored, so the content decides both sizes.
        val expandSpec =
            View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        super.onMeasure(expandSpec, expandSpec)
    }
}
