package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.framework.util.BaseUtil;

/**
 * desc:
 * 1.绘制圆角路径使用的是使用的是RoundPath，
 * 2.绘制圆角路径核心逻辑是使用Canvas.clipPath()方案
 */
public class CornerRelativeLayout extends RelativeLayout {

    private Path mRoundPath;
    private RectF mRectF;
    /**
     * getContext() is usable here because field initializers run after the super constructor.
     */
    private float mCornerRadius = BaseUtil.dp2px(getContext(), 4);

    public CornerRelativeLayout(Context context) {
        this(context, null);
    }

    public CornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mRoundPath = new Path();
        mRectF = new RectF();
    }

    /**
     * Just for custom ViewGroup,which implement this method in order to specify the children
     * to draw
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        //clear 之前add的Round path
        mRoundPath.rewind();
        //set RoundRect width and height
        mRectF.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
        //add RoundRect
        mRoundPath.addRoundRect(mRectF, mCornerRadius,mCornerRadius, Path.Direction.CW);
        // Only children drawn in dispatchDraw are clipped; this layout's own background is drawn
        // earlier and keeps square corners.
        canvas.clipPath(mRoundPath);
        //call super dispatchDraw to draw the children of container view
        super.dispatchDraw(canvas);
    }

    public void setCornerRadius(float cornerRadius) {
        mCornerRadius = cornerRadius;
        //刷新view
        postInvalidate();
    }
}
