/*
 * A ListView that drops move events at dispatch, so dragging cannot scroll the list while taps
 * still reach the rows and click handling.
 */
package com.ximalaya.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class InterceptScrollButPreformClickListView extends ListView {
    private static final java.lang.String TAG = "InterceptScrollButPreformClickListView";
    private boolean mScrolling;
    private float touchDownX;
    public InterceptScrollButPreformClickListView(Context context) {
        super(context);
    }

    public InterceptScrollButPreformClickListView(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public InterceptScrollButPreformClickListView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);
    }

    private float x1 = 0;
    private float x2 = 0;
    private float scrollLimitTopY = 0;
    private float scrollLimitBottomY = 0;

    // Move events are dropped so the list never scrolls; other events still reach it
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false for moves means neither the list nor its rows see the drag. Downs and
        // ups still pass through, so a tap still becomes a row click.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }


    private View mView;

}
