package com.ximalaya.ting.android.read.widgets.baserecyclerviewadapter;

import android.view.MotionEvent;

/**
 * Receives the stages of one touch gesture: down, scroll, fling and up. onUp also carries
 * isCloseRecycler.
 */
public interface OnGestureListener {

    /**
     * 点击的手势
     *
     * @param e
     */
    void onDown(MotionEvent e);

    /**
     * 滑动手势的回调
     *
     * @param e1          开始的onTouchEvent ACTIon_down 的值
     * @param e2          当前onTouchEvent的值
     * @param velocityX 水平方向的速率
     * @param velocityY 垂直方向的速率
     */
    void onScroll(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    /**
     * 抬起的手势
     *
     * @param e
     */
    void onUp(MotionEvent e, boolean isCloseRecycler);


    /**
     * 甩动效果
     *
     * @param e1
     * @param e2
     * @param velocityX
     * @param velocityY
     */
    void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}
