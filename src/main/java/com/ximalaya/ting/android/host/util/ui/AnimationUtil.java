/*
 * Static helpers for view animation. Property animators handle alpha, translation, scale and
 * rotation, and view Animations loaded from the host anim resources handle rotation. The shake
 * animation chains four animators through listeners, so one start() call runs the whole sequence
 * in order, and the caller's IShakeAnimationListener hears start, end and cancel at points along
 * that chain. The rotate helpers fill in default durations and interpolators before delegating to
 * the fullest overload. isAnimationPlaying and stopAnimation work only on the Animation attached
 * with View.startAnimation.
 */
package com.ximalaya.ting.android.host.util.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.ximalaya.ting.android.framework.util.BaseUtil;
import com.ximalaya.ting.android.host.R;

public class AnimationUtil {
	/**
	 * ObjectAnimator looks up a setter from these names, such as setAlpha or setTranslationY, so
	 * each string must match a float property setter on View.
	 */
	public static final String ANIMATOR_PROPERTY_ALPHA = "alpha";
	public static final String ANIMATOR_PROPERTY_TRANSLATION_Y = "translationY";
	public static final String ANIMATOR_PROPERTY_TRANSLATION_X = "translationX";
	public static final String ANIMATOR_PROPERTY_SCALE_X = "scaleX";
	public static final String ANIMATOR_PROPERTY_SCALE_Y = "scaleY";
	public static final String ANMATOR_PROPERTY_ROTATION = "rotation";

	/**
	 * Returns the animator unstarted, so the caller can set duration, interpolator or listeners
	 * before calling start().
	 */
	public static final ObjectAnimator buildAlphaObjectAnimator(View targetView, float... values) {
		return ObjectAnimator.ofFloat(targetView, ANIMATOR_PROPERTY_ALPHA, values);
	}

	/**
	 * Uses the animator's default duration only if the caller passes one; the given duration is
	 * applied before start(), so it takes effect on this run.
	 */
	public static final ObjectAnimator startAlphaObjectAnimator(View targetView, long duration, float... values) {
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(targetView, ANIMATOR_PROPERTY_ALPHA, values);
		alphaAnimator.setDuration(duration);
		alphaAnimator.start();
		return alphaAnimator;
	}

	public static final ObjectAnimator buildTranslationYObjectAnimator(View targetView, float... values) {
		return ObjectAnimator.ofFloat(targetView, ANIMATOR_PROPERTY_TRANSLATION_Y, values);
	}

	public static final ObjectAnimator buildTranslationXObjectAnimator(View targetView, float... values) {
		return ObjectAnimator.ofFloat(targetView, ANIMATOR_PROPERTY_TRANSLATION_X, values);
	}

	public static void startShakeAnimation(View target, int repeat) {
		startShakeAnimation(target, repeat, null);
	}

	/**
	 * Runs a chain: grow to 1.2 after a 1300 ms delay (300 ms), wobble the rotation, then shrink
	 * back to 1.0 (300 ms). With repeatCount 1 the rotation plays twice at 600 ms each, so the
	 * whole shake lasts 1300 + 300 + 1200 + 300 = 3100 ms. Nothing is returned, so the sequence
	 * cannot be cancelled from outside.
	 */
	public static void startShakeAnimation(final View target, int repeatCount, final IShakeAnimationListener listener) {
		ObjectAnimator scaleXEnlarge = ObjectAnimator.ofFloat(target, ANIMATOR_PROPERTY_SCALE_X, new float[]{1.2f, 1.0f});
		ObjectAnimator scaleYEnlarge = ObjectAnimator.ofFloat(target, ANIMATOR_PROPERTY_SCALE_Y, new float[]{1.2f, 1.0f});
		final AnimatorSet scaleSet = new AnimatorSet();
		scaleSet.setDuration(300);
		scaleSet.playTogether(scaleXEnlarge, scaleYEnlarge);
		// The caller's onAnimationEnd is reported only here, when the final shrink set ends.
		if (listener != null) {
			scaleSet.addListener(new AnimatorListenerAdapter() {

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					listener.onAnimationEnd(animation);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					super.onAnimationCancel(animation);
					listener.onAnimationCancel(animation);
				}

			});
		}

