/*
 * Snaps items to the start like its parent helper. After each scroll, it scales every attached
 * child from mMinScale up to mMaxScale as the child nears the start edge, anchored at the child's
 * bottom.
 */
package com.ximalaya.ting.android.host.view.recyclerview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 保持第一个子item出现在开头位置,
 * 且子view大小随着到达开头距离变化
 *
 * @param mMinScale 最小缩比例
 * @param mMaxScale 最大缩比例
 * @param mScaleChangeDistance 子view变化时移动的距离
 */
class StartScaleSnapHelper(private val mMinScale:Float, private val mMaxScale:Float, private val mScaleChangeDistance: Int, flingOffset: Int): StartSnapHelper(flingOffset) {

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        recyclerView?.let {
            it.addOnScrollListener(object: RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    updateItemViewScale()
                }
            })
        }
    }

    private fun updateItemViewScale(){
        // Does nothing until attached to a list with a layout manager.
        val recyclerView = mRecyclerView?: return
        val layoutManager = recyclerView.layoutManager?:return
        for (i in 0 until recyclerView.childCount){
            val child = recyclerView.getChildAt(i)
            val distance = abs(distanceToStart(layoutManager, child, getHorizontalHelper(layoutManager)))
            if (distance>=mScaleChangeDistance){
                updateViewScale(child, mMinScale)
            }else{
                // E.g. min 0.8, max 1.0, distance limit 100 and a child 25 px away give 0.8 + 0.2
                // * 75 / 100 = 0.95; a limit of 0 sends every child to the first branch.
                updateViewScale(view = child, scale = mMinScale + (mMaxScale-mMinScale)*(mScaleChangeDistance-distance)/mScaleChangeDistance)
            }
        }
    }

    private fun updateViewScale(view: View, scale: Float){
        view.scaleX = scale
        view.scaleY = scale
        val height = view.height.toFloat()
        // A pivot at the bottom edge keeps bottoms aligned while items shrink; it is written only
        // when the height has changed.
        if (view.pivotY != height)
            view.pivotY = height
    }
}
