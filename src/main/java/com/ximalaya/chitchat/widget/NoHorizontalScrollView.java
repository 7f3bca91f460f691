/*
 * HorizontalScrollView whose touch listener consumes every touch, so the view's own drag handling
 * never sees the user's gestures.
 */
package com.ximalaya.chitchat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

public class NoHorizontalScrollView extends HorizontalScrollView {

    public NoHorizontalScrollView(Context context) {
        super(context);
        initView();
    }

    public NoHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
    /**
     * Public, and called by every constructor; calling it again only replaces the listener with an
     * identical one.
     */
    public void initView() {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks the event as handled, so the view's onTouchEvent is not
                // called.
                return true;
            }
        });
    }
}
