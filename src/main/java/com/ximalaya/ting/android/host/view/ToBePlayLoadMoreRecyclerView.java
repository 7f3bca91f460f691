/*
 * Extends a pull-to-refresh RecyclerView so a caller can switch off pull-down refresh, restyle the
 * header labels and control the load-more footer when no items remain. The two-argument
 * constructor reads the parent's private footer view, loading bar and text view by reflection.
 * After the parent finishes a load, finishLoadingMore uses those references to hide the footer
 * while more data exists, or to show a fixed end message or hide the footer when it does not.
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
import com.ximalaya.ting.android.host.R;

import java.lang.reflect.Field;

public class ToBePlayLoadMoreRecyclerView extends PullToRefreshRecyclerView {

    private View mFootView;
    private ProgressBar mFooterLoadingBar;
    private TextView mFootTv;
    private boolean mFooterHideWhenEnd = false;

    /**
     * Only the constructor with attributes runs hookLoadMore, so an instance built here keeps null
     * footer references and finishLoadingMore and setFootText leave the footer as the parent set
     * it.
     */
    public ToBePlayLoadMoreRecyclerView(Context context) {
        super(context);
    }

    public ToBePlayLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hookLoadMore();
    }

    private boolean mEnableRefresh = true;

    /**
     * Points the header at an up-arrow drawable, forces that image to show, and gives the pulling,
     * release and refreshing states the same label and a theme color.
     */
    public void setLoadingContent(Context context) {
        Drawable mLoadingDrawable = ContextCompat.getDrawable(context,R.drawable.host_ic_arrow_grey_up);
        getLoadingLayoutProxy().setLoadingDrawable(mLoadingDrawable);
        getLoadingLayoutProxy().setForceUseRefreshImg(true);
        getLoadingLayoutProxy().setRefreshingLabel("滑动至上个分类");
        getLoadingLayoutProxy().setPullLabel("滑动至上个分类");
        getLoadingLayoutProxy().setReleaseLabel("滑动至上个分类");
        getHeaderLayout().setIsShowRefreshText(true);
        getLoadingLayoutProxy().setTextColor(ContextCompat.getColor(context,R.color.host_color_cccccc_666666));
    }

    public void setFooterHideWhenEnd(boolean hideFootWhenEnd){
        mFooterHideWhenEnd = hideFootWhenEnd;
    }

    public void setEnableRefresh(boolean enable){
        mEnableRefresh = enable;
    }

    /**
     * Reads fields named footerView, footerLoadingTV and footerLoadingBar from the direct
     * superclass of the runtime class; if any name is absent the exception is printed and all
     * three references stay null.
     */
    private void hookLoadMore(){

        Field mFootViewView;
        Field footViewTv;
        Field footLoadingBar;

        Class superClass = this.getClass().getSuperclass();

        if(superClass != null){
            try {
                mFootViewView = superClass.getDeclaredField("footerView");
                footViewTv = superClass.getDeclaredField("footerLoadingTV");
                footLoadingBar = superClass.getDeclaredField("footerLoadingBar");

                mFootViewView.setAccessible(true);
                footViewTv.setAccessible(true);
                footLoadingBar.setAccessible(true);
                mFootView = (View) mFootViewView.get(this);
                mFooterLoadingBar = (ProgressBar)footLoadingBar.get(this);
                mFootTv = (TextView) footViewTv.get(this);

            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        // When refresh is disabled the pull-down gesture never starts, whatever the list position.
        if (mEnableRefresh){
            return super.isReadyForPullStart();
        }else{
            return false;
        }

    }

    @Override
    public void finishLoadingMore() {
        super.finishLoadingMore();
        // With nothing more to load, the loading bar gives way to the end message in 11-size grey
        // text, and the whole footer is hidden if setFooterHideWhenEnd(true) was called or the
        // adapter holds exactly one item.
        if(!isHasMore()){
            if(mFootView == null || mFooterLoadingBar == null || mFootTv == null){
                return;
            }
            mFooterLoadingBar.setVisibility(View.GONE);
            mFootTv.setVisibility(View.VISIBLE);
            mFootTv.setText("播完待播的声音后将继续为您播放默认播放列表");
            mFootTv.setTextColor(0xff666666);
            mFootTv.setTextSize(11);
            if(mFooterHideWhenEnd || (getRefreshableView().getAdapter() != null && getRefreshableView().getAdapter().getItemCount() == 1)){
                mFootView.setVisibility(View.GONE);
            }
        }else{
            // While more data remains, the footer is hidden after every finished load.
            if(mFootView == null){
                return;
            }
            mFootView.setVisibility(View.GONE);
        }
    }

    public void setFootText(String text){
        if(mFootTv != null){
            mFootTv.setText(text);
        }
    }

}
