package com.ximalaya.ting.android.home.view.stickyheader

import android.view.View

/**
 * Both view callbacks have empty defaults, so implementers only need to answer isStickyHeader for
 * a position.
 */
interface StickyHeaderCallbacks {
    /**
     * 判断一个Item是否为HeadView(header),若是返回true,不是返回false.
     *
     * @param position 要判断的Item的position
     * @return 如果该Item是HeadView,则返回true;反之,则返回false
     */
    fun isStickyHeader(position: Int): Boolean

    /**
     * HeadView进入Stick状态时会回调该方法. 此时HeadView(Header)即为传递进来的[stickyHeader]View.
     *
     * @param stickyHeader 进入Sticky状态的View
     */
    fun setupStickyHeaderView(stickyHeader: View) {}

    /**
     * HeadView移开Stick状态时会回调该方法. 此时即[setupStickyHeaderView]中的[stickyHeader]View.
     *
     * @param stickyHeader 将要移开Sticky状态的View
     */
    fun teardownStickyHeaderView(stickyHeader: View) {}
}
