/*
 * Draws only the drop shadow of a white rounded rectangle. The rectangle itself is clipped out, so
 * only the shadow cast below and to the right stays visible.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.framework.util.BaseUtil;

public class ShadowImageView extends View {

    private Paint mPaint;
    private Path mClipPath;
    RectF rect;

    int dp6;
    int dp3;
    int dp2;

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        // A software layer lets the paint's shadow layer render for the rounded rectangle, which
        // hardware acceleration does not draw on older platforms.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // Pixel values for 3, 2 and 1 dp, used as the corner radius, shadow offset and blur
        // radius.
        dp6 = BaseUtil.dp2px(context, 3);
        dp3 = BaseUtil.dp2px(context, 2);
        dp2 = BaseUtil.dp2px(context, 1);
        rect = new RectF();
        mClipPath = new Path();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas); //调用父类的onDraw()方法
        //建议保存Canvas的状态。
        canvas.save();

        // Shrunk on the right and bottom to leave room for the offset shadow.
        rect.set(0, 0, getMeasuredWidth() - dp6, getMeasuredHeight() - dp6);
        mClipPath.reset();
        //加入一个圆角矩形
        mClipPath.addRoundRect(rect, dp6, dp6, Path.Direction.CW);

        //将先前放入裁剪路径中的内容移除掉（颠倒效果)
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        // Blur radius dp2, offset dp3 both right and down, translucent black.
        mPaint.setShadowLayer(dp2, dp3, dp3, Color.parseColor("#2F000000"));
        canvas.drawRoundRect(rect, dp6, dp6, mPaint);
    }

}
