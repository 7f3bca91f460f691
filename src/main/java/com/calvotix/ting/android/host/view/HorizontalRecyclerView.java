/*
 * Lets a horizontal swipe scroll this RecyclerView when a parent would otherwise take the gesture.
 * dispatchTouchEvent records where the touch went down. On each move it asks the parent not to
 * intercept while horizontal travel exceeds vertical travel. An up or outside event releases the
 * parent's interception again.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerView extends RecyclerView {
    public HorizontalRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //解决与父布局有冲突
    private int mStartX = 0;
    private int mStartY = 0;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a ViewGroup parent there is nothing to negotiate with, so events pass straight
        // through.
        if (getParent() == null || !(getParent() instanceof ViewGroup)) {
            return super.dispatchTouchEvent(ev);
        }

        int endX = (int) ev.getX();
        int endY = (int) ev.getY();
        ViewGroup viewGroup = (ViewGroup) getParent();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = endX;
                mStartY = endY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point, not from the previous move; dx 30
                // with dy 10 keeps the gesture here, while a tie hands it back to the parent.
                if (Math.abs(endY - mStartY) < Math.abs(endX - mStartX)) {
                    viewGroup.requestDisallowInterceptTouchEvent(true);//parent控件不拦截点击事件
                } else {
                    viewGroup.requestDisallowInterceptTouchEvent(false);//parent控件拦截点击事件
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // 初始化值
                mStartX = endX;
                mStartY = endY;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                viewGroup.requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
