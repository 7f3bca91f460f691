/*
 * A single-line, centred text tab that moves its text colour between a normal and a selected
 * colour as the pager calls onLeave and onEnter with their fractions. It also reports the measured
 * text bounds, so an indicator in wrap-content mode can size itself to the text. Colour changes
 * come only from those two callbacks; onSelected and onDeselected do nothing.
 */
package com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Gravity;
import android.widget.TextView;

import com.ximalaya.ting.android.magicindicator.buildins.UIUtil;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/** A text tab whose colour moves between the normal and the selected colour as the page scrolls. */
public class ColorTransitionPagerTitleView extends TextView implements IMeasurablePagerTitleView {

    protected int mNormalColor;
    protected int mSelectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10 dp of padding on each side and none above or below.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
    }

    @Override
    public void onDeselected(int index, int totalCount) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // At leavePercent 0 the text has the selected colour; at 1 it has the normal one.
        setTextColor(blend(mSelectedColor, mNormalColor, leavePercent));
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        // The mirror of onLeave: 0 gives the normal colour and 1 the selected one.
        setTextColor(blend(mNormalColor, mSelectedColor, enterPercent));
    }

    /** The colour fraction of the way from start to end, channel by channel. */
    protected static int blend(int start, int end, float fraction) {
        // The fraction is clamped to 0..1, so an overshooting offset cannot push a channel out of
        // range.
        float f = Math.max(0f, Math.min(1f, fraction));
        int a = (int) (((start >>> 24) & 0xff) + (((end >>> 24) & 0xff) - ((start >>> 24) & 0xff)) * f);
        int r = (int) (((start >> 16) & 0xff) + (((end >> 16) & 0xff) - ((start >> 16) & 0xff)) * f);
        int g = (int) (((start >> 8) & 0xff) + (((end >> 8) & 0xff) - ((start >> 8) & 0xff)) * f);
        int b = (int) ((start & 0xff) + ((end & 0xff) - (start & 0xff)) * f);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    @Override
    public int getContentLeft() {
        // Measures the drawn text with the view's paint and centres that width on the view, in
        // parent coordinates through getLeft(). A view at 200 that is 120 wide, with text 60 wide,
        // gives 230, and getContentRight then gives 290.
        Rect bound = new Rect();
        String text = getText() == null ? "" : getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        // The height comes from the font's top and bottom metrics, so it does not depend on which
        // characters are shown. It is centred on the view's own height, with no getTop() offset.
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        String text = getText() == null ? "" : getText().toString();
        getPaint().getTextBounds(text, 0, text.length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }
}
