/*
 * Makes a TextView always report itself as focused and ignore focus losses, so that TextView
 * behaviour driven by focus, such as marquee scrolling, keeps running while another view or window
 * holds focus.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoScrollTextView extends TextView {
    public AutoScrollTextView(Context context) {
        super(context);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScrollTextView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs,defStyle);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,Rect previouslyFocusedRect) {
        // Only focus gains reach TextView; a loss is swallowed, so TextView's own handling of lost
        // focus never runs.
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }
    @Override
    public void onWindowFocusChanged(boolean focused) {
        if (focused)
            super.onWindowFocusChanged(focused);
    }
    @Override
    public boolean isFocused() {
        return true;
    }
}
