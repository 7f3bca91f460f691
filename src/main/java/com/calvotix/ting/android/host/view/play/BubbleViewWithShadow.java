/*
 * Bubble built from the host_view_bubble_with_shadow layout, holding a text view and a triangle
 * image found once in init. Its colors come from the inflated layout, since setColor does nothing.
 * Setting the triangle offset edits the triangle's layout params and then requests a layout of the
 * bubble.
 */
package com.calvotix.ting.android.host.view.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.host.R;

public class BubbleViewWithShadow extends BaseBubbleView {
    private TextView mTextView;
    private ImageView mIvTriangle;

    public BubbleViewWithShadow(Context context) {
        super(context);
        init(context);
    }

    public BubbleViewWithShadow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BubbleViewWithShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.host_view_bubble_with_shadow, this, true);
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
        // Centers the triangle on startLeft with no upper or lower cap; a 20px triangle at
        // startLeft 50 gets margin 40. The measured width is 0 before the first measure.
        lp.leftMargin = (startLeft - mIvTriangle.getMeasuredWidth() / 2);
        // The params object was edited in place rather than set again, so this layout request is
        // what applies the new margin.
        requestLayout();
    }

    @Override
    public void setColor(int color) {}
}
