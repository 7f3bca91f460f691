/*
 * A RecyclerView whose left and right fading edges can be switched off side by side from XML
 * attributes. The constructors that take attributes call init, which reads the four side flags.
 * The two strength overrides then return either the platform strength or zero, and zero hides that
 * edge.
 */
package com.ximalaya.ting.android.main.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.ximalaya.ting.android.main.R;

public class FadingRecyclerView extends RecyclerView {
    /**
     * Flags start false and only init sets them. The one-argument constructor skips init, so in
     * that case both left and right strengths return zero.
     */
    private boolean isBottomFading;
    private boolean isLeftFading;
    private boolean isRightFading;
    private boolean isTopFading;

    public FadingRecyclerView(Context context) {
        super(context);
    }

    public FadingRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.main_fade_recycler_view, defStyleAttr, 0);
        int count = attributes.getIndexCount();
        // Walks only the attributes actually given in the XML or style, so getBoolean never falls
        // back to its default of true, and an absent attribute leaves its flag false.
        for (int i = 0; i < count; i++) {
            int attr = attributes.getIndex(i);
            if (attr == R.styleable.main_fade_recycler_view_main_is_bottom_fading) {
                isBottomFading = attributes.getBoolean(attr, true);
            } else if (attr == R.styleable.main_fade_recycler_view_main_is_left_fading) {
                isLeftFading = attributes.getBoolean(attr, true);
            } else if (attr == R.styleable.main_fade_recycler_view_main_is_right_fading) {
                isRightFading = attributes.getBoolean(attr, true);
            } else if (attr == R.styleable.main_fade_recycler_view_main_is_top_fading) {
                isTopFading = attributes.getBoolean(attr, true);
            }
        }
        attributes.recycle();
    }

    @Override
    protected float getLeftFadingEdgeStrength() {
        return isLeftFading ? super.getLeftFadingEdgeStrength() : 0;
    }

    @Override
    protected float getRightFadingEdgeStrength() {
        return isRightFading ? super.getRightFadingEdgeStrength() : 0;
    }
}
