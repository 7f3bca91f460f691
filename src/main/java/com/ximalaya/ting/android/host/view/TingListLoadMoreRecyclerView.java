/*
 * A PullToRefreshRecyclerView that restyles and controls the load-more footer owned by its parent
 * class. The attribute constructor pulls the parent's private footer view, label and progress bar
 * out by reflection. finishLoadingMore then combines them with the adapter given to
 * setRealAdapter: the footer shows only when there are items, and switches to an end-of-list label
 * once isHasMore is false. setEnableRefresh can block the pull gesture, and setLoadingContent
 * restyles the pull header.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.ximalaya.ting.android.framework.util.McColorUtils;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.xmtrace.widget.AbRecyclerViewAdapter;

import java.lang.reflect.Field;

/**
 * 支持加载更多的 RecyclerView
 */
public class TingListLoadMoreRecyclerView extends PullToRefreshRecyclerView {

    private View mFootView;
    private ProgressBar mFooterLoadingBar;
    private TextView mFootTv;
    /**
     * When true, the footer is hidden entirely at the end of the list instead of showing the end
     * label.
     */
    private boolean mFooterHideWhenEnd = false;
    /**
     * Used only for its item count. Until it is set, finishLoadingMore leaves the footer's
     * visibility as the parent left it.
     */
    private AbRecyclerViewAdapter mAdapter;
    private boolean mEnableRefresh = true;

    public TingListLoadMoreRecyclerView(Context context) {
        super(context);
    }

    public TingListLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only this constructor reads the footer fields; views built with the context-only
        // constructor keep them null, and the footer methods then do nothing.
        hookLoadMore();
    }

    /**
     * 设置下拉时的图标、文案和字色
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

    public void setFooterHideWhenEnd(boolean footerHideWhenEnd) {
        mFooterHideWhenEnd = footerHideWhenEnd;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        mEnableRefresh = enableRefresh;
    }


    /**
     * 通过反射获取父类的底部加载视图，以便改变默认 loadMore 的样式
     */
    private void hookLoadMore() {
        // All three fields are looked up before any is assigned, so one missing name leaves every
        // footer field null; the exception is only printed.
        Class<?> clazz = getClass().getSuperclass();
        Field footerViewField;
        if (clazz != null) {
            try {
                footerViewField = clazz.getDeclaredField("footerView");
                Field footerTvField = clazz.getDeclaredField("footerLoadingTV");
                Field footerBarField = clazz.getDeclaredField("footerLoadingBar");
                footerViewField.setAccessible(true);
                footerTvField.setAccessible(true);
                footerBarField.setAccessible(true);
                mFootView= (View) footerViewField.get(this);
                mFooterLoadingBar = (ProgressBar) footerBarField.get(this);
                mFootTv = (TextView) footerTvField.get(this);
                if (mFootTv != null) {
                    // 半透明白色
                    mFootTv.setTextColor(0xbfffffff);
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        // Returning false reports the list as never being at its start, so pull-to-refresh cannot
        // begin.
        if (mEnableRefresh) {
            return super.isReadyForPullStart();
        }
        return false;
    }

    /**
     * 设置实际的数据适配器，用于判断是否有数据
     */
    public void setRealAdapter(AbRecyclerViewAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * 刷新完成，隐藏进度条
     */
    @Override
    public void finishLoadingMore() {
        super.finishLoadingMore();
        // More pages remain: show the footer only when the adapter holds items, so an empty list
        // shows no loading row.
        if (isHasMore()) {
            if (mFootView != null) {
                if (mAdapter != null) {
                    if (mAdapter != null && mAdapter.getItemCount() > 0) {
                        mFootView.setVisibility(View.VISIBLE);
                    } else {
                        mFootView.setVisibility(View.GONE);
                    }
                }
            }
            return;
        }
        // No more pages: replace the spinner with the end label, then hide the whole footer if
        // asked to or if the list is empty.
        if (mFootView != null&& mFooterLoadingBar != null && mFootTv != null) {
            if (mAdapter != null) {
                mFooterLoadingBar.setVisibility(View.GONE);
                mFootTv.setVisibility(View.VISIBLE);
                mFootTv.setText("已经到底啦~");
                if (mFooterHideWhenEnd || mAdapter == null || mAdapter.getItemCount() <= 0) {
                    mFootView.setVisibility(View.GONE);
                } else {
                    mFootView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public int getFootViewHeight() {
        // Reads the parent's footerView directly, so it works even if reflection failed; the
        // result is 0 when the footer is null or not yet laid out.
        return footerView != null ? footerView.getHeight() : 0;
    }

    public void setFootText(String text) {
        if (mFootTv != null) {
            mFootTv.setText(text);
        }
    }
    public void setFootTvColor(String cl) {
        if (mFootTv != null) {
            mFootTv.setTextColor(McColorUtils.parseColor(cl));
        }
    }
    public void setFootTvColor(@ColorInt int cl) {
        // Takes a resolved ARGB value, not a resource id.
        if (mFootTv != null) {
            mFootTv.setTextColor(cl);
        }
    }
}
