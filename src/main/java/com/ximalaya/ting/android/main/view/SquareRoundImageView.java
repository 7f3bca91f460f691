/*
 * A RoundImageView forced to a square whose side equals the width it is given, with drawing left
 * wholly to the parent class.
 */
package com.ximalaya.ting.android.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.ximalaya.ting.android.framework.view.image.RoundImageView;

public class SquareRoundImageView extends RoundImageView {
    public SquareRoundImageView(Context context) {
        this(context, null);
    }

    public SquareRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SquareRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    // Height follows the measured width to keep the view square.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default sizes resolve the incoming specs first: width exactly 300 and height at most
        // 500 give 300 by 500. Both specs are then rebuilt as exactly 300, and the parent measures
        // a 300 by 300 view.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


}
