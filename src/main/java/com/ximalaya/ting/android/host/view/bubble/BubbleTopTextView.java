/*
 * Shows a tooltip bubble inflated from a layout that holds a text view and a triangle image;
 * setColor paints both in one colour, and setTriangleXOffset slides the triangle horizontally to
 * sit under a given x position.
 */
package com.ximalaya.ting.android.host.view.bubble;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.DrawableBuildUtil;
import com.ximalaya.ting.android.host.R;

public class BubbleTopTextView extends RelativeLayout {

    private TextView textView;
    private ImageView triangleView;

    public BubbleTopTextView(Context context) {
        super(context);
        initView(context);
    }

    public BubbleTopTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BubbleTopTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.host_bubble_top_text_view, this, true);
        textView = findViewById(R.id.host_tv_text);
        triangleView = findViewById(R.id.host_iv_triangle);

    }

    public void setColor(@ColorInt int color) {
        // The text view gets a rounded 8dp background and the triangle a colour filter in the same
        // colour, so the two read as one shape.
        textView.setBackground(DrawableBuildUtil.newGradientDrawableBuilder()
                .color(color).cornerRadius(BaseUtil.dp2px(getContext(), 8)).build());
        triangleView.setColorFilter(color);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setTextColor(@ColorInt int color) {
        textView.setTextColor(color);
    }

    public void setTriangleXOffset(int xOffset) {
        if (getMeasuredWidth() <= 0) {
            // An unmeasured view is measured with unspecified specs, so the widths used below
            // exist before the first layout.
            measure(0,0);
        }
        // The cast needs the triangle's parent in the inflated layout to be a RelativeLayout.
        LayoutParams layoutParams = (LayoutParams) triangleView.getLayoutParams();
        // Centres the triangle on xOffset and caps its left margin so it stays within both edges:
        // width 200, triangle 20 and xOffset 195 give 185, capped to 180.
        int left = xOffset - triangleView.getMeasuredWidth() / 2;
        layoutParams.leftMargin = Math.max(0, Math.min(getMeasuredWidth() - triangleView.getMeasuredWidth(), left));
        // requestLayout applies the new margin, which is in pixels from this view's left edge.
        triangleView.requestLayout();
    }

}
