/*
 * Floating image that the user drags and that then snaps to the nearest side of its drag area and
 * later slides half out of view. onTouchEvent moves the view by the raw-coordinate delta of each
 * move event. On release it either treats the gesture as a click or computes a snapped target in
 * rect and animates there. startHideAnimation then shifts rect half a width past that edge and
 * runs the shared animator after its 2 s start delay. rect and drapRect are shared by both
 * methods. A down or move event cancels the pending hide, and every release or cancel restarts it.
 */
package com.calvotix.ting.android.host.view.other;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatImageView;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.xdcs.usertracker.UserTracking;

/**
 * 套件：自动吸边的悬浮图片view
 * 实现方式：
 * 1、拖动范围默认为屏幕大小，布局完成后改为父view的区域
 * 2、该view会自动吸边
 * 3、吸边停止2s后会自动隐藏一半
 */
public class AutoSorbImageView extends AppCompatImageView {

    private long startTime;
    private static final int TYPE_SHOW = 0;
    private static final int TYPE_HIDDEN = 1;
    /**
     * Set on each ACTION_DOWN, so an ACTION_UP reads the state from the start of the same gesture.
     */
    private int type;//本view展示的状态（0：完全展示 1：部分展示 ）
    /**
     * The view's hit rect in parent coordinates, refreshed at the start of every touch event;
     * onTouchEvent and startHideAnimation both rewrite it as the snap or hide target.
     */
    Rect rect = new Rect();

    /**
     * Drag bounds: screen size until the first posted runnable replaces them with the parent's hit
     * rect.
     */
    private Rect drapRect;

    private ObjectAnimator mObjectAnimator;

    /**
     * lastX/lastY keep the down position for the touch-slop test on release; downX/downY are moved
     * forward on every move so each delta is incremental.
     */
    int lastX, lastY;
    int downX, downY;

    private int mTouchSlop;

    public AutoSorbImageView(Context context) {
        super(context);
        initView();
    }

