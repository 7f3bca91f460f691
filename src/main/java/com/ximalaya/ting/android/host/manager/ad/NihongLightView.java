/*
 * Draws white dots along a rounded rectangle inset from the view edges, as two rows of equally
 * spaced dots. The second row is shifted half a gap along the path. While the view is shown, a
 * main-thread handler switches between the rows every 100 ms, so the lights seem to run around the
 * border. Becoming visible starts the loop; hiding or detaching clears isShown, and the next tick
 * stops it.
 */
package com.ximalaya.ting.android.host.manager.ad;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.ximalaya.ting.android.framework.util.BaseUtil;

public class NihongLightView extends View {
    private int width;
    private int height;
    private int pointGap;// 点与点之间的距离
    private int pointRadius;// 点的半径
    private float offSet;// 第二行与第一行的错位偏移量，一般为pointGap 的一半
    private int padding;// 点的运动轨迹距离父view的内间距
    private int cornerRadius;// 运动轨迹的转折半径

    private float[][] points1;// 第一行的点的坐标数组
    private float[][] points2;// 第二行的点的坐标数组
    private Paint paint;// 画笔

    /**
     * status=0表示第一行点亮，status=1表示第二行点亮
     */
    private int status = -1;// 状态标志
    /**
     * Each tick calls startLightRun again only while isShown is true, so hiding or detaching ends
     * the loop at the next tick.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1 && isShown){
                startLightRun();
            }
        }
    };
    private boolean isShown;

    public NihongLightView(Context context) {
        super(context);
        init();
    }

    public NihongLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NihongLightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        padding = BaseUtil.dp2px(getContext(), 4);
        pointGap = BaseUtil.dp2px(getContext(), 13);
        cornerRadius = BaseUtil.dp2px(getContext(), 49);
        pointRadius = BaseUtil.dp2px(getContext(), 2);
        // Half a gap places each row-two dot midway between two row-one dots.
        offSet = pointGap / 2f;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#FFFFFFFF"));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The dot rows are built on the first draw, after measuring has set width and height, and
        // then kept. A later size change does not rebuild them.
        if (points1 == null || points1.length == 0) {// 第一行的点必须初始化
            points1 = getPointList(false);
        }
        if (points2 == null || points2.length == 0) {// 第二行的点必须初始化
            points2 = getPointList(true);
        }
        // Both rows use the same path and gap, so they have the same count, and points1.length
        // bounds both loops.
        int sum = points1.length;
        if (status == 0) {
            for (int i = 0; i < sum; i++) {
                canvas.drawCircle(points1[i][0], points1[i][1], pointRadius, paint);
            }
        } else if (status == 1) {
            for (int i = 0; i < sum; i++) {
                canvas.drawCircle(points2[i][0], points2[i][1], pointRadius, paint);
            }
        }
    }

    /**
     * 获取点的坐标数组，点与点之间间距相等
     *
     * @param neddOffSet 是否包含偏移
     * @return
     */
    private float[][] getPointList(boolean neddOffSet) {
        RectF oval = new RectF(padding, padding, width - padding, height - padding);
        Path path = new Path();
        path.addRoundRect(oval, cornerRadius, cornerRadius, Path.Direction.CW);
        PathMeasure pm = new PathMeasure(path, false);
        float length = pm.getLength();
        // Example: a path 1300 px long with a 26 px gap gives round(50.0) = 50 dots. The path
        // follows the rect inset by padding, so the dots run that far inside the view.
        int sum = Math.round(length / pointGap);// 计算点的数量
        float[][] pointArray = new float[sum][2];
        float startOffSet = neddOffSet ? offSet : 0;
        for (int i = 0; i < sum; i++) {
            // Each dot is placed at an equal distance along the path, so dots stay evenly spaced
            // around the corners too.
            pm.getPosTan(startOffSet + i * pointGap, pointArray[i], null);
        }
        return pointArray;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Set to 1 so the flip in startLightRun lights row one first. Removing any pending
            // tick stops a second loop from starting when the view is shown again.
            status = 1;
            isShown = true;
            mHandler.removeMessages(1);
            startLightRun();
        }else {
            isShown = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isShown = false;
    }

    private void startLightRun() {
        // Status -1 (before the first show) stays -1, so nothing is drawn until
        // onVisibilityChanged sets it.
        if (status == 0) {
            status = 1;
        } else if (status == 1) {
            status = 0;
        }
        invalidate();
        Message message = new Message();
        message.what = 1;
        // A 100 ms delay per step, so the rows alternate ten times a second.
        mHandler.sendMessageDelayed(message,100);
    }
}
