/*
 * A ring-shaped progress indicator: a full background circle, a colored arc sweeping clockwise
 * from the top by a 0-to-1 fraction, and a bold text label in the middle. The constructor reads
 * colors and sizes from XML attributes, then init builds three paints from them, which onDraw
 * reuses on every frame. setProgressText changes the arc color, text color, label and fraction
 * under the same lock that onDraw holds, then schedules a redraw.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class SampleRoundView extends View{

    //圆环颜色
    private int mRoundColor = Color.parseColor("#CCCCCC");
    //异常颜色
    private int mErrorColor;
    //圆环进度条颜色
    private int mProgressColor = Color.parseColor("#7ed321");
    //圆环画笔
    private Paint mRoundPaint;
    //进度条画笔
    private Paint mProgressPaint;
    //圆弧的外接矩形
    RectF oval ;
    //进度在0到1之间,
    private float progress = 0;
    //进度文字画笔
    private Paint mTextProgressPaint;
    //进度文字颜色
    private int mTextColor;
    //进度文字大小
    private float  mProgressTextSize;
    //圆环宽度
    private float mRoundWidth;
    //进度文字"0"
    private String  mProgressText = "0";

    public SampleRoundView(Context context) {
        this(context, null);
    }

    public SampleRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SampleRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The fallback colors match the field initializers, so a view built without attributes
        // draws the same as the defaults.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleRoundView, defStyleAttr, 0);
        //获取属性
        mRoundColor  = typedArray.getColor(R.styleable.SimpleRoundView_ringColor,Color.parseColor("#CCCCCC"));
        mProgressColor = typedArray.getColor(R.styleable.SimpleRoundView_ringProgressColor,Color.parseColor("#7ed321"));
        mErrorColor = typedArray.getColor(R.styleable.SimpleRoundView_progressErrorColor,Color.RED);
        mTextColor = typedArray.getColor(R.styleable.SimpleRoundView_progressTextColor, Color.parseColor("#111111"));
        mProgressTextSize = typedArray.getDimension(R.styleable.SimpleRoundView_progressTextSize, BaseUtil.dp2px(getContext(),16f));
        mRoundWidth = typedArray.getDimension(R.styleable.SimpleRoundView_ringWidth,BaseUtil.dp2px(getContext(),5f));
        //回收typedArray
        typedArray.recycle();
        // init must run after the attribute reads, because each paint copies the colors and width
        // at creation.
        init();
    }

    /**
     *初始化画笔
     */
    private void init() {
        //先画背景
        mRoundPaint = new Paint();
        mRoundPaint.setColor(mRoundColor);
        //风格为描边
        mRoundPaint.setStyle(Paint.Style.STROKE);
        //设置抗锯齿
        mRoundPaint.setAntiAlias(true);
        //设置宽度
        mRoundPaint.setStrokeWidth(mRoundWidth);

        //再画进度条
        mProgressPaint = new Paint();
        mProgressPaint.setColor(mProgressColor);
        //风格为描边
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStrokeWidth(mRoundWidth);

        //再画文字
        mTextProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextProgressPaint.setColor(mTextColor);
        mTextProgressPaint.setTextSize(mProgressTextSize);
        mTextProgressPaint.setTypeface(Typeface.DEFAULT_BOLD);

        //圆弧的外接矩形,在onDraw中设置
        oval  = new RectF(0,0,0,0);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画个圆环
        int center = getWidth()/2;
        int innerCircle = 2;
       // Example: width 100, ring width 10 gives center 50 and radius 50-5-2=43, so the stroke's
       // outer edge sits at 48 and leaves a 2px margin.
       int radius = (int) (center-mRoundWidth/2) - innerCircle; //圆半径
        mRoundPaint.setStrokeWidth(mRoundWidth);
        // The circle centers on getHeight()/2 while the arc box below uses the width-based center
        // on both axes, so the two line up only when height equals width.
        canvas.drawCircle(getWidth()/2,getHeight()/2,radius,mRoundPaint);
        mProgressPaint.setStrokeWidth(mRoundWidth);

        int padding = 1;
        // The box extends one pixel past the radius, so the arc runs at radius+1; with center 50
        // and radius 43 the box is 6 to 94.
        oval.set(center -radius -padding, center -radius -padding, center +padding+radius, center +padding+radius);
        // 用于定义的圆弧的形状和大小的界限
        mProgressPaint.setStyle(Paint.Style.STROKE);

        // 270 degrees is the top of the circle and the sweep runs clockwise, so progress 0.25
        // sweeps 90 degrees to the right side; progress is not clamped here.
        canvas.drawArc(oval, 270, 360 * progress, false, mProgressPaint);  //根据进度画圆弧

        //画文字
        float textX = getWidth()/2;
        float textY = getHeight()/2;
        float textWidth = mTextProgressPaint.measureText(mProgressText);

        // Subtracting half the measured width centers the label horizontally; adding half the text
        // size lowers the baseline so the glyphs sit roughly at mid-height.
        canvas.drawText(mProgressText,textX-textWidth/2,textY+mProgressTextSize/2,mTextProgressPaint);


    }

    /**
     * 设置进度文字和进度,可在非主线程调用
     */
    public synchronized void setProgressText(boolean isError,String progressText,float progress){
        //在不同状态下设置不同颜色
        mProgressPaint.setColor(isError ? mErrorColor : mProgressColor);
        // The text color is red on error, otherwise the configured mTextColor.
        mTextProgressPaint.setColor(isError ? Color.RED : mTextColor);

        mProgressText = progressText;
        this.progress = progress;
        // postInvalidate queues the redraw through the UI thread, so this can be called from any
        // thread.
        postInvalidate();

    }
}
