/*
 * Wraps the click listeners already set on views inside a ViewGroup so that an extra listener runs
 * after each original one. setProxyClickListenerForChildView walks the children now, wrapping each
 * child that has a listener and recursing into child groups, and posts a wrap of the group itself
 * to the main thread 300 ms later. setProxyClickListener reads the installed listener by
 * reflection through two static Field handles that all calls share.
 */
package com.ximalaya.ting.android.host.universal.click;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.host.universal.CommonTraceManager;

import java.lang.reflect.Field;

public class ClickHelper {

    /**
     * Reflective handles that all calls share; a null in either one makes the next call look both
     * up again.
     */
    private static Field mListenerInfoField;
    private static Field mOnClickListenerField;

    public static void setProxyClickListenerForChildView(final ViewGroup viewGroup, final View.OnClickListener listener) {
        if (viewGroup != null && listener != null) {
            // The group itself is wrapped later, not now; each nested group reached by recursion
            // posts its own delayed wrap.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    setProxyClickListener(viewGroup, listener);
                }
            }, 300L);
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; ++i) {
                View childAt = viewGroup.getChildAt(i);
                // A wrapped child is not descended into; the loop moves on to the next sibling.
                // A recursive call into a child group returns nothing, so the parent
                // loop continues after it.
                if (childAt.hasOnClickListeners() && setProxyClickListener(childAt, listener)) {
                    continue;
                }
                if (childAt instanceof ViewGroup) {
                    setProxyClickListenerForChildView((ViewGroup) childAt, listener);
                }
            }
        }
    }

    private static boolean setProxyClickListener(View view, View.OnClickListener listener) {
        if (view != null && listener != null) {
            try {
                // The listener-info class is taken from the runtime class of this view's
                // mListenerInfo; if that value is null the lookup throws, the catch returns false,
                // and the next call tries the lookup again.
                if (mListenerInfoField == null || mOnClickListenerField == null) {
                    mListenerInfoField = View.class.getDeclaredField("mListenerInfo");
                    mListenerInfoField.setAccessible(true);
                    mOnClickListenerField = mListenerInfoField.get(view).getClass().getDeclaredField("mOnClickListener");
                    mOnClickListenerField.setAccessible(true);
                }
                Object mlistenerinfo = mListenerInfoField.get(view);
                // A view with no listener info has nothing to wrap, so this reports false.
                if (mlistenerinfo == null) {
                    return false;
                }
                // A view that has listener info but no click listener also reports false, and the
                // caller then looks inside it if it is a group.
                final View.OnClickListener originListener = (View.OnClickListener) mOnClickListenerField.get(mlistenerinfo);
                if (originListener == null) {
                    return false;
                }
                // The wrapper replaces the original listener; on a click the original runs first,
                // then the extra listener, and both receive the clicked view.
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        originListener.onClick(v);
                        listener.onClick(v);
                    }
                });
                CharSequence contentDescription = view.getContentDescription();
                // The log names the view by its content description, or by the original listener's
                // class name when there is none.
                log("setProxyClickListenerForChildView: " + (contentDescription == null ? originListener.getClass().getCanonicalName() : contentDescription));
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                log("setProxyClickListener failed: " + e.getMessage());
                return false;
            }
        } else {
            return false;
        }
    }

    public static void log(String message) {
        CommonTraceManager.log(message);
    }
}
