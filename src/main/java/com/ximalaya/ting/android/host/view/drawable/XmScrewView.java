/*
 * Draws a bitmap skewed into a trapezoid and then cuts it to the shape of a shared mask image.
 * init supplies the ratio and bitmap and prepares the masking paint, onSizeChanged builds the
 * matrix and mask rectangle from the view size, and draw paints the bitmap followed by the mask.
 * The mask bitmap is static, loaded on first use and shared by every instance.
 */
package com.ximalaya.ting.android.host.view.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;
import com.ximalaya.ting.android.host.util.common.ToolUtil;

/**
 * 斜屏
 */
public class XmScrewView extends View {
    //比例
    private float mRatio;
    //绘制高度
    private int mHeight, mWidth;
    private Matrix mDrawMatrix = new Matrix();
    private DrawFilter filter = new PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.ANTI_ALIAS_FLAG);
    private Bitmap mBitmap;
    /**
     * Shared by all instances; loaded by the first init call and not reloaded afterwards.
     */
    private static Bitmap sMaskBitmap;
    private Rect mRect;
    private Paint mPaint;
    private int mPadding = 0;

    public XmScrewView(Context context) {
        super(context);
        mPaint = new Paint();
    }

    public XmScrewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint = new Paint();
    }

    public XmScrewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
    }

    public XmScrewView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mPaint = new Paint();
    }

    /**
     * Until this runs, mBitmap is null and draw paints only the default view content.
     */
    public void init(float ratio, Bitmap bitmap) {
        if (sMaskBitmap == null) {
            sMaskBitmap = ((BitmapDrawable) ContextCompat.getDrawable(ToolUtil.getCtx(), R.drawable.host_icon_album_xiejiao_clothes_1)).getBitmap();
        }
        mRatio = ratio;
        mBitmap = bitmap;
        mPaint.setStyle(Paint.Style.FILL);
        // DST_IN keeps the bitmap already drawn only where the mask is opaque, scaling its alpha
        // by the mask's alpha.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // A hardware layer gives the view its own offscreen buffer, so DST_IN masks only this
        // view's pixels instead of what lies beneath it.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mHeight = h;
        mWidth = w;
        // The bitmap is mapped from an 80dp square, so a bitmap of that pixel size fills the
        // trapezoid exactly and other sizes are scaled by the same factor; with mPadding at 0 the
        // mask rectangle covers the whole view.
        int maskSize = BaseUtil.dp2px(getContext(),80);
        mPadding = BaseUtil.dp2px(getContext(),0);
        // mRatio comes from init, and the matrix is rebuilt only on a size change, so init should
        // run before the first layout.
        float marginHeight = mHeight * mRatio;
        float[] src = new float[]{
                0, 0,                       //0,0
                maskSize, 0,                    //1,0
                maskSize, maskSize,         //1,1
                0, maskSize,                    //0,1
        };
        float[] dst = new float[]{
                0, marginHeight,
                w, 0,
                w, h,
                0, h - marginHeight
        };
        mDrawMatrix.setPolyToPoly(src, 0, dst, 0, src.length >> 1);
        mRect = new Rect(0, 0 + mPadding, mWidth, mHeight - mPadding);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        if (mBitmap != null && sMaskBitmap != null) {
            canvas.drawBitmap(mBitmap, mDrawMatrix, null);
            canvas.drawBitmap(sMaskBitmap, null, mRect, mPaint);
        }
    }
}
