package com.ximalaya.ting.android.host.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ximalaya.ting.android.framework.BaseApplication;

/**
 * Layout-param factories and small view helpers for views built in code.
 */
public class UiUtil {

    /** Default size of views added in code: wrap content both ways. */
    public static final int DEFAULT_WIDTH = ViewGroup.LayoutParams.WRAP_CONTENT;
    public static final int DEFAULT_HEIGHT = ViewGroup.LayoutParams.WRAP_CONTENT;

    public static FrameLayout.LayoutParams defaultFrameLayoutParams() {
        return newFrameLayoutParams(DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    public static FrameLayout.LayoutParams newFrameLayoutParams(int width, int height) {
        return new FrameLayout.LayoutParams(width, height);
    }

    /** Match parent both ways. */
    public static RelativeLayout.LayoutParams newRelativeLayoutParams() {
        return new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** Detaches the view from its parent; a null view or one without a parent is left as is. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static String getString(int stringResId) {
        return BaseApplication.getMyApplicationContext().getString(stringResId);
    }
}
