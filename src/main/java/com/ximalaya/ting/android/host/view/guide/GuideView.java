/*
 * Draws a translucent overlay across the whole view and cuts transparent holes in it, described by
 * GuideHoleModel entries, so the content beneath shows through. onDraw calls drawBackground, which
 * opens an offscreen layer, fills it with backgroundColor, erases each hole with a CLEAR-mode
 * paint, and then composites the layer back onto the canvas. The setters only store values and do
 * not call invalidate, so a change appears on the next draw.
 */
package com.ximalaya.ting.android.host.view.guide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.host.util.common.ToolUtil;

import java.util.List;

/**
 * 引导层
 * 中间透过去的部分 显示的是其下方的ViewGroup
 */
public class GuideView extends View {

    private Paint mBackgroundPaint;
    private Paint mCirclePaint;
    /**
     * 背景颜色
     */
    private int backgroundColor = 0xB3000000;
    /**
     * Shared by every ellipse and rectangle hole, so no RectF is allocated during drawing.
     */
    private RectF rectF;
    private List<GuideHoleModel> guideHoleModels;

    public GuideView(Context context) {
        super(context);
        init();
    }


    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void restoreState() {
        mCirclePaint = null;
        mBackgroundPaint = null;
    }

    private void init() {
        // 获取画笔
        mBackgroundPaint = new Paint();
        mCirclePaint = new Paint();
        // CLEAR sets every pixel under the drawn shape to fully transparent. This works only
        // because drawing happens inside the layer opened by saveLayer; otherwise it would clear
        // the view's own drawing target.
        Xfermode clearmode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        mCirclePaint.setXfermode(clearmode);
        mCirclePaint.setAntiAlias(true);
        rectF = new RectF();
    }

    /**
     * 设置背景色
     */
    public void setBgColor(int bgColor) {
        backgroundColor = bgColor;
    }


    /**
     * 设置透视区域
     */
    public void setGuideHoleModels(List<GuideHoleModel> guideHoleModels) {
        this.guideHoleModels = guideHoleModels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBackground(canvas);
    }


    private void drawBackground(Canvas canvas) {
        // The offscreen layer confines the cleared pixels to the overlay, so the holes reveal what
        // lies behind this view.
        int restore = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);

        // 绘制半透明背景
        mBackgroundPaint.setColor(backgroundColor);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mBackgroundPaint);
        // 擦除透视区域的alpha值，使得下层显示出来
        if (!ToolUtil.isEmptyCollects(guideHoleModels)) {
            for (GuideHoleModel guideHoleModel : guideHoleModels) {
                // Null entries are skipped, but a non-null entry must have holeShape set, because
                // a switch on a null enum throws NullPointerException.
                if (guideHoleModel == null) {
                    continue;
                }
                switch (guideHoleModel.holeShape) {
                    case CIRCULAR: {
                        canvas.drawCircle(guideHoleModel.centerX, guideHoleModel.centerY, guideHoleModel.holeRadius, mCirclePaint);
                        break;
                    }
                    case ELLIPSE: {
                        // The horizontal and vertical offsets act as half-widths: a center of
                        // (100, 200) with offsets 50 and 20 gives the oval bounds 50, 180, 150,
                        // 220.
                        rectF.left = guideHoleModel.centerX - guideHoleModel.ovalHorizontalOffset;
                        rectF.top = guideHoleModel.centerY - guideHoleModel.ovalVerticalOffset;
                        rectF.right = guideHoleModel.centerX + guideHoleModel.ovalHorizontalOffset;
                        rectF.bottom = guideHoleModel.centerY + guideHoleModel.ovalVerticalOffset;
                        canvas.drawOval(rectF, mCirclePaint);
                        break;
                    }
                    case RECTANGULAR: {
                        rectF.left = guideHoleModel.centerX - guideHoleModel.ovalHorizontalOffset;
                        rectF.right = guideHoleModel.centerX + guideHoleModel.ovalHorizontalOffset;
                        // A positive ovalVerticalOffset gives a symmetric rectangle. Otherwise the
                        // top and bottom offsets apply separately: centerY 200 with a top offset
                        // of 30 and a bottom offset of 10 spans 170 to 210.
                        if (guideHoleModel.ovalVerticalOffset > 0) {
                            rectF.top = guideHoleModel.centerY - guideHoleModel.ovalVerticalOffset;
                            rectF.bottom = guideHoleModel.centerY + guideHoleModel.ovalVerticalOffset;
                        } else {
                            rectF.top = guideHoleModel.centerY - guideHoleModel.ovalVerticalTopOffset;
                            rectF.bottom = guideHoleModel.centerY + guideHoleModel.ovalVerticalBottomOffset;
                        }
                        // A roundRectRadius of 0 gives square corners.
                        canvas.drawRoundRect(rectF, guideHoleModel.roundRectRadius, guideHoleModel.roundRectRadius, mCirclePaint);
                        break;
                    }
                }
            }
        }

        // Restoring to the saved count composites the layer, with its holes, onto the view.
        canvas.restoreToCount(restore);
    }

    public enum HoleShape {
        /**
         * 圆形透视
         */
        CIRCULAR,
        /**
         * 椭圆透视
         */
        ELLIPSE,
        /**
         * 矩形透视
         */
        RECTANGULAR
    }
}
