/*
 * Shared live helpers. They cover an Activity liveness check and a family of calling checks.
 * Except for the no-argument form, the calling checks run only when the context is MainActivity.
 * They ask the getLamiaAction, getHallAction and getKtvAction routes in that order and return true
 * at the first that reports true. Each route call sits in its own try/catch, so a route that
 * throws is logged and the next one is still asked. The overloads differ in which callbacks they
 * pass on and in whether a fallback callback runs when no route reports true.
 */
package com.ximalaya.ting.android.live.host.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.calvotix.ting.android.host.manager.bundleframework.route.action.live.ILiveFunctionAction;
import com.ximalaya.ting.android.live.host.liverouter.LiveRouter;

/**
 * 一些直播通用的工具方法;
 */
public class LiveHostCommonUtil {

    /**
     * Returns false for null, for a finishing Activity and, on API 17 and above, for a destroyed
     * one; otherwise true.
     */
    public static boolean isActivityEnable(Activity activity) {
        if (activity != null) {
            // isDestroyed exists only from JELLY_BEAN_MR1 (API 17), so older devices can be
            // checked with isFinishing alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                if (activity.isDestroyed() || activity.isFinishing()) {
                    return false;
                }
            } else {
                if (activity.isFinishing()) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Any context other than MainActivity returns false at once: no route is asked and the
     * callback never runs.
     */
    public static boolean checkOpenCalling(Context context, ILiveFunctionAction.IActionCallback functionCallback) {
        if (context instanceof MainActivity) {
            // A separate try block per route, so if getLamiaAction() or its check throws, the Hall
            // and Ktv routes are still asked.
            try{
                if (LiveRouter.getLamiaAction().checkOpenCalling(context, functionCallback)) {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                if (LiveRouter.getHallAction().checkOpenCalling(context, functionCallback)) {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                if (LiveRouter.getKtvAction().checkOpenCalling(context, functionCallback)) {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Reached when no route reported true or every call threw; the callback is run here
            // directly, then false is returned.
            if (functionCallback != null) {
                functionCallback.action();
            }
            return false;
        }
        return false;
    }

    /**
     * Same route order as the two-argument check, passing isShowToast and both callbacks to each
     * route.
     */
    public static boolean checkOpenCalling(Context context, boolean isShowToast, ILiveFunctionAction.IActionCallback functionCallback, ILiveFunctionAction.IActionCallback finishFunctionCallback) {
        if (context instanceof MainActivity) {
            try{
                if (LiveRouter.getLamiaAction().checkOpenCalling(context, isShowToast, functionCallback, finishFunctionCallback)) {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                if (LiveRouter.getHallAction().checkOpenCalling(context, isShowToast, functionCallback, finishFunctionCallback)) {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                if (LiveRouter.getKtvAction().checkOpenCalling(context, isShowToast, functionCallback, finishFunctionCallback)) {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Unlike the two-argument form, the fallback runs only when isShowToast is true, and
            // finishFunctionCallback is never run here.
            if (isShowToast && functionCallback != null) {
                functionCallback.action();
            }
            return false;
        }
        return false;
    }

    /**
     * No context check, and only the Lamia route is asked; a throw is logged and counts as false.
     */
    public static boolean checkOpenCalling() {
        try{
            if (LiveRouter.getLamiaAction().checkOpenCalling()) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same route order, but with no fallback: when no route reports true, neither callback is run
     * here and false is returned.
     */
    public static boolean checkOpenCalling(Context context, ILiveFunctionAction.IActionCallback functionCallback, ILiveFunctionAction.IActionCallback finishFunctionCallback) {
        if (context instanceof MainActivity) {
            try{
                if (LiveRouter.getLamiaAction().checkOpenCalling(context, functionCallback, finishFunctionCallback)) {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                if (LiveRouter.getHallAction().checkOpenCalling(context, functionCallback, finishFunctionCallback)) {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            try{
                if (LiveRouter.getKtvAction().checkOpenCalling(context, functionCallback, finishFunctionCallback)) {
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return false;
    }

    public static boolean checkChildrenModeOpen(Context context) {
        return false;
    }
}