		// The rotation swings from 0 to -22.5, then to 22.5 and back to 0 degrees. A repeatCount
		// of n plays it n + 1 times, and the linear interpolator keeps the swing speed even.
		final ObjectAnimator animator = ObjectAnimator.ofFloat(target, ANMATOR_PROPERTY_ROTATION, new float[]{0, -22.5f, 22.5f, 0});
		animator.setInterpolator(new LinearInterpolator());
		animator.setRepeatCount(repeatCount);
		animator.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				// Starting the shrink from the rotation's end listener is what orders it after the
				// last repeat.
				scaleSet.start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				if (listener != null) {
					listener.onAnimationCancel(animation);
				}
			}

		});
		animator.setDuration(600);

		ObjectAnimator scaleXReset = ObjectAnimator.ofFloat(target, ANIMATOR_PROPERTY_SCALE_X, new float[]{1.0f, 1.2f});
		ObjectAnimator scaleYReset = ObjectAnimator.ofFloat(target, ANIMATOR_PROPERTY_SCALE_Y, new float[]{1.0f, 1.2f});
		// Only scaleYReset carries the hand-off to the rotation. This works because both scale
		// animators share the set's 300 ms duration and end together.
		scaleYReset.addListener(new AnimatorListenerAdapter() {

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
				animator.start();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				super.onAnimationCancel(animation);
				if (listener != null) {
					listener.onAnimationCancel(animation);
				}
			}

		});
		AnimatorSet resetSet = new AnimatorSet();
		resetSet.setDuration(300);
		// The delay counts from resetSet.start(), so the view stays still for 1300 ms before the
		// shake begins.
		resetSet.setStartDelay(1300);
		resetSet.playTogether(scaleXReset, scaleYReset);
		// The caller's onAnimationStart is reported from the first set in the chain.
		if (listener != null) {
			resetSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);
					listener.onAnimationStart(animation);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
					super.onAnimationCancel(animation);
					listener.onAnimationCancel(animation);
				}

			});
		}
		// Only the first set is started here; each later stage is started by the end listener of
		// the stage before it.
		resetSet.start();
	}

	public interface IShakeAnimationListener {
		void onAnimationStart(Animator animation);

		void onAnimationEnd(Animator animation);

		void onAnimationCancel(Animator animation);
	}

	public static void rotateView(Context context, View view) {
		// A duration of 0 keeps the duration defined in the anim resource, and a null listener is
		// passed through to setAnimationListener.
		rotateView(context, view, 0, null);
	}

	public static void rotateView(Context context, View view, int duration, final Animation.AnimationListener listener) {
		rotateView(context, view, duration, listener, new LinearInterpolator());
	}

	/**
	 * 旋转动画
	 *
	 * @param context
	 * @param view
	 * @param duration         每一圈的动画时间
	 * @param listener         监听
	 * @param animationCurever 动画曲线
	 */
	public static void rotateView(Context context, View view, int duration, final Animation.AnimationListener listener, Interpolator animationCurever) {
		if (view == null) {
			return;
		}
		try {
			Animation rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.host_loading_rotate);
			rotateAnimation.setInterpolator(animationCurever);
			// Non-positive durations leave the resource's own duration in place; a positive value
			// is the time for one turn.
			if (duration > 0) {
				rotateAnimation.setDuration(duration);
			}
			rotateAnimation.setAnimationListener(listener);
			// Any failure while loading the resource or starting the animation is printed and
			// swallowed, so the view is left unanimated rather than crashing the caller.
			view.startAnimation(rotateAnimation);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void rotateOnce(Context context, View view) {
		rotateOnce(context, view, true);
	}

	/**
	 * 旋转一次
	 *
	 * @param context          context
	 * @param view             哪个view
	 * @param isClockwise      是否是顺时针
	 */
	public static void rotateOnce(Context context, View view, boolean isClockwise) {
		// Defaults to an accelerate-decelerate curve and the resource duration.
		rotateOnce(context, view, isClockwise, 0, null, new AccelerateDecelerateInterpolator());
	}

	/**
	 * 旋转一次
	 *
	 * @param context     context
	 * @param view        哪个view
	 * @param isClockwise 是否是顺时针
	 * @param duration    动画时间
	 */
	public static void rotateOnce(Context context, View view, boolean isClockwise, int duration) {
		rotateOnce(context, view, isClockwise, duration, null, new AccelerateDecelerateInterpolator());
	}

	public static void rotateOnce(Context context, View view, boolean isClockwise, int duration, final Animation.AnimationListener listener, Interpolator animationCurever) {
		// Unlike rotateView, this overload has no try/catch, so a failure to load the resource
		// reaches the caller.
		if (view == null) {
			return;
		}
		// The direction only chooses between two anim resources; the duration override and the
		// listener are applied the same way to both.
		Animation rotateAnimation = AnimationUtils.loadAnimation(context,
				isClockwise ? R.anim.host_rotate_once : R.anim.host_rotate_once_counte_clockwise);
		rotateAnimation.setInterpolator(animationCurever);
		if (duration > 0) {
			rotateAnimation.setDuration(duration);
		}
		rotateAnimation.setAnimationListener(listener);
		view.startAnimation(rotateAnimation);
	}

	/**
	 * Reports only a view Animation that has started and not yet ended. Property animators built
	 * by this class are not seen here, because they never attach to View.getAnimation().
	 */
	public static boolean isAnimationPlaying(View animationView) {
		if (animationView == null) {
			return false;
		}
		boolean res = false;
		Animation anim = animationView.getAnimation();
		if (anim != null && anim.hasStarted() && !anim.hasEnded()) {
			res = true;
		}
		return res;
	}

	public static void stopAnimation(View animationView) {
		if (animationView != null) {
			// clearAnimation removes only a view Animation. Running ObjectAnimators on the same
			// view keep going.
			animationView.clearAnimation();
		}
	}

	/**
	 * Moves the view along X through 0, -12 dp, +12 dp and back to 0, twice, in 600 ms. The target
	 * must be non-null because its context is read for the dp conversion.
	 */
	public static void startShakeAnimationForVipPurchaseProtocol(View target) {
		float leftValue = BaseUtil.dp2pxReturnFloat(target.getContext(), -12);
		float rightValue = BaseUtil.dp2pxReturnFloat(target.getContext(), 12);
		ObjectAnimator translateAnimator = AnimationUtil.buildTranslationXObjectAnimator(target, 0f, leftValue, rightValue, 0f, leftValue, rightValue, 0f);
		translateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		translateAnimator.setDuration(600);
		translateAnimator.start();
	}
}