    public AutoSorbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoSorbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }


    private void initView() {
        drapRect = new Rect(0, 0, BaseUtil.getScreenWidth(getContext()), BaseUtil.getScreenHeight(getContext()));
        setClickable(true);

        // One reusable auto-hide animator on "x"; startHideAnimation sets its real start and end
        // values. The 2000 ms start delay is why hiding waits 2 s after release.
        mObjectAnimator = ObjectAnimator.ofFloat(this, "x", 0, 0);
        mObjectAnimator.setDuration(500);
        mObjectAnimator.setStartDelay(2000);
        // Runs after layout so the hit rects hold real positions. The first hide call here still
        // measures against the screen-sized drapRect, because the parent's bounds are copied in
        // afterwards.
        post(new Runnable() {
            @Override
            public void run() {
                getHitRect(rect);
                startHideAnimation();
                if (getParent() instanceof View) {
                    ((View) getParent()).getHitRect(drapRect);
                }

            }
        });

        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getHitRect(rect); //获取View当前位置的矩形
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTime = System.currentTimeMillis();
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();

                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();

                // Example: a 100 px wide view hidden at the left has rect.left = -50 < 0, so the
                // gesture starts as TYPE_HIDDEN.
                if (rect.left < 0 || rect.right > drapRect.right) {
                    //当按钮超出拖动区域的宽度时为1 ，否则为0
                    type = TYPE_HIDDEN;
                } else {
                    type = TYPE_SHOW;
                }

                if (mObjectAnimator != null && mObjectAnimator.isStarted()) {
                    mObjectAnimator.cancel();
                }

                // Pins the view where the cancelled animation left it, so the drag continues from
                // the visible position.
                setX(rect.left);
                setY(rect.top);
                break;
            case MotionEvent.ACTION_MOVE:

                if (mObjectAnimator != null && mObjectAnimator.isStarted()) {
                    mObjectAnimator.cancel();
                }

                // Delta since the previous event, e.g. raw X 300 then 310 moves the rect by 10.
                int dx = ((int) event.getRawX()) - downX;
                int dy = ((int) event.getRawY()) - downY;

                rect.offset(dx, dy);

                setX(rect.left);
                setY(rect.top);

                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                //点击出的时间响应量
                if (System.currentTimeMillis() - startTime < TIME_ON_CLICK && type == TYPE_HIDDEN) {
                    //当图片被隐藏的时候，点击该图片，让该图片完全展示出来（吸边）
                    int endX = rect.right > drapRect.right ? (drapRect.right - drapRect.left - getWidth()) : 0;

                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(AutoSorbImageView.this, "x", getX(), endX);
                    objectAnimator.setDuration(500);
                    objectAnimator.start();

                    setX(endX);
                    setY(rect.top);

                    // rect still holds the half-hidden position, so after the 2 s delay the view
                    // slides back out of view from endX.
                    startHideAnimation();

                    new UserTracking().setSrcPage("game").setItem("button").setItemId("悬浮窗")
                            .statIting("event", "albumPageClick");

                    return true;
                }

                // Total movement under the touch slop counts as a plain click: the hide timer
                // restarts and super handles the click.
                if (Math.abs(lastX - event.getRawX()) < mTouchSlop &&
                        Math.abs(lastY - event.getRawY()) < mTouchSlop) {
                    startHideAnimation();
                    return super.onTouchEvent(event);
                }

                // Snap by the view's centre against the area's midpoint. With a 1080 px area and a
                // 100 px view, a centre of 400 goes to left 0 and a centre of 700 goes to left
                // 980.
                if (rect.centerX() - (drapRect.right - drapRect.left) / 2 < 0) {
                    rect.offsetTo(0, rect.top);
                } else {
                    rect.offsetTo((drapRect.right - drapRect.left) - getWidth(), rect.top);
                }

                // Clamp vertically so the whole view stays between 0 and the area height.
                if (rect.top < 0) {
                    rect.offsetTo(rect.left, 0);
                } else if (rect.bottom - (drapRect.bottom - drapRect.top) > 0) {
                    rect.offsetTo(rect.left, (drapRect.bottom - drapRect.top) - getHeight());
                }

                // Animates x and y together from the current spot to the snapped one; the hide
                // animator is restarted right after.
                AnimatorSet animatorSet = new AnimatorSet();
                ObjectAnimator xObjectAnimator = ObjectAnimator.ofFloat(this, "x", getX(), rect.left);
                ObjectAnimator yObjectAnimator = ObjectAnimator.ofFloat(this, "y", getY(), rect.top);
                animatorSet.playTogether(xObjectAnimator, yObjectAnimator);
                animatorSet.start();

                setX(rect.left);
                setY(rect.top);

                //拖动该按钮结束，这时候重新开始自动隐藏的任务
                startHideAnimation();
                return true;
            case MotionEvent.ACTION_CANCEL:
                //拖动该按钮结束，这时候重新开始自动隐藏的任务
                startHideAnimation();
                break;
        }

        return super.onTouchEvent(event);
    }

    private static final int TIME_ON_CLICK = 200;

    private void startHideAnimation() {
        if (mObjectAnimator == null) {
            return;
        }
        // Only a view at or past an edge is hidden: at the left, rect.left becomes -width/2 (e.g.
        // -50 for 100 px). At the right it becomes drapRect.right - width/2. Elsewhere rect is
        // unchanged and the animator just targets the current left.
        if (rect.left <= 0) {
            //当浮窗在最左边，自动隐藏左半边
            rect.offsetTo(-getWidth() / 2, rect.top);

        } else if (rect.left >= (drapRect.right - drapRect.left) - getWidth()) {
            //当浮窗在最右边，自动隐藏右半边
            rect.offsetTo((drapRect.right) - getWidth() / 2, rect.top);
        }

        mObjectAnimator.setFloatValues(getX(), rect.left);
        mObjectAnimator.start();
    }

}
