/*
 * A RelativeLayout that, once a target ViewGroup is set, asks that target not to intercept touches
 * from DOWN through MOVE and allows it again on UP or CANCEL. The layout still decides its own
 * interception through the RelativeLayout default.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

public class RelativeLayoutCanDisallowIntercept extends RelativeLayout {

    /**
     * While null, interception behaves exactly like a plain RelativeLayout.
     */
    private ViewGroup mDisallowInterceptTouchEventView;

    public RelativeLayoutCanDisallowIntercept(Context context) {
        super(context);
    }

    public RelativeLayoutCanDisallowIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutCanDisallowIntercept(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if(mDisallowInterceptTouchEventView!=null){
            // Compares the raw action value, so any value other than these four cases leaves the
            // target's request as it was.
            switch (e.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_DOWN:
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_UP:
                    mDisallowInterceptTouchEventView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Always returns the RelativeLayout default; the request only changes how the target
        // treats later events.
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Setting null turns the requests off; a new target takes effect on the next matching event.
     */
    public void setDisallowInterceptTouchEventView(ViewGroup disallowInterceptTouchEventView) {
        mDisallowInterceptTouchEventView = disallowInterceptTouchEventView;
    }
}
