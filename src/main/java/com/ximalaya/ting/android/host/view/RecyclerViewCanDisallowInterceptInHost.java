/*
 * A RecyclerView that, once a target ViewGroup is set, asks that target not to intercept touches
 * from DOWN through MOVE and allows it again on UP or CANCEL. The RecyclerView still decides its
 * own interception as usual.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewCanDisallowInterceptInHost extends RecyclerView {

    /**
     * While null, touch handling is exactly the RecyclerView default.
     */
    private ViewGroup mDisallowInterceptTouchEventView;

    public RecyclerViewCanDisallowInterceptInHost(Context context) {
        super(context);
    }

    public RecyclerViewCanDisallowInterceptInHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewCanDisallowInterceptInHost(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if(mDisallowInterceptTouchEventView!=null){
            // Uses the raw action value; any value other than these four leaves the target's
            // request unchanged.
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
        // The request to the target has no effect on this view's own interception result.
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Pass null to stop sending requests; a target set in the middle of a gesture first takes
     * effect on the next matching event.
     */
    public void setDisallowInterceptTouchEventView(ViewGroup disallowInterceptTouchEventView) {
        mDisallowInterceptTouchEventView = disallowInterceptTouchEventView;
    }
}
