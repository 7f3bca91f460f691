/*
 * Translates AbsListView scroll events into top, bottom or internal notifications for a bound
 * OnScrollerScrollListener. onScroll inspects the list given to the constructor rather than the
 * event's view, and it does nothing until bindOnSubScrollerScrollListener has supplied a target.
 * Top and bottom are reported only when the first or last child sits flush with the list edge;
 * every other position counts as internal.
 */
package com.calvotix.ting.android.host.listener;

import android.view.View;
import android.widget.AbsListView;

import com.ximalaya.ting.android.xmutil.Logger;

public class OnListViewScrollListener implements AbsListView.OnScrollListener {
    private final String TAG = getClass().getSimpleName();
    private OnScrollerScrollListener mOnSubScrollerScrollListener;
    private AbsListView mListView;

    public OnListViewScrollListener(AbsListView listView) {
        mListView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (mListView == null || mOnSubScrollerScrollListener == null) {
            return;
        }

        // An adapter with no items counts as scrolled to top, so an empty list never reports
        // internal or bottom.
        if (mListView != null && mListView.getAdapter() != null && mListView.getAdapter().getCount() == 0) {
            mOnSubScrollerScrollListener.onSubScrollerScrollToTop();
            return;
        }

        // Because this branch is tested first, a list whose items all fit on screen with the first
        // item at position 0 reports top or internal, not bottom.
        if (firstVisibleItem == 0) {
            View firstChild = mListView.getChildAt(0);
            // Position 0 alone is not enough: any first-child top other than 0, such as -40 after
            // a partial scroll, is reported as internal.
            if (firstChild != null && firstChild.getTop() == 0) {
                if(mOnSubScrollerScrollListener!=null){
                    Logger.i(TAG,"##### 滚动到顶部 #####");
                    mOnSubScrollerScrollListener.onSubScrollerScrollToTop();
                }
            } else {
                if(mOnSubScrollerScrollListener!=null){
                    Logger.i(TAG,"##### 滚动到中部 ######");
                    mOnSubScrollerScrollListener.onSubScrollerScrollToInternal();
                }
            }
        } else if (firstVisibleItem + visibleItemCount == totalItemCount) {
            // The last adapter item is visible, but it counts as bottom only when the last child's
            // bottom equals the list height.
            View lastVisibleItem = mListView.getChildAt(mListView.getChildCount() - 1);
            if (lastVisibleItem != null && lastVisibleItem.getBottom() == mListView.getHeight()) {
                if(mOnSubScrollerScrollListener!=null){
                    Logger.i(TAG,"##### 滚动到底部 ######");
                    mOnSubScrollerScrollListener.onSubScrollerScrollToBottom();
                }
            } else {
                if(mOnSubScrollerScrollListener!=null){
                    Logger.i(TAG,"##### 滚动到中部 ######");
                    mOnSubScrollerScrollListener.onSubScrollerScrollToInternal();
                }
            }
        } else {
            if(mOnSubScrollerScrollListener!=null){
                Logger.i(TAG,"##### 滚动到中部 ######");
                mOnSubScrollerScrollListener.onSubScrollerScrollToInternal();
            }
        }
    }

    public void bindOnSubScrollerScrollListener(OnScrollerScrollListener onSubScrollerScrollListener) {
        mOnSubScrollerScrollListener = onSubScrollerScrollListener;
    }
}
