/*
 * Extends CornerRelativeLayout so that one side is derived from the other by a width-to-height
 * ratio taken from layout_ratio or setRatio. A ratio of 0, the default, leaves measuring
 * unchanged.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.ximalaya.ting.android.host.R;

/**
 * 固定宽或高，另外一个根据比例自动调整
 */

public class RatioCornerRelativeLayout extends CornerRelativeLayout {
	/**
	 * Width divided by height; 0 turns ratio measuring off.
	 */
	private float mRatio = 0;

	public RatioCornerRelativeLayout(Context context) {
		super(context);
	}

	public RatioCornerRelativeLayout(Context context, AttributeSet attrs,
									 int defStyle) {
		super(context, attrs, defStyle);
		// Only this constructor path reads layout_ratio, so the one-argument constructor starts
		// with 0.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.RatioCornerRelativeLayout, defStyle, 0);
		mRatio = a.getFloat(R.styleable.RatioCornerRelativeLayout_layout_ratio, 0);
		a.recycle();
	}

	public RatioCornerRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public void setRatio(float ratio) {
		// An unchanged ratio skips requestLayout.
		if (mRatio == ratio) {
			return;
		}

		mRatio = ratio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mRatio != 0f) {
			ViewGroup.LayoutParams lp = getLayoutParams();
			// Without layout params the measure specs pass through unchanged.
			if (lp != null) {
				// Width comes from height only when width is wrap_content and height is
				// match_parent or an explicit size. Example: height 400 and ratio 1.5 give width
				// 600. Otherwise width 600 and ratio 1.5 give height 400.
				if (lp.width == ViewGroup.LayoutParams.WRAP_CONTENT && lp.height >= ViewGroup.LayoutParams.MATCH_PARENT) {

					int width = (int) (MeasureSpec.getSize(heightMeasureSpec) * mRatio);
					widthMeasureSpec = MeasureSpec.makeMeasureSpec(width,
							MeasureSpec.EXACTLY);
				} else {
					int height = (int) (MeasureSpec.getSize(widthMeasureSpec) / mRatio);
					heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
							MeasureSpec.EXACTLY);
				}
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
