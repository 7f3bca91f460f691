package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.util.view.ViewStatusUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.magicindicator.buildins.UIUtil;
import com.ximalaya.ting.android.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

/**
 * Pager tab showing a title followed by an optional unread label. Both colours are 0 (transparent)
 * until they are set.
 */
public class CustomUnReadTabView extends LinearLayout implements IMeasurablePagerTitleView {
    protected TextView mTitleView;
    protected TextView mUnReadView;

    protected int mNormalColor;
    protected int mSelectedColor;

    public CustomUnReadTabView(Context context) {
        super(context);
        init();
    }

    public CustomUnReadTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        mTitleView = new TextView(getContext());
        mUnReadView = new TextView(getContext());

        setOrientation(LinearLayout.HORIZONTAL);
        addView(mTitleView);
        addView(mUnReadView);

        mTitleView.setGravity(Gravity.CENTER);
        int padding = UIUtil.dip2px(getContext(), 10);
        setPadding(padding, 0, padding, 0);

        mTitleView.setSingleLine();
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);


        mUnReadView.setGravity(Gravity.CENTER);
        mUnReadView.setSingleLine();
        mUnReadView.setEllipsize(TextUtils.TruncateAt.END);
        mUnReadView.setTextColor(Color.parseColor("#807e7f"));
        mUnReadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        mUnReadView.setIncludeFontPadding(false);
        mUnReadView.setPadding(BaseUtil.dp2px(getContext(), 4f), 0, 0, 0);
    }

    /**
     * Does nothing, so colour changes only on select or deselect, with no fade while scrolling.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        mTitleView.setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        mTitleView.setTextColor(mNormalColor);
    }

    @Override
    public int getContentLeft() {
        Rect bound = new Rect();
        String textStr;
        // For a multi-line title the longest line by character count is measured. For example,
        // "ab\ncdef" measures "cdef", and on a tie the first line wins.
        if (mTitleView.getText().toString().contains("\n")) {
            String[] str = mTitleView.getText().toString().split("\\n");
            textStr = "";
            for (String s : str) {
                if (s.length() > textStr.length()) {
                    textStr = s;
                }
            }
        } else {
            textStr = mTitleView.getText().toString();
        }
        mTitleView.getPaint().getTextBounds(textStr, 0, textStr.length(), bound);
        int contentWidth = bound.width();
        // Centred on the whole tab width, which includes the unread label, not on the title view
        // itself. An empty title makes left equal right.
        return getLeft() + getWidth() / 2 - contentWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics metrics = mTitleView.getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        // Uses the font's full top-to-bottom height, so the result does not depend on which glyphs
        // are in the title.
        return (int) (getHeight() / 2 - contentHeight / 2);
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        String textStr;
        if (mTitleView.getText().toString().contains("\n")) {
            String[] str = mTitleView.getText().toString().split("\\n");
            textStr = "";
            for (String s : str) {
                if (s.length() > textStr.length()) {
                    textStr = s;
                }
            }
        } else {
            textStr = mTitleView.getText().toString();
        }
        mTitleView.getPaint().getTextBounds(textStr, 0, textStr.length(), bound);
        int contentWidth = bound.width();
        return getLeft() + getWidth() / 2 + contentWidth / 2;
    }

    @Override
    public int getContentBottom() {
        Paint.FontMetrics metrics = mTitleView.getPaint().getFontMetrics();
        float contentHeight = metrics.bottom - metrics.top;
        return (int) (getHeight() / 2 + contentHeight / 2);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
    }

    public void setText(String text) {
        mTitleView.setText(text);
    }

    public void setUnReadText(String text) {
        if (TextUtils.isEmpty(text)) {
            mUnReadView.setText("");
            // Hidden with GONE rather than just emptied, so the empty label and its left padding
            // take no space.
            ViewStatusUtil.setVisible(View.GONE, mUnReadView);
        } else {
            mUnReadView.setText(text);
            ViewStatusUtil.setVisible(View.VISIBLE, mUnReadView);
        }
    }

    public void setTextSize(int unit, float size) {
        mTitleView.setTextSize(unit, size);
    }

    public void setIncludeFontPadding(boolean includeFontPadding) {
        mTitleView.setIncludeFontPadding(includeFontPadding);
    }

    public void setTypeface(Typeface typeface) {
        mTitleView.setTypeface(typeface);
    }

}
