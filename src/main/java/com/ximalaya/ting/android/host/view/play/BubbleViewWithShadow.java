/*
 * Shadowed bubble variant inflated from its own layout. Text and triangle placement work as in the
 * plain bubble, but color changes are ignored.
 */
package com.ximalaya.ting.android.host.view.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.android.host.R;

/**
 * 带阴影的浮标
 */
public class BubbleViewWithShadow extends BaseBubbleView {

    private TextView textView;
    private ImageView triangleView;

    public BubbleViewWithShadow(Context context) {
        super(context);
        initViews(context);
    }

    public BubbleViewWithShadow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BubbleViewWithShadow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.host_view_bubble_with_shadow, this, true);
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
        // Centers the triangle on the offset without clamping it to this view's width, so a large
        // offset can place it past the right edge; requestLayout applies the changed margin.
        triangleLayoutParams.leftMargin = triangleOffset - triangleView.getMeasuredWidth() / 2;
        requestLayout();
    }

    /**
     * No-op, so setColor calls through BaseBubbleView change nothing on this variant.
     */
    @Override
    public void setColor(int color) {
        // 不支持
    }
}
