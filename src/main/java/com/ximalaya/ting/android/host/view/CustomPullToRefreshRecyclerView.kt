/*
 * Pull-to-refresh recycler view that also lets callers set the background color of the inherited
 * footer view.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.util.AttributeSet

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView

class CustomPullToRefreshRecyclerView(context: Context, attrs: AttributeSet? = null)
    : PullToRefreshRecyclerView(context, attrs) {

    fun setFooterBackgroundColor(bgColor: Int) {
        this.footerView.setBackgroundColor(bgColor)
    }

}
