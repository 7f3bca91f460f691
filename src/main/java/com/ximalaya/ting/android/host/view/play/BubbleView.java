/*
 * Bubble with a text body and a triangle pointer, both inflated from a layout into this view.
 * setColor paints both parts with one color, while setTriangleXOffset places the triangle's center
 * at a given x using measured widths, so it only works after a measure pass.
 */
package com.ximalaya.ting.android.host.view.play;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.framework.util.DrawableBuildUtil;
import com.ximalaya.ting.android.host.R;

public class BubbleView extends BaseBubbleView {

    private TextView textView;
    private ImageView triangleView;

    public BubbleView(Context context) {
        super(context);
        initViews(context);
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BubbleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Called from every constructor; because the layout is attached to this view, the ids are
     * looked up among this view's own children.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.host_view_bubble, this, true);
        textView = findViewById(R.id.tv_text);
        triangleView = findViewById(R.id.iv_triangle);
    }

    @Override
    public void setText(String text) {
        textView.setText(text);
    }

    @Override
    public void setTriangleXOffset(int triangleOffset) {
        LayoutParams triangleLayoutParams = (LayoutParams) triangleView.getLayoutParams();
        // Centers the triangle on triangleOffset, then clamps so its right edge stays inside this
        // view; e.g. a view 200px wide with a 20px triangle and offset 195 gives left 185, clamped
        // to 180. There is no lower bound, so an offset below half the triangle width yields a
        // negative margin.
        int left = triangleOffset - triangleView.getMeasuredWidth() / 2;
        triangleLayoutParams.leftMargin = Math.min(getMeasuredWidth() - triangleView.getMeasuredWidth(), left);
        // Setting the params back requests a layout pass, so the new margin takes effect.
        triangleView.setLayoutParams(triangleLayoutParams);
    }


    @Override
    public void setColor(@ColorInt int color) {
        // Builds a new 8dp rounded drawable on each call; the triangle image gets the same color
        // through a color filter, so the pointer matches the body.
        Drawable backgroundDrawable = DrawableBuildUtil.newGradientDrawableBuilder()
                .color(color)
                .cornerRadius(BaseUtil.dp2px(8))  // 8dp
                .build();
        textView.setBackground(backgroundDrawable);
        triangleView.setColorFilter(color);
    }
}
