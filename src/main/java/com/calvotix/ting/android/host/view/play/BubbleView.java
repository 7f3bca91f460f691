/*
 * Bubble built from the host_view_bubble layout: a text view and a triangle image, both found once
 * in init and reused by the setters. The color setter draws the text background as a rounded shape
 * and tints the triangle to match. The triangle offset depends on measured widths, so it should be
 * set after the bubble has been measured.
 */
package com.calvotix.ting.android.host.view.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class BubbleView extends BaseBubbleView {
    private TextView mTextView;
    private ImageView mIvTriangle;

    public BubbleView(Context context) {
        super(context);
        init(context);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor calls this after super, so both child views exist before any setter can
     * run.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.host_view_bubble, this, true);
        mTextView = findViewById(R.id.tv_text);
        mIvTriangle = findViewById(R.id.iv_triangle);
    }

    @Override
    public void setText(String text) {
        mTextView.setText(text);
    }

    @Override
    public void setTriangleXOffset(int startLeft) {
        LayoutParams lp = (LayoutParams) mIvTriangle.getLayoutParams();
        // Centers the triangle on startLeft but caps it so its right edge stays inside the bubble;
        // with a 200px bubble and a 20px triangle, startLeft 50 gives min(180, 40) = 40 and
        // startLeft 195 gives min(180, 185) = 180. No lower clamp is applied.
        lp.leftMargin = Math.min(getMeasuredWidth() - mIvTriangle.getMeasuredWidth(),
                startLeft - mIvTriangle.getMeasuredWidth() / 2);
        mIvTriangle.setLayoutParams(lp);
    }

    @Override
    public void setColor(int color) {
        // Builds a fresh gradient drawable with 8dp corners on each call; the triangle gets the
        // same color through a color filter.
        mTextView.setBackground(ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().color(color).cornerRadius(BaseUtil.dp2px(getContext(), 8)).build());
        mIvTriangle.setColorFilter(color);
    }
}
