/*
 * A RichWebView that, on each ACTION_DOWN, asks its parent to stop intercepting the rest of the
 * gesture, so an enclosing scrolling container leaves the touch sequence to the web content.
 */
package com.ximalaya.ting.android.host.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class RichWebViewCanDisallowIntercept extends RichWebView {

    public RichWebViewCanDisallowIntercept(Context context) {
        super(context);
    }

    public RichWebViewCanDisallowIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichWebViewCanDisallowIntercept(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The request is made on DOWN because a ViewGroup clears the disallow flag when a new
        // gesture starts.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Called without a null check, so the view must be attached to a parent when touches
            // arrive.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
