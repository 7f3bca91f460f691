/*
 * Scales a pager tab title between a minimum scale and full size as it is selected or deselected,
 * on top of the colour fade the parent view applies. It can also switch the title to bold while
 * entering and back to normal while leaving.
 */
package com.ximalaya.ting.android.magicindicator.ext.titles;

import android.content.Context;
import android.graphics.Typeface;

import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 实现颜色渐变和缩放的指示器标题
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.75f;
    private boolean mTextBold = false;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {        // 进入
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Grows linearly from mMinScale at enterPercent 0 to 1.0 at 1; with the default 0.75,
        // enterPercent 0.5 gives 0.75 + 0.25 * 0.5 = 0.875.
        setScaleX(mMinScale + (1.0f - mMinScale) * enterPercent);
        setScaleY(mMinScale + (1.0f - mMinScale) * enterPercent);
        if (mTextBold) {
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {        // 离开
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Mirrors onEnter: leavePercent 0 keeps 1.0 and 1 shrinks to mMinScale, so 0.5 again gives
        // 0.875.
        setScaleX((mMinScale - 1.0f) * leavePercent + 1.0f);
        setScaleY((mMinScale - 1.0f) * leavePercent + 1.0f);
        if (mTextBold) {
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

    public void setTextBold(boolean textBold) {
        mTextBold = textBold;
    }
}
