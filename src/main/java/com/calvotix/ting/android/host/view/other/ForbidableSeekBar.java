/*
 * SeekBar whose touch handling can be switched off: every touch stops the parent from
 * intercepting. The event reaches SeekBar only when setCanSeek(true) has been called.
 */
package com.calvotix.ting.android.host.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class ForbidableSeekBar extends SeekBar {

	/**
	 * Defaults to false, so dragging stays disabled until enabled.
	 */
	private boolean	isCanSeek;

	public ForbidableSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ForbidableSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ForbidableSeekBar(Context context) {
		super(context);
	}

	public boolean isCanSeek() {
		return isCanSeek;
	}

	public void setCanSeek(boolean canSeek) {
		isCanSeek = canSeek;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 不可拖动时消费事件但不处理
		getParent().requestDisallowInterceptTouchEvent(true);
		// Returning true consumes the touch without moving progress.
		if (!isCanSeek) {
			return true;
		}
		return super.onTouchEvent(event);
	}
}
