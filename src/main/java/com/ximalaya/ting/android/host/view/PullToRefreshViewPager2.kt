/*
 * Wraps a vertically paging ViewPager2 in the pull-to-refresh base so that pulling down on the
 * first page can start a refresh. The base builds the pager through createRefreshableView and
 * calls isReadyForPullStart and isReadyForPullEnd to decide when a pull may begin, and only the
 * start side can ever be ready. The public methods forward adapter, paging and page-callback calls
 * to the inner pager.
 */
package com.ximalaya.ting.android.host.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.handmark.pulltorefresh.library.PullToRefreshBase
import com.handmark.pulltorefresh.library.internal.LoadingLayout
import com.handmark.pulltorefresh.library.internal.XmLoadingLayout

class PullToRefreshViewPager2 constructor(
    context: Context,
    attrs: AttributeSet? = null
) : PullToRefreshBase<ViewPager2>(context, attrs) {

    /**
     * Declared but neither read nor written in this class.
     */
    private var mOnRefreshListener: OnRefreshListener<ViewPager2>? = null

    override fun getPullToRefreshScrollDirection(): Orientation {
        return Orientation.VERTICAL
    }

    override fun createRefreshableView(context: Context, attrs: AttributeSet?): ViewPager2 {
        val viewPager2 = ViewPager2(context, attrs)
        // Matches the VERTICAL scroll direction declared above, so paging and pulling share one
        // axis.
        viewPager2.orientation = ViewPager2.ORIENTATION_VERTICAL
        return viewPager2
    }

    override fun isReadyForPullStart(): Boolean {
        // Ready whenever page 0 is current, whatever the scroll state inside that page.
        return mRefreshableView.currentItem == 0
    }

    /**
     * Returns false in every state, so a pull from the end never starts.
     */
    override fun isReadyForPullEnd(): Boolean {
        //这里就不用
        return false
    }


    override fun createLoadingLayout(context: Context, mode: Mode, attrs: TypedArray?): LoadingLayout {
        val loadingLayout = super.createLoadingLayout(context, mode, attrs)
        // Only an XmLoadingLayout gets all views tinted white and its loading drawable removed;
        // any other layout is returned unchanged.
        if (loadingLayout is XmLoadingLayout) {
            loadingLayout.setAllViewColor(Color.WHITE)
            loadingLayout.setLoadingDrawable(null)
        }
        return loadingLayout
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        mRefreshableView.adapter = adapter
    }

    fun setCurrentItem(value: Int) {
        mRefreshableView.currentItem = value
    }

    fun getCurrentItem(): Int {
        return mRefreshableView.currentItem
    }

    fun registerOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        mRefreshableView.registerOnPageChangeCallback(callback)
    }
}
