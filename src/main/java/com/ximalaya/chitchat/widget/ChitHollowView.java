/*
 * Draws a rounded rectangle covering the whole view with an 8 dp corner radius, using one paint
 * and a path rebuilt on every draw. Each onDraw fills the shape in blue, then draws the same path
 * again in CLEAR mode, which erases the pixels just filled. The dp conversion uses the application
 * context, not the view's.
 */
package com.ximalaya.chitchat.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.BaseUtil;

public class ChitHollowView extends View {
    private Paint paint;
    private Path path;
    private RectF rect;
    /**
     * Placeholder value; init replaces it with 8 dp converted to pixels.
     */
    private int cornerRadius = 8;

    public ChitHollowView(Context context) {
        super(context);
        init();
    }

    public ChitHollowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChitHollowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        cornerRadius = BaseUtil.dp2px(BaseApplication.getMyApplicationContext(),8);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        paint.setColor(Color.BLUE);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(5);
        rect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rectangle is rebuilt from the current size on each draw, so the shape follows
        // resizes.
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        canvas.drawPath(path, paint);

        // The xfermode stays set on the shared paint after this call, so later draws with this
        // paint also clear.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(path, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Requests a redraw at the new size.
        invalidate();
    }
}
