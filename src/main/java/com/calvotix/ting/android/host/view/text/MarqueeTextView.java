/*
 * Makes a text view always report itself as focused and ignore focus and window-focus changes, so
 * a marquee that needs a focused view keeps scrolling.
 */
package com.calvotix.ting.android.host.view.text;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @Description: 始终视为获得焦点，以保持跑马灯效果
 */
public class MarqueeTextView extends androidx.appcompat.widget.AppCompatTextView {
    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isFocused() {
        return true;
    }

    /**
     * Left empty so focus changes never reach the superclass handling.
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
    }
}
