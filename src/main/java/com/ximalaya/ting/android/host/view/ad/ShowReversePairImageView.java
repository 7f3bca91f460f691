/*
 * An ImageView whose drawing is clipped to a band that tracks a pull-down ad area and scrolling
 * page content. Drop-down and scroll-up heights are kept mutually exclusive by their setters, and
 * onDraw combines them with the ad, box, title and status-bar heights to pick the top and bottom
 * of the visible band.
 */
package com.ximalaya.ting.android.host.view.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ximalaya.ting.android.framework.manager.StatusBarManager;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.host.view.BannerView;

public class ShowReversePairImageView extends ImageView {

    private int mShowHeight;    //顶部广告区高度
    private int mScrollHeight;    //更多内容滑出显示的高度
    private final int DEFAULT_HEIGHT_BOX = 81;    //广告区底部留白的高度
    private final int DEFAULT_HEIGHT_HOME_PAGE_TITLE = 82;
    private int adHeight;
    private int boxHeight;
    private int homePageTitleHeight;

    public ShowReversePairImageView(Context context) {
        super(context);

        init(context);
    }

    public ShowReversePairImageView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ShowReversePairImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        boxHeight = BaseUtil.dp2px(context, DEFAULT_HEIGHT_BOX);
        // Banner width at 16:9; for a width of 1080, 9720/16 = 607.5 truncates to 607.
        adHeight = (int) (BannerView.getCustomBannerWidthAndHeight(getContext())[0] * 9 * 1.0f / 16);
        homePageTitleHeight = BaseUtil.dp2px(getContext(), DEFAULT_HEIGHT_HOME_PAGE_TITLE);
    }

    private boolean hasDropAd;


    @Override
    protected void onDraw(Canvas canvas) {
        if(getWidth() != 0 && getHeight() != 0){
            // A negative show height skips clipping and draws the whole image.
            if(mShowHeight >= 0){
                int top = 0;
                int bottom = 0;
                int statusBarHeight = 0;

                if (StatusBarManager.CAN_CHANGE_STATUSBAR_COLOR) {
                    statusBarHeight = BaseUtil.getStatusBarHeight(getContext());
                }

                if (hasDropAd) {
                    top = mShowHeight;
                }

                //缺失了广告的数据或者广告在底部没有滑出来，需要把首页title的高度计算进去
                if (hasDropAd && mShowHeight != 0 || !hasDropAd) {
                    bottom = adHeight + boxHeight - mScrollHeight + mShowHeight;

                    if (!hasDropAd) {
                        bottom += homePageTitleHeight + statusBarHeight;
                    }
                } else if (hasDropAd && mShowHeight == 0) {     //缺失广告数据可以显示的时候，需要显示出首页的title
                    bottom = adHeight + boxHeight - mScrollHeight + homePageTitleHeight + statusBarHeight;
                }
                canvas.clipRect(0,top,getWidth(),bottom);

            }
        }
        super.onDraw(canvas);
    }

    /**
     * A positive drop-down height zeroes the scroll height. postInvalidate lets these setters be
     * called off the UI thread.
     */
    public void setDropDownHeight(int showHeight){
        this.mShowHeight = showHeight;
        if(showHeight > 0){
            mScrollHeight = 0;
        }
        postInvalidate();
    }

    public void setScrollUpHeight(int scrollHeight) {
        // Equal values return early, to skip a redraw.
        if (mScrollHeight == scrollHeight) {
            return;
        }

        this.mScrollHeight = scrollHeight;
        if (scrollHeight > 0) {
            mShowHeight = 0;
        }
        postInvalidate();
    }

    public void setBoxHeight(int boxHeight) {
        this.boxHeight = boxHeight;
        postInvalidate();
    }

    public void resetHeight(int boxHeight, int homePageTitleHeight) {
        this.boxHeight = boxHeight;
        this.homePageTitleHeight = homePageTitleHeight;
        postInvalidate();
    }

    public void resetBoxHeight() {
        boxHeight = BaseUtil.dp2px(ToolUtil.getCtx(), DEFAULT_HEIGHT_BOX);
        postInvalidate();
    }

    /**
     * Does not redraw, so the new flag takes effect on the next draw.
     */
    public void setHasDropAd(boolean hasDropAd) {
        this.hasDropAd = hasDropAd;
    }

    public int getShowHeight() {
        return mShowHeight;
    }
}
