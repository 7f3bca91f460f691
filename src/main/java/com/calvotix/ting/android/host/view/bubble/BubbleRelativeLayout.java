/*
 * Draws a speech-bubble background behind a RelativeLayout's children: a padded rectangle with a
 * triangular leg on one side, a shadow, a white fill and a triangle bitmap on top. init reads
 * styled attributes into the static size and color fields, sets up the paints, builds the leg
 * prototype and pads the content area by PADDING. On each draw, renderBubbleLegMatrix turns the
 * orientation and offset stored by setBubbleParams into a rotation plus a translation, and the
 * same transform places both the leg path and the bitmap. The size fields are static, so
 * attributes read by one instance also change the sizes every other instance uses.
 */
package com.calvotix.ting.android.host.view.bubble;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.host.R;

public class BubbleRelativeLayout extends RelativeLayout {
    public static float CORNER_RADIUS = 8;  // 圆角的幅度 
    public static int LEG_HALF_BASE = 30; // 距底端的距离、等腰三角形距宽度
    public static int PADDING = 30;     // 四周的阴影宽度
    public static float STROKE_WIDTH = 2;
    public static int SHADOW_COLOR = Color.argb(100, 0, 0, 0);
    // 腿部距离
    public static float MIN_LEG_DISTANCE = PADDING + LEG_HALF_BASE;
    // 三角形
    private Bitmap mBitmap;
    // 三角形半宽
    private int mBitmapHalfWidth;

    private Paint mFillPaint = null;
    private final Path mPath = new Path();
    private final Path mBubbleLegPrototype = new Path();
    private final Paint mPaint = new Paint(Paint.DITHER_FLAG);
    // 三角绘制用
    private final Paint mTrianglePaint = new Paint();

    /**
     * Leg offset in pixels along the side that carries the leg; the default 0.75 is below
     * MIN_LEG_DISTANCE, so renderBubbleLegMatrix raises it to that minimum.
     */
    private float mBubbleLegOffset = 0.75f;
    private BubbleLegOrientation mBubbleOrientation = BubbleLegOrientation.LEFT;


    public enum BubbleLegOrientation {
        TOP, LEFT, RIGHT, BOTTOM, NONE
    }

