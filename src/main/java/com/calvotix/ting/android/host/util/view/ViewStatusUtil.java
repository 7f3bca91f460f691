/*
 * Static helpers for Android views: visibility, alpha and detach calls that tolerate nulls, short
 * property animations built from ObjectAnimator and AnimatorSet, bitmap capture through the
 * drawing cache, duration formatting, typed tag lookup and a dp-based RecyclerView spacing
 * decoration. The methods share no state. Each animation method builds and starts its own
 * animators, except createScaleAnimation, which returns its set unstarted. The shake animation
 * chains through end listeners, so it always runs grow, then rotate, then shrink.
 */
package com.calvotix.ting.android.host.util.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import com.bun.miitmdid.R;
import com.calvotix.ting.android.host.view.ViewDrawableUtil;
import com.ximalaya.ting.android.framework.util.BaseUtil;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ViewStatusUtil {

    /**
     * set view visible
     */
    public static void setVisible(int visibility, View... views) {
        // A null array and null elements are skipped, and views already at the requested
        // visibility are left alone, so repeated calls do no extra work.
        if (views == null) return;
        for (View view : views) {
            if (view != null && view.getVisibility() != visibility) {
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * set view `VISIBLE`
     */
    public static void showViews(View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null && view.getVisibility() != View.VISIBLE) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * set view `GONE`
     */
    public static void hideViews(View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null && view.getVisibility() != View.GONE) {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * set view alpha
     */
    public static void setAlpha(View view, int alpha) {
        // Because alpha is an int, only 0 and 1 pass this check; any other value returns with the
        // view unchanged.
        if (alpha < 0 || alpha > 1) {
            return;
        }
        if (view == null) {
            return;
        }
        view.setAlpha(alpha);
    }

    /**
     * remove view from parent view
     */
    public static void removeView(View view) {
        if (view != null && view.getParent() != null) {
            // The parent is cast to ViewGroup; an exception thrown while removing is printed and
            // swallowed, and the view stays attached.
            ViewGroup parent = (ViewGroup) view.getParent();
            try {
                parent.removeView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * quick shake view animation
     */
    public static void quickShakeView(View view, int repeatCount) {
        // The scale back from 1.2 to 1 is built first so that the rotation's end listener can
        // start it as the final stage.
        ObjectAnimator scaleXObj =
                ObjectAnimator.ofFloat(view, "scaleX", 1.2f, 1f);
        ObjectAnimator scaleYObj =
                ObjectAnimator.ofFloat(view, "scaleY", 1.2f, 1f);

        AnimatorSet endAnimatorSet = new AnimatorSet();
        endAnimatorSet.setDuration(100);
        endAnimatorSet.playTogether(scaleXObj, scaleYObj);

        // Swings 0, -30, 30, 0 degrees in 200 ms; setRepeatCount adds extra cycles, so repeatCount
        // 2 plays three swings lasting 600 ms.
        ObjectAnimator rotationObj =
                ObjectAnimator.ofFloat(view, "rotation", 0f, -30f, 30f, 0f);
        rotationObj.setInterpolator(new LinearInterpolator());
        rotationObj.setRepeatCount(repeatCount);
        rotationObj.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                endAnimatorSet.start();
            }
        });
        rotationObj.setDuration(200);

        ObjectAnimator scaleXObj2 =
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.2f);
        ObjectAnimator scaleYObj2 =
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.2f);
        // Only scaleY carries the listener; both scale animators take the set's 100 ms duration,
        // so its end marks the grow stage and starts the rotation. For repeatCount 2 the whole
        // shake lasts 100 + 600 + 100 = 800 ms.
        scaleYObj2.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                rotationObj.start();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(100);
        animatorSet.playTogether(scaleXObj2, scaleYObj2);
        animatorSet.start();
    }

    public static void quickTransactionView(View view, int repeatCount) {
        // Eight keyframes sweep to -max, back through 0 to +max and return to 0 within 250 ms; if
        // dp2px returns 10, the offsets are -5, -10, -5, 0, 5, 10, 5, 0 px. Each repeat replays
        // the full sweep.
        int maxTransaction = BaseUtil.dp2px(view.getContext(), 5);
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(view,
                        "translationX",
                        -maxTransaction / 2F,
                        -maxTransaction,
                        -maxTransaction / 2F,
                        0,
                        maxTransaction / 2F,
                        maxTransaction,
                        maxTransaction / 2F,
                        0);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setDuration(250);
        animator.setRepeatCount(repeatCount);
        animator.start();
    }

    /**
     * 给view增加一个按下去的背景
     */
    public static void addPressState(View view){
        // Normal state is transparent and pressed state is black at alpha 0x33, so only a press
        // darkens the view; any existing background is replaced.
        Drawable stateDrawable =
                ViewDrawableUtil.MainDrawableBuildUtil
                        .newStateListDrawableBuilder()
                        .normalColor(Color.TRANSPARENT)
                        .pressColor(Color.parseColor("#33000000"))
                        .buildStateDrawable();
        view.setBackground(stateDrawable);
    }

    public static void addPressState(int color, View view){
        // Keeps the color's RGB but sets alpha to 100 of 255; for opaque 0xFF2196F3 the pressed
        // color is argb(100, 0x21, 0x96, 0xF3).
        int pressColor = Color.argb(100, Color.red(color), Color.green(color), Color.blue(color));

        Drawable stateDrawable =
                ViewDrawableUtil.MainDrawableBuildUtil
                        .newStateListDrawableBuilder()
                        .normalColor(color)
                        .pressColor(pressColor)
                        .buildStateDrawable();
        view.setBackground(stateDrawable);
    }

    public static void startScaleAnimation(final View view) {
        ObjectAnimator scaleXObj =
                ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.5f, 1.0f);
        ObjectAnimator scaleYObj =
                ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.5f, 1.0f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(scaleXObj, scaleYObj);
        set.start();
    }


    public static void startScaleAnimation(final View view, float... floats) {
        // The varargs values are keyframes shared by X and Y and spread over 300 ms; a single
        // value animates from the view's current scale to it.
        ObjectAnimator scaleXObj =
                ObjectAnimator.ofFloat(view, "scaleX", floats);
        ObjectAnimator scaleYObj =
                ObjectAnimator.ofFloat(view, "scaleY", floats);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(scaleXObj, scaleYObj);
        set.start();
    }

    /**
     * Uses the same keyframes plus an alpha fade from 0.2 to 1, but returns the set unstarted so
     * the caller can add listeners or chain it before start().
     */
    public static AnimatorSet createScaleAnimation(final View view, float... floats) {
        ObjectAnimator scaleXObj =
                ObjectAnimator.ofFloat(view, "scaleX", floats);
        ObjectAnimator scaleYObj =
                ObjectAnimator.ofFloat(view, "scaleY", floats);
        ObjectAnimator animatorAlpha =
                ObjectAnimator.ofFloat(view, "alpha", .2f, 1f);

        AnimatorSet set = new AnimatorSet();
        set.setDuration(300);
        set.playTogether(scaleXObj, scaleYObj, animatorAlpha);
        return set;
    }

    /**
     * 播放答题出错动画
     *
     * @param view
     */
    public static void playAnswerErrorAnimation(View view){
        // 0xFF0000 has a zero alpha byte, so the background runs from transparent red to opaque
        // red and back in 200 ms.
        int bg_end = 0xFF0000;
        ValueAnimator animator = ObjectAnimator.ofInt(view, "backgroundColor", bg_end, 0xFFFF0000, bg_end);
        animator.setDuration(200);
        // ArgbEvaluator blends each channel separately; plain int interpolation would produce
        // unrelated colors between the packed values.
        animator.setEvaluator(new ArgbEvaluator());
        animator.start();
    }

    public static Bitmap getViewBitmap(View view, int left, int top, int width, int height){
        if (view == null){
            return null;
        }
        // The cache is enabled and built only for this copy and is destroyed afterwards; the
        // requested region must fit inside the cached bitmap, or Bitmap.createBitmap throws
        // IllegalArgumentException.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), left, top, width, height);
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }

    public static Bitmap getViewBitmap(View view){
        if(view == null)
        {
            return null;
        }
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // Copies the full measured size, so the view must already have been measured and drawn.
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache(), 0,0,view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(false);
        view.destroyDrawingCache();
        return bitmap;
    }


    /**
     * 格式化时间：xx:xx
     */
    public static String parseTimeToString(long duration) {
        // Negative input is clamped to 0 here only; the two-argument overload formats it as given.
        return parseTimeToString(duration <0 ? 0 : duration, TimeUnit.MILLISECONDS);
    }

    /**
     * 格式化时间：xx:xx
     */
    public static String parseTimeToString(long duration, TimeUnit timeUnit) {
        if (timeUnit != TimeUnit.SECONDS && timeUnit != TimeUnit.MILLISECONDS) {
            throw new RuntimeException("time unit must be second or millisecond");
        }

        long seconds;
        if (timeUnit == TimeUnit.MILLISECONDS) {
            // Integer division drops leftover milliseconds: 125999 ms becomes 125 s.
            seconds = duration / 1000;
        } else {
            seconds = duration;
        }

        long second = seconds % 60;
        // Minutes are not folded into hours: 125 s gives "02:05" and 3725 s gives "62:05".
        long minute = seconds / 60;

        return String.format(Locale.US, "%02d:%02d", minute, second);
    }

    public static <C> C getTag(View view, int keyId, Class<?> clazz) {
        if (view == null) {
            return null;
        }
        Object tag = view.getTag(keyId);
        // Returns null when the view or tag is missing or the tag is not an instance of clazz; the
        // cast to C is unchecked, so clazz must match the type the caller assigns to.
        if (tag != null && clazz.isInstance(tag)) {
            @SuppressWarnings("unchecked")
            C target = (C) tag;
            return target;
        }
        return null;
    }


    public static RecyclerView.ItemDecoration createItemDecoration(int leftInit, int left, int right, int top, int bottom) {
        return new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent == null) {
                    return;
                }
                Context context = parent.getContext();
                int leftInitPixel = BaseUtil.dp2px(context, leftInit);
                int leftPixel = BaseUtil.dp2px(context, left);
                int rightPixel = BaseUtil.dp2px(context, right);
                int topPixel = BaseUtil.dp2px(context, top);
                int bottomPixel = BaseUtil.dp2px(context, bottom);

                int currentPosition = parent.getChildAdapterPosition(view);
                // Only the item at adapter position 0 gets leftInit, and every other position gets
                // left; right, top and bottom apply to all items, and all values are converted
                // from dp on each query.
                if (currentPosition == 0) {
                    outRect.left = leftInitPixel;
                } else {
                    outRect.left = leftPixel;
                }

                outRect.right = rightPixel;
                outRect.top = topPixel;
                outRect.bottom = bottomPixel;
            }
        };
    }

    public static ViewGroup getParent(View view){
        // Returns null for a null or detached view; any non-null parent is cast to ViewGroup.
        return view != null && view.getParent() != null ? (ViewGroup) view.getParent() : null;
    }
}
