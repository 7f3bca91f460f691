/*
 * Image view that darkens itself while a finger is down and restores itself on release or cancel.
 * On ACTION_DOWN, setShadow picks an overlay or a tint from mImageType; ACTION_UP or ACTION_CANCEL
 * calls removeShadow to undo it. Circle and rectangle types set mPaint, which onDraw paints over
 * the image until it is nulled again. The irregular type instead puts a colour filter on the
 * drawable, or on the background when there is no drawable. The is_square attribute makes
 * onMeasure force the height to equal the width.
 */
package com.calvotix.ting.android.host.view.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ximalaya.ting.android.host.R;

/**
 * 带touch
 */
public class TouchableImageView extends ImageView {

    /*  圆形 */
    public static final int ImageTypeCircle = 1;
    /*  图标或者别的异形*/
    public static final int ImageTypeIrregular = 2;
    /*  规则矩形 */
    public static final int ImageTypeRectangle = 0;

    /**
     * Non-null only between a press and its release, and only for the circle and rectangle types;
     * onDraw paints it over the image.
     */
    private Paint mPaint;
    /**
     * Holds one of the three ImageType constants. The XML attribute path maps unknown values to
     * rectangle, but setImageType stores any value as given.
     */
    private int mImageType = 0;
    private boolean isSquare = false;

    @interface TouchableImageViewImageType {
    }

    public TouchableImageView(Context context) {
        super(context);
    }

    public TouchableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TouchableImageView);
        try {
            isSquare = a.getBoolean(R.styleable.TouchableImageView_is_square, false);
            int type = a.getInt(R.styleable.TouchableImageView_image_type, ImageTypeRectangle);
            // Any type value other than the three constants falls back to rectangle, so the
            // switches in setShadow and removeShadow always match a case for views built from XML.
            if (type == ImageTypeRectangle) {
                mImageType = ImageTypeRectangle;
            } else if (type == ImageTypeCircle) {
                mImageType = ImageTypeCircle;
            } else if (type == ImageTypeIrregular) {
                mImageType = ImageTypeIrregular;
            } else {
                mImageType = ImageTypeRectangle;
            }
        } finally {
            a.recycle();
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setShadow();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeShadow();
                break;
        }
        // The result of the parent class is returned unchanged, so click and long-click handling
        // still run after the shadow is toggled.
        return super.onTouchEvent(event);
    }

    private void removeShadow() {
        switch (mImageType) {
            case ImageTypeCircle:
            case ImageTypeRectangle:
                // Clearing the paint plus invalidate makes the next onDraw skip the overlay.
                mPaint = null;
                invalidate();
                break;
            case ImageTypeIrregular:
                Drawable dw = getDrawable();
                if (dw == null) {
                    dw = getBackground();
                }
                // Either the drawable or the background is filtered, never both; with neither set,
                // the press has no visible effect.
                if (dw != null)
                    dw.clearColorFilter();
                break;
        }
    }

    private void setShadow() {
        switch (mImageType) {
            case ImageTypeCircle:
            case ImageTypeRectangle:
                // Black at alpha 100 out of 255 gives roughly a 40% dark veil over the image.
                mPaint = new Paint();
                mPaint.setColor(Color.BLACK);
                mPaint.setAlpha(100);
                invalidate();
                break;
            case ImageTypeIrregular:
                Drawable dw = getDrawable();
                if (dw == null) {
                    dw = getBackground();
                }
                if (dw != null)
                    dw.setColorFilter(Color.parseColor("#CCCCCC"), PorterDuff.Mode.MULTIPLY);
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPaint != null) {
            if (mImageType == ImageTypeCircle) {
                // The radius is half the width in integer pixels, so a 100x100 view gets a circle
                // at (50,50) with radius 50; a wider-than-tall view draws past the top and bottom.
                canvas.drawCircle(getWidth() * 1f / 2, getHeight() * 1f / 2, getWidth() / 2, mPaint);
            } else {
                canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            }
        }
    }

    /*这里支持的是一般的图像，icon之类的，比如矩形，背景简洁一色的ImageView*/
    public int getImageType() {
        return mImageType;
    }

    /**
     * Takes effect at the next press; it does not redraw or clear a shadow that is already
     * showing, and values outside the constants match no case in setShadow or removeShadow.
     */
    public void setImageType(int imagetype) {
        this.mImageType = imagetype;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (isSquare) {//为方形
            // getDefaultSize returns the spec's size for both EXACTLY and AT_MOST. For example, a
            // width of EXACTLY 300 and a height of AT_MOST 500 give 300 and 500 here.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
            int width_new = getMeasuredWidth();
            int height_new = getMeasuredHeight();//一定要通过get方法获取获得的宽度come才是我们给与他的宽高
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width_new, MeasureSpec.EXACTLY);//将宽度规格变为刚才我们给与他的宽,并声明是精确地
            // Both specs become EXACTLY of the measured width, so the example above ends as
            // 300x300 whatever height was offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width_new, MeasureSpec.EXACTLY);//将高度变为和宽度一致
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
