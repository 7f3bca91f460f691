/*
 * RecyclerView whose bottom and right fading edges have zero strength. Any fading edge enabled in
 * layout can then only show on the top and left.
 */
package com.ximalaya.chitchat.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 底部和右侧无渐变遮罩
 */
public class FadeEdgeRecyclerView extends RecyclerView {
    public FadeEdgeRecyclerView(@NonNull Context context) {
        super(context);
    }

    public FadeEdgeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeEdgeRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        // Zero strength hides the bottom fade whatever fading edge length is set.
        return 0;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return 0;
    }
}
