/*
 * A SeekBar whose touches move the thumb only after setCanSeek(true); the flag starts false, so a
 * new instance ignores touch seeking until it is enabled.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class ForbidableSeekBar extends SeekBar {
	// 标记是否可以Seek
	private boolean isCanSeek;

	public ForbidableSeekBar(Context context) {
		super(context);
	}

	public ForbidableSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ForbidableSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isCanSeek() {
		return isCanSeek;
	}

	public void setCanSeek(boolean isCanSeek) {
		this.isCanSeek = isCanSeek;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// First we require the parent to not intercept the touch event. 
		getParent().requestDisallowInterceptTouchEvent(true);
	    // Returning true consumes the gesture, so the progress stays unchanged. The parent was
	    // already told not to intercept, so it cannot take over the drag either.
	    if(!isCanSeek) {
	    	return true;
	    }
		return super.onTouchEvent(event);
	}
}
