package com.ximalaya.ting.android.host.view.bubble;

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
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.host.R;

/**
 * Draws a rounded, shadowed bubble path with a white inner fill and a triangle bitmap on the side
 * given by the orientation.
 */
public class BubbleRelativeLayout extends RelativeLayout {
    /**
     * Enumeration for the different default orientation of Bubble.
     */
    public enum BubbleOrientation {
        TOP,
        LEFT,
        RIGHT,
        BOTTOM,
        NONE
    }
    /**
     * Default Padding
     */
    public static int defaultPadding = 30;
    /**
     * Default half base of arrow triangle
     */
    public static int halfBaseOfLeg = 30;
    /**
     * Stroke Width
     */
    public static float strokeWidth = 2.0f;
    /**
     * Corner Radius
     */
    public static float cornerRadius = 8.0f;
    /**
     * Shadow Color
     */
    public static int shadowColor = Color.argb(100, 0, 0, 0);
    /**
     * Minimum offset of the triangle
     */
    public static float bubbleMargin = defaultPadding + halfBaseOfLeg;
    private Bitmap triangleBitmap;
    private int triangleHalfWidth;
    private Paint gradientPaint = null;
    private final Path bubblePath = new Path();
    private final Path trianglePath = new Path();
    private final Paint fillPaint = new Paint(Paint.DITHER_FLAG);
    private final Paint bitmapPaint = new Paint();
    private float bubbleOffset = 0.75f;
    private BubbleOrientation orientation = BubbleOrientation.LEFT;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            final TypedArray styled = context.obtainStyledAttributes(attrs, R.styleable.bubble);
            try {
                // These fields are static, so values read here apply to every instance, including
                // ones later built without attributes.
                defaultPadding = styled.getDimensionPixelSize(R.styleable.bubble_padding, defaultPadding);
                shadowColor = styled.getInt(R.styleable.bubble_shadowColor, shadowColor);
                halfBaseOfLeg = styled.getDimensionPixelSize(R.styleable.bubble_halfBaseOfLeg, halfBaseOfLeg);
                // Derived from the two values above, so it is recomputed after reading them.
                BubbleRelativeLayout.bubbleMargin = defaultPadding + halfBaseOfLeg;
                strokeWidth = styled.getFloat(R.styleable.bubble_bubbleStrokeWidth, strokeWidth);
                cornerRadius = styled.getFloat(R.styleable.bubble_bubbleCornerRadius, cornerRadius);
            } finally {
                styled.recycle();
            }
        }
        // Used to fill the Bubble with the shadow color
        fillPaint.setColor(shadowColor);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeCap(Paint.Cap.BUTT);
        // Enable ANTI_ALIAS
        fillPaint.setAntiAlias(true);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setStrokeJoin(Paint.Join.MITER);
        fillPaint.setPathEffect(new CornerPathEffect(cornerRadius));
        if (Build.VERSION.SDK_INT >= 11) {
            // Software layer so the shadow set on fillPaint below is rendered; the second call
            // replaces this layer paint.
            setLayerType(View.LAYER_TYPE_SOFTWARE, fillPaint); // to enable shadow
        }
        // Apply linear gradient to the white background
        // Set white color in order to apply same color to linear Gradient
        gradientPaint = new Paint(fillPaint);
        gradientPaint.setColor(Color.WHITE);
        // Both gradient colours are opaque white, so the inner fill is plain white.
        gradientPaint.setShader(new LinearGradient(100, 0, 100, 200, 0xffffffff, 0xffffffff, Shader.TileMode.CLAMP));
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, gradientPaint);
        }
        // Set shadow layer
        fillPaint.setShadowLayer(2, 2, 5, shadowColor);
        // Build the generic triangle path
        buildTrianglePath();
        // set padding according to the defaultPadding
        setPadding(defaultPadding, defaultPadding, defaultPadding, defaultPadding);
        // Load triangle drawble from the resources
        this.triangleBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.bubble_triangle);
        // Half the bitmap width is used to centre the triangle on the offset.
        triangleHalfWidth = triangleBitmap.getWidth() / 2;
    }

    /**
     * Method to create the triangle transformation for the current orientation.
     * @param w Width of the view reference to draw the bubble
     * @param h Height of the view reference to draw the bubble
     * @return The matrix containing transformations to be applied to
     * in order to draw Bubble
     */
    private Matrix createTriangleMatrix(final float w, final float h) {
        float x = 0.0f;
        // The offset never goes below bubbleMargin; with the default 30 + 30 = 60, the default
        // 0.75 is raised to 60.
        float offset = Math.max(bubbleOffset, bubbleMargin);
        // Only kept as y when the orientation is NONE
        float y = Math.min(offset, h - bubbleMargin);
        Matrix matrix = new Matrix();
        switch (orientation) {
            case TOP:
                // offset marks the triangle's centre, so half the bitmap width is taken off to get
                // its edge.
                if (offset > triangleHalfWidth) {
                    x = offset - triangleHalfWidth;
                } else {
                    x = offset;
                }
                y = 2.0f;
                matrix.postRotate(0.0f);
                break;
            case RIGHT:
                x = w - triangleBitmap.getHeight() - 2.0f;
                if (offset > triangleHalfWidth) {
                    y = offset - triangleHalfWidth;
                } else {
                    y = offset;
                }
                matrix.postRotate(90.0f);
                break;
            case BOTTOM:
                // A 180 degree turn puts the bitmap above and left of the translation point, so
                // half its width is added and y stays near the bottom.
                x = offset + triangleHalfWidth;
                y = h - 2.0f;
                matrix.postRotate(180.0f);
                break;
            case LEFT:
                x = 2.0f;
                // A 270 degree turn puts the bitmap above the translation point, so half its width
                // is added to centre it on the offset.
                y = offset + triangleHalfWidth;
                matrix.postRotate(270.0f);
                break;
            case NONE:
                // Do nothing in this case
                break;
        }
        // Translation comes after the rotation, so the rotation is about the bitmap origin.
        matrix.postTranslate(x, y);
        return matrix;
    }

    /**
     * Method to prepare a generic triangle in order to draw BubbleView
     */
    private void buildTrianglePath() {
        trianglePath.moveTo(0, 0);
        // Tip at the origin, base 1.25 × padding to the right; with padding 30 the base is at x =
        // 37.5, spanning y = -24..24.
        trianglePath.lineTo(1.25f * defaultPadding, -defaultPadding / 1.25f);
        trianglePath.lineTo(1.25f * defaultPadding, defaultPadding / 1.25f);
        trianglePath.close();
    }

    /**
     * Method to set Buuble orientation
     * @param bubbleOrientation The orientation
     * @param bubbleOffset The offset of bubble from the reference view
     */
    public void setBubbleOrientation(final BubbleOrientation bubbleOrientation, final float bubbleOffset) {
        this.bubbleOffset = bubbleOffset;
        this.orientation = bubbleOrientation;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Method to draw the bubble
     */
    @Override
    protected void onDraw(Canvas canvas) {
        final float w = (float) canvas.getWidth();
        final float h = (float) canvas.getHeight();
        bubblePath.rewind();
        bubblePath.addRect(defaultPadding, defaultPadding, w - defaultPadding, h - defaultPadding, Path.Direction.CW);
        // Draw triangle for bubble
        bubblePath.addPath(trianglePath, createTriangleMatrix(w, h));
        // Draw bubble background
        canvas.drawPath(bubblePath, fillPaint);
        // Shrinks about the centre by one stroke width so the white fill leaves a rim of the
        // shadowed fill: w = 200 with stroke 2 gives 0.99. The bitmap below is drawn under the
        // same scale.
        canvas.scale((w - strokeWidth / 1) / w, (h - strokeWidth / 1) / h, w / 2, h / 2);
        // Fill with gradient
        canvas.drawPath(bubblePath, gradientPaint);
        canvas.drawBitmap(triangleBitmap, createTriangleMatrix(w, h), bitmapPaint);
    }
}
