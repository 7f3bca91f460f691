/*
 * Customizes the footer and header of a pull-to-refresh RecyclerView. The constructors use
 * reflection to take the parent's private footer view, progress bar and text view. Once the parent
 * reports no more data, finishLoadingMore swaps the spinner for an end-of-list text. A flag can
 * block pull-from-top refresh, and setters adjust the header labels, drawable and colors.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.ximalaya.ting.android.host.R;

import java.lang.reflect.Field;

public class LoadMoreRecyclerView extends PullToRefreshRecyclerView {

    private boolean mFooterHideWhenEnd = false;

    private boolean mEnableRefresh = true;

    private View mFootView;

    private ProgressBar mFooterLoadingBar;

    private TextView mFootTv;

    /**
     * Default end-of-list text. It is only applied inside finishLoadingMore, so a value set
     * through setNoMoreText shows at the next finish.
     */
    private String mNoMoreText = "到底啦~";

    public LoadMoreRecyclerView(Context context) {
        super(context);
        hookLoadMore();
    }

    /**
     * Both constructors hook the footer fields. If hooking fails they stay null, so the footer
     * setters and the end-of-list text do nothing.
     */
    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hookLoadMore();
    }

    /**
     * All three header states get the same label, so the header shows one prompt whether the list
     * is pulling, released or refreshing.
     */
    public void setLoadingContent(Context context) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.host_ic_arrow_grey_up);
        getLoadingLayoutProxy().setLoadingDrawable(drawable);
        getLoadingLayoutProxy().setForceUseRefreshImg(true);
        getLoadingLayoutProxy().setRefreshingLabel("滑动至上个分类");
        getLoadingLayoutProxy().setPullLabel("滑动至上个分类");
        getLoadingLayoutProxy().setReleaseLabel("滑动至上个分类");
        getHeaderLayout().setIsShowRefreshText(true);
        getLoadingLayoutProxy().setTextColor(ContextCompat.getColor(context, R.color.host_color_cccccc_666666));
    }

    public void setFooterHideWhenEnd(boolean isFooterHideWhenEnd) {
        mFooterHideWhenEnd = isFooterHideWhenEnd;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    private void hookLoadMore() {
        // This is the immediate parent of the runtime class. For a subclass of this view it is
        // LoadMoreRecyclerView itself, which declares none of these fields, so the lookup throws
        // and all three fields stay null.
        Class<?> clazz = this.getClass().getSuperclass();//父类
        if (clazz != null) {
            try {
                Field footerView = clazz.getDeclaredField("footerView");
                Field loadingTV = clazz.getDeclaredField("footerLoadingTV");
                Field loadingBar = clazz.getDeclaredField("footerLoadingBar");
                footerView.setAccessible(true);
                loadingTV.setAccessible(true);
                loadingBar.setAccessible(true);

                mFootView = (View) footerView.get(this);
                mFooterLoadingBar = (ProgressBar) loadingBar.get(this);
                mFootTv = (TextView) loadingTV.get(this);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        // With refresh disabled, this always answers false, so a pull from the top never starts.
        if (mEnableRefresh) {
            return super.isReadyForPullStart();
        }

        return false;
    }

    @Override
    public void finishLoadingMore() {
        super.finishLoadingMore();
        // This only acts when there is no more data and all three hooked views were found.
        if (!isHasMore() && mFootView != null && mFooterLoadingBar != null && mFootTv != null) {
            mFooterLoadingBar.setVisibility(View.GONE);
            mFootTv.setVisibility(View.VISIBLE);
            mFootTv.setText(mNoMoreText);
            // && binds tighter than ||. With the flag false, an adapter holding 1 item hides the
            // footer, while one holding 5 items keeps the footer showing the no-more text.
            if (mFooterHideWhenEnd || getRefreshableView().getAdapter() != null && getRefreshableView().getAdapter().getItemCount() == 1) {
                mFootView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * finishLoadingMore replaces this text with mNoMoreText once there is no more data.
     */
    public void setFootText(String text) {
        if (mFootTv != null) {
            mFootTv.setText(text);
        }
    }

    public void setNoMoreText(String text) {
        mNoMoreText = text;
    }

    public void setHeaderLoadingLayoutColor(int color) {
        LoadingLayout headerLoadingLayout = getHeaderLayout();
        if (headerLoadingLayout != null )
        headerLoadingLayout.setAllViewColor(color);
    }

    public void setFootTextColor(int color){
        if (mFootTv != null) {
            mFootTv.setTextColor(color);
        }
    }
}
