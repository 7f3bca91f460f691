/*
 * Decides whether a view counts as seen by the user. The screen must be interactive, the view and
 * its ancestors must be visible, and at least the given percent of its area must be on screen. The
 * private checks run in that order and return a reason code. checkIsVisibility turns that code
 * into a boolean and treats any thrown error as not visible.
 */
package com.ximalaya.ting.android.host.manager.ad;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.PowerManager;
import android.view.View;

import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.xmutil.SystemServiceManager;

/**
 * 获取View相关状态的工具类
 */
public class ViewStateCheckUtil {

    /**
     * Shared by every call and overwritten each time, so calls should stay on one thread, such as
     * the UI thread.
     */
    private static final Rect rect = new Rect();

    /**
     * 0表示没有异常
     */
    private static final int IS_NORMAL = 0;

    /**
     * 因为view自身不可见导致的报错
     */
    private static final int IS_NOT_SHOWN = 1;

    /**
     * 因为可视范围小于指定百分比
     */
    private static final int IS_NOT_GLOBAL_VISABLE = 3;

    /**
     * 因为屏幕熄灭
     */
    private static final int IS_NOT_SCREEN_ON = 4;
    /**
     * 判断view在当前页面的可视百分比
     *
     * @param view
     * @return
     */
    private static boolean globalVisable(View view, int persent) {
        if (view == null) {
            return false;
        }
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view.getParent() == null) {
            return false;
        }
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        // Areas are longs so that visibleArea * 100 cannot overflow int. Example: view 100x200,
        // visible 100x100, percent 50 gives 1,000,000 >= 1,000,000, so true; percent 60 gives
        // false. A zero total area gives false.
        long visibleArea = (long) rect.height() * rect.width();
        long totalArea = (long) view.getHeight() * view.getWidth();

        return totalArea > 0 && visibleArea * 100 >= totalArea * persent;
    }

    /**
     * 屏幕是否点亮
     */
    private static boolean isScreenOn(Context conext) throws Throwable {
        PowerManager pm = SystemServiceManager.getPowerManager(ToolUtil.getCtx());
        boolean isScreenOn = false;
        if (pm != null) {
            // isInteractive exists from API 20; older releases use isScreenOn. A null PowerManager
            // counts as screen off.
            if (Build.VERSION.SDK_INT >= 20) {
                isScreenOn = pm.isInteractive();
            } else {
                isScreenOn = pm.isScreenOn();
            }
        }
        return isScreenOn;
    }

    /**
     * @param view
     * @return true if this view and all of its ancestors are Visibility.VISIBLE
     */
    private static boolean isShown(View view) {
        if (view == null) {
            return false;
        }
        return view.isShown();
    }

    /**
     * 判断是否后台、是否对用户可见
     *
     */
    private static int isVisibility(View view, int persent) throws Throwable {
        // The checks run in order: screen, shown, visible area. The first failure decides the
        // returned code.
        if (!isScreenOn(view.getContext())) {
            return IS_NOT_SCREEN_ON;
        }
        if (!isShown(view)) {
            return IS_NOT_SHOWN;
        }
        if (!globalVisable(view, persent)) {
            return IS_NOT_GLOBAL_VISABLE;
        }
        return IS_NORMAL;
    }

    /**
     * 判断view是否对用户可见
     * @param view
     * @param percent 显示百分比之内
     * @return
     */
    public static boolean checkIsVisibility(View view,int percent){
        // Any Throwable counts as not visible; for example, a null view fails at getContext and
        // gives false.
        try{
            int visibility = isVisibility(view, percent);
            if (visibility == IS_NORMAL) {
                return true;
            }

        }catch (Throwable e){

        }
        return false;
    }

}