    /**
     * The other two constructors chain to this one, so init runs exactly once per instance.
     */
    public BubbleRelativeLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public BubbleRelativeLayout(final Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // 初始化
    private void init(Context context, AttributeSet attrs) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.bubble);
            try {
                PADDING = a.getDimensionPixelSize(R.styleable.bubble_padding, PADDING);
                SHADOW_COLOR = a.getInt(R.styleable.bubble_shadowColor, SHADOW_COLOR);
                LEG_HALF_BASE = a.getDimensionPixelSize(R.styleable.bubble_halfBaseOfLeg, LEG_HALF_BASE);
                // Recomputed here because the field initializer used the default PADDING and
                // LEG_HALF_BASE; without this line the minimum would stay at 60 after the
                // attributes change them.
                MIN_LEG_DISTANCE = PADDING + LEG_HALF_BASE;
                STROKE_WIDTH = a.getFloat(R.styleable.bubble_bubbleStrokeWidth, STROKE_WIDTH);
                CORNER_RADIUS = a.getFloat(R.styleable.bubble_bubbleCornerRadius, CORNER_RADIUS);
            } finally {
                if(a !=null) a.recycle();
            }
        }

        // mPaint draws the outer body in SHADOW_COLOR with corners rounded by CornerPathEffect;
        // mFillPaint copies these settings below, before the shadow layer is added, so only the
        // outer body casts the shadow.
        mPaint.setColor(SHADOW_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(STROKE_WIDTH);
        mPaint.setStrokeJoin(Paint.Join.MITER);
        mPaint.setPathEffect(new CornerPathEffect(CORNER_RADIUS));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //硬件加速关闭
            setLayerType(LAYER_TYPE_SOFTWARE, mPaint);
        }

        mFillPaint = new Paint(mPaint);
        mFillPaint.setColor(Color.WHITE);

        LinearGradient lg=new LinearGradient(100,0,100,200, 0xFFFFFFFF,
                0XFFFFFFFF, Shader.TileMode. CLAMP);
        mFillPaint.setShader(lg);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //硬件加速关闭
            setLayerType(LAYER_TYPE_SOFTWARE, mFillPaint);
        }
        mPaint.setShadowLayer(2, 2, 5, BubbleRelativeLayout.SHADOW_COLOR);
        // Must run after the padding attribute is read, since the leg's size comes from PADDING;
        // it appends to the path, so it is called only this once.
        renderBubbleLegPrototype();
        setPadding(PADDING, PADDING, PADDING, PADDING);
        // mBitmapHalfWidth is used to centre the bitmap on the leg offset; the drawable must
        // decode to a bitmap or getWidth fails here.
        mBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.bubble_triangle);
        mBitmapHalfWidth = mBitmap.getWidth() / 2;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // 绘制基本的腿
    private void renderBubbleLegPrototype() {
        // (0,0) represents the exact pixel position of the desired Anchor Point
        mBubbleLegPrototype.moveTo(0, 0);
        // With the default PADDING of 30 the tip sits at (0,0) and the base runs from (37.5, -24)
        // to (37.5, 24), so before rotation the leg points toward negative x.
        mBubbleLegPrototype.lineTo(PADDING * 1.25f, -PADDING/1.25f);
        mBubbleLegPrototype.lineTo(PADDING * 1.25f, PADDING/1.25f);
        mBubbleLegPrototype.close();
    }
    // 设置偏移
    public void setBubbleParams(final BubbleLegOrientation orientation, final float offsetPx) {
        // Only stored; the new leg appears on the next draw, since nothing here invalidates the
        // view.
        mBubbleLegOffset = offsetPx;    //腿的偏移距离
        mBubbleOrientation = orientation;   //指定绘制朝向
    }

    // 生成Matrix
    private Matrix renderBubbleLegMatrix(final float bubbleWidth, final float bubbleHeight) {
        float xTranslation = 0f;    // Here the reference point is set to be the top-left corner of the bubble
        // The field variable mBubbleLegOffset contains the desired translation offset. Check the constraints.
        final float legOffset = Math.max(mBubbleLegOffset, MIN_LEG_DISTANCE);
        // Only used as-is when no orientation matches
        float yTranslation = Math.min(legOffset, bubbleHeight - MIN_LEG_DISTANCE);

        final Matrix matrix = new Matrix();
        // Depending on the requested bubble position we apply the corresponding translation and rotation

        switch (mBubbleOrientation) {
            case TOP: {
                // With a bitmap half width of 10 and legOffset 60 this gives x 50, y 2, which
                // centres the bitmap on the offset.
                xTranslation = legOffset > mBitmapHalfWidth ? legOffset - mBitmapHalfWidth : legOffset;
                yTranslation = 2f;
                break;
            }
            case RIGHT: {
                xTranslation = bubbleWidth - mBitmap.getHeight()- 2;
                yTranslation = legOffset > mBitmapHalfWidth ? legOffset - mBitmapHalfWidth : legOffset;
                matrix.postRotate(90);
                break;
            }
            case BOTTOM: {
                // After the 180 degree turn the bitmap lies left of and above the translation
                // point, so adding the half width instead of subtracting it keeps it centred on
                // legOffset.
                xTranslation = legOffset  + mBitmapHalfWidth ;
                yTranslation = bubbleHeight - 2 ;
                matrix.postRotate(180);
                break;
            }
            case LEFT: {
                xTranslation = 2f;
                // After the 270 degree turn the bitmap lies above the translation point
                yTranslation = legOffset + mBitmapHalfWidth;
                matrix.postRotate(270);
                break;
            }
            default:
                break;
        }
        // 计算指定的向量，并转换为矩阵
        matrix.postTranslate(xTranslation, yTranslation);

        return matrix;
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        // The canvas size includes the padding, which is why the body rectangle is inset by
        // PADDING on every side.
        final float width = canvas.getWidth();
        final float height = canvas.getHeight();

        // Render the bubble leg in the approriate position, orientation and size
        mPath.rewind();
        mPath.addRect(PADDING, PADDING, width - PADDING, height - PADDING, Path.Direction.CW);
        // The leg is added to the same path, so the shadow and the fill treat body and leg as one
        // shape.
        mPath.addPath(mBubbleLegPrototype, renderBubbleLegMatrix(width, height));

        // 以下代码绘制的为阴影，矩阵驱动
        // Draw the bubble body (including its leg)
        canvas.drawPath(mPath, mPaint);

        final float stroke = BubbleRelativeLayout.STROKE_WIDTH;
        // Example: width 300 and stroke 2 give a scale of 298/300 about the centre, which shrinks
        // the fill by 1 px per side and leaves a rim of the shadow-colored body visible as an
        // outline.
        canvas.scale((width - stroke) / width, (height - stroke) / height, width / 2f, height / 2f);
        //  以下代码绘制为填充内容
        // Fill the bubble body (including its leg)
        canvas.drawPath(mPath, mFillPaint);


        // 以下代码绘制三角形
        canvas.drawBitmap(mBitmap, renderBubbleLegMatrix(width, height) , mTrianglePaint);
    }
}
