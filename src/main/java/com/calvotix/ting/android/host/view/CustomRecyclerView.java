/*
 * A RecyclerView that needs twice the system drag distance before it treats a touch as a scroll.
 * On every touch event it also tells the nearest ViewPager ancestor not to intercept, so the pager
 * does not take drags that start in this list. That ancestor is looked up on the first event and
 * cached.
 */
package com.calvotix.ting.android.host.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ximalaya.ting.android.host.manager.bundleframework.classloader.ShareReflectUtil;

import java.lang.reflect.Field;

public class CustomRecyclerView extends RecyclerView {
    private boolean isAtEdge = false;
    private ViewPager mViewPager;

    public CustomRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    // 通过反射把 mTouchSlop 设为系统默认值的两倍
    private void init(Context context){
        ViewConfiguration configuration = ViewConfiguration.get(context);
        int defaultTouchSlop = configuration.getScaledTouchSlop();
        // For example, a scaled slop of 8px becomes 16px.
        int newTouchSlop = defaultTouchSlop * 2;
        try {
            // The field is found by name. If the lookup or the write fails, the exception is
            // printed and the default slop stays.
            Field field = ShareReflectUtil.findField(this, "mTouchSlop");
            field.setAccessible(true);
            field.set(this, newTouchSlop);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float lastX;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
            getPageView();
            if(mViewPager != null){
                // The request is repeated on every event because a ViewGroup clears this flag when
                // a new gesture starts.
                mViewPager.requestDisallowInterceptTouchEvent(true);
                //父容器需要此View单独处理点击事件
            }
        return super.dispatchTouchEvent(e);
    }

    private void getPageView() {
        // The pager is cached after the first hit. If none is found, the walk repeats on each
        // event.
        if(mViewPager != null){
            return;
        }
        View view = this;
        // Walks up while the parent is a View, and stops at the view root, which is not one.
        while (view.getParent() instanceof View && (view = (View) view.getParent()) != null) {
            if (view instanceof ViewPager) {
                mViewPager = (ViewPager) view;
                break;
            }
        }
    }
}
