/*
 * Turns a list view's scroll callbacks into top, bottom or middle notifications for a bound
 * listener. Each onScroll call works out the position from the first visible item and the pixel
 * edges of the list's children, then reports one state. Nothing is reported until a listener is
 * bound, and the same state repeats on every scroll callback.
 */
package com.ximalaya.ting.android.host.listener;

import com.calvotix.ting.android.host.listener.OnScrollerScrollListener;

import android.view.View;
import android.widget.AbsListView;

import com.ximalaya.ting.android.xmutil.Logger;

public class OnListViewScrollListener implements AbsListView.OnScrollListener {

    private final String TAG = getClass().getSimpleName();
    private AbsListView mListView;

    private OnScrollerScrollListener mOnSubScrollerScrollListener;

    public OnListViewScrollListener(AbsListView listView) {
        mListView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Before bindOnSubScrollerScrollListener is called, scroll events are ignored.
        if (mListView == null || null == mOnSubScrollerScrollListener) {
            // ignore
            return;
        }
        // An adapter with no items counts as being at the top.
        if (null != mListView && null != mListView.getAdapter() && 0 == mListView.getAdapter().getCount()) {
            mOnSubScrollerScrollListener.onSubScrollerScrollToTop();
            return;
        }
        // When the first item is visible, it is at the top only if its top edge is exactly at 0;
        // if it is pushed up, say getTop() is -10, it reports middle instead.
        if (firstVisibleItem == 0) {
            View topChildView = mListView.getChildAt(0);
            if (null != topChildView && topChildView.getTop() == 0) {
                if (null != mOnSubScrollerScrollListener) {
                    Logger.i(TAG, "##### 滚动到顶部 #####");
                    mOnSubScrollerScrollListener.onSubScrollerScrollToTop();
                }
            } else {
                if (null != mOnSubScrollerScrollListener) {
                    Logger.i(TAG, "##### 滚动到中部 ######");
                    mOnSubScrollerScrollListener.onSubScrollerScrollToInternal();
                }
            }
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // When the last item is visible, it is at the bottom only if its bottom edge equals
            // the list's height; a partly hidden last row reports middle.
            View bottomChildView = mListView.getChildAt(mListView.getChildCount() - 1);
            if (null != bottomChildView && bottomChildView.getBottom() == mListView.getHeight()) {
                if (null != mOnSubScrollerScrollListener) {
                    Logger.i(TAG, "##### 滚动到底部 ######");
                    mOnSubScrollerScrollListener.onSubScrollerScrollToBottom();
                }
            } else {
                if (null != mOnSubScrollerScrollListener) {
                    Logger.i(TAG, "##### 滚动到中部 ######");
                    mOnSubScrollerScrollListener.onSubScrollerScrollToInternal();
                }
            }
        } else {
            // Reached when neither the first nor the last item is visible.
            if (null != mOnSubScrollerScrollListener) {
                Logger.i(TAG, "##### 滚动到中部 ######");
                mOnSubScrollerScrollListener.onSubScrollerScrollToInternal();
            }
        }
    }

    public void bindOnSubScrollerScrollListener(OnScrollerScrollListener onSubScrollerScrollListener) {
        mOnSubScrollerScrollListener = onSubScrollerScrollListener;
    }
}
