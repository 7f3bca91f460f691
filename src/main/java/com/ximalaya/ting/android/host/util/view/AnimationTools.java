/*
 * Flies a temporary image from a start view to an end view along a quadratic Bezier curve inside a
 * shared parent. A new ImageView is added to the parent and the path is built in parent
 * coordinates. A ValueAnimator drives the distance along the path, which PathMeasure turns into
 * the copy's translation. At the end the copy is removed and the optional listener is told.
 */
package com.ximalaya.ting.android.host.util.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 贝塞尔曲线动画工具
 */
public class AnimationTools {
    /**
     * Called after the flying image has been removed from the parent.
     */
    public interface OnAnimatorListener{
        void onAnimationEnd(Animator animation);
    }
    /**
     * 贝塞尔动画
     *
     * @param activity 当前上下文
     * @param startView 起点view
     * @param endView 终点view
     * @param parentView 父布局 ,tip:此布局必须作为起点view与终点view的父布局
     */
    public static  void doBezierAnimator(final Activity activity, final ImageView startView, final View endView, final ViewGroup parentView, final OnAnimatorListener listener,int drawbleId) {
        // Any null view or activity makes the call a no-op: nothing is added and the listener is
        // never called.
        if(activity == null ||startView  == null ||  endView ==null || parentView == null){return;}

        final ImageView goods = new ImageView(activity);
        //适当设置一下内边距
        goods.setPadding(1, 1, 1, 1);
        goods.setScaleType(ImageView.ScaleType.CENTER_CROP);
        goods.setImageDrawable(activity.getDrawable(drawbleId));
        //把这个view加入父布局
        parentView.addView(goods, new RelativeLayout.LayoutParams(startView.getWidth(),startView.getHeight()));
        //获取父布局的左上角在window上的xy
        int[] points = new int[2];
        // Subtracting the parent's window position from each view's turns window coordinates into
        // offsets inside the parent, which is what translationX/Y of a child laid out at the
        // parent's top-left needs.
        parentView.getLocationInWindow(points);
        //获取起始位置
        int startLocation[] = new int[2];
        startView.getLocationInWindow(startLocation);
        //获取终点位置
        int endLocation[] = new int[2];
        endView.getLocationInWindow(endLocation);
        //确定动画初始位置
        float startX = startLocation[0] - points[0];
        float startY = startLocation[1] - points[1];
        //确定动画结束位置
        float endX = endLocation[0] - points[0] + endView.getWidth()/5;
        float endY = endLocation[1] - points[1] ;
        //确定贝塞尔曲线的控制点
        PointF midPoint = new PointF(startX, (startY + endY) / 2);
        final Path path = new Path();//创建路径
        path.moveTo(startX, startY);//起点
        path.quadTo(midPoint.x,midPoint.y,endX, endY );//设置二阶贝塞尔曲线

        final PathMeasure pathMeasure = new PathMeasure(path, false);

        // Animating over the path length instead of 0..1 lets each animated value go straight to
        // getPosTan as a distance.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
        // Fixed at 700 ms whatever the distance, so longer paths move faster.
        valueAnimator.setDuration(700);
        //匀速
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float []values = new float[2];
                pathMeasure.getPosTan(value, values, null);
                goods.setTranslationX(values[0]);
                goods.setTranslationY(values[1]);

            }
        });
        valueAnimator.start();
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator also calls onAnimationEnd after a cancel, so the copy is removed then
                // too, before the listener is notified.
                parentView.removeView(goods);
                if(listener !=null){
                    listener.onAnimationEnd(animation);
                }
            }
            @Override
            public void onAnimationCancel(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
    }
}
