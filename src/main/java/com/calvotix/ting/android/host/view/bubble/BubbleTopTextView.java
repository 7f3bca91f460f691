/*
 * Shows text in a colored rounded box with a triangle image pointing at an anchor, and every
 * constructor inflates the same layout. Callers set the text and colors, then call
 * setTriangleXOffset with the anchor's x relative to this view to slide the triangle under it.
 */
package com.calvotix.ting.android.host.view.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

/**
 * 顶部气泡，带三角
 */
public class BubbleTopTextView extends RelativeLayout {

    private TextView mTextView;
    private ImageView mIvTriangle;

    public BubbleTopTextView(Context context) {
        super(context);
        init(context);
    }

    public BubbleTopTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleTopTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.host_bubble_top_text_view, this, true);

        mTextView = findViewById(R.id.host_tv_text);
        mIvTriangle = findViewById(R.id.host_iv_triangle);
    }

    public void setText(String text) {
        mTextView.setText(text);
    }

    /**
     * 三角关联view的x方向轴心点偏移值，保证三角中间顶在关联的view的可见部分中间
     * @param x 偏移值
     */
    public void setTriangleXOffset(int x) {
        // If the view is not yet laid out, measure(0, 0) passes UNSPECIFIED specs, so this view
        // and the triangle get their content sizes and the clamp below has widths to work with.
        if(getMeasuredWidth() <= 0) {
            measure(0, 0);
        }

        RelativeLayout.LayoutParams params = (LayoutParams) mIvTriangle.getLayoutParams();
        int desiredX = x - mIvTriangle.getMeasuredWidth() / 2;
        // Centres the triangle on x but caps it at the left and right edges. For example, width 300,
        // triangle 20 and x 295 give 285, which is capped to 280.
        params.leftMargin = Math.max(0, Math.min(getMeasuredWidth() - mIvTriangle.getMeasuredWidth(), desiredX));
        mIvTriangle.requestLayout();
    }

    public void setColor(int color) {
        // The box background and the triangle tint use the same color, so the pointer blends into
        // the box; the box corners are 8 dp.
        mTextView.setBackground(ViewDrawableUtil.MainDrawableBuildUtil.newGradientDrawableBuilder().color(color).cornerRadius(BaseUtil.dp2px(getContext(), 8)).build());
        mIvTriangle.setColorFilter(color);
    }

    public void setTextColor(int textColor) {
        mTextView.setTextColor(textColor);
    }
}
