/*
 * Makes an image loader view square by letting the parent class measure first and then shrinking
 * both sides to the shorter one.
 */
package com.calvotix.ting.android.host.view.image;

import android.content.Context;
import android.util.AttributeSet;

public class SquareImageLoaderView extends XmImageLoaderView {

    public SquareImageLoaderView(Context context) {
        super(context);
    }
    
    public SquareImageLoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads back what the parent class measured, so a 300x200 result becomes 200x200.
        int sLength = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(sLength, sLength);
    }

}
