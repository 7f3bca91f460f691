/*
 * Public entry point for toasts. Every show call is deferred onto the main looper through
 * postRunnableCheckActivityFinish, then routed either to ToastAnimationManager or to
 * ToastCustomManager's queue. Plain, success and fail toasts go through keyword interception
 * first: a short String that starts with one of the listed success phrases becomes an animation
 * toast instead, while showToastDirectly skips that check. The synchronized methods only guard the
 * posting; the real work runs later on the main thread.
 */
package com.ximalaya.ting.android.framework.util.toast;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.framework.commoninterface.IHandleOk;
import com.ximalaya.ting.android.xmutil.Logger;

public class ToastManager {

    /**
     * The duration codes reuse the type constants: 0 is short and 1 is long, and
     * ToastCustomManager treats any duration above 0 as long.
     */
    public static final int LENGTH_SHORT= ToastCustomManager.TOAST_CUSTOM;
    public static final int LENGTH_LONG= ToastCustomManager.TOAST_CUSTOM_SUCCESS;

    private final static Handler sHandle = new Handler(Looper.getMainLooper());
    /**
     * 关注成功、
     * 发布成功、
     * 订阅成功、
     * 评论成功、
     * 分享成功、
     */
    private static final String[] sInterceptMatchAnimationWord = new String[]{"关注成功", "发布成功", "订阅成功", "评论成功", "分享成功", "保存成功","已添加成功","抽奖成功","打赏成功","充值成功","购买成功","赞赏成功"};

    /**
     * 支持单列展示的功能
     *
     * @param msg
     * @return
     */
    public static synchronized void showToast(CharSequence msg) {
        // Goes through keyword interception; "分享成功", for example, shows an animation toast rather
        // than a plain one.
        showCustomToastView(ToastCustomManager.TOAST_CUSTOM, msg, LENGTH_SHORT);
    }

    /**
     * 支持单列展示的功能
     *
     * @param msg
     * @return
     */
    public static synchronized void showToast(CharSequence msg, ToastOption option) {
        showCustomToastView(ToastCustomManager.TOAST_CUSTOM, msg, LENGTH_SHORT, option);
    }


    /**
     * 支持单列展示的功能
     *
     * @param msg
     * @return
     */
    public static synchronized void showToast(CharSequence msg,int duration) {
        showCustomToastView(ToastCustomManager.TOAST_CUSTOM, msg, duration);
    }

    /**
     * 支持单列展示的功能
     * @param msg
     * @param duration
     * @param option
     */
    public static synchronized void showToast(CharSequence msg,int duration,ToastOption option) {
        showCustomToastView(ToastCustomManager.TOAST_CUSTOM, msg, duration,option);
    }

    /**
     * 直接展示Toast,不做拦截等处理
     * @param msg
     * @param duration
     */
    public static synchronized void showToastDirectly(CharSequence msg,int duration) {
        // Passes isDirectly as true, so a keyword text such as "保存成功" still becomes a plain queued
        // toast.
        showCustomToastViewDirectly(ToastCustomManager.TOAST_CUSTOM, msg, duration);
    }

    /**
     * 成功的Toast
     *
     * @param msg
     * @return
     */
    public static synchronized void showSuccessToast(CharSequence msg) {
        // The success type is carried into ToastCustomManager's queued model; keyword interception
        // still applies.
        showCustomToastView(ToastCustomManager.TOAST_CUSTOM_SUCCESS, msg, LENGTH_SHORT);
    }

    /**
     * 成功的Toast
     *
     * @param msg
     * @return
     */
    public static synchronized void showSuccessToast(CharSequence msg,int duration) {
        showCustomToastView(ToastCustomManager.TOAST_CUSTOM_SUCCESS, msg, duration);
    }

    /**
     * 失败的Toast
     *
     * @param msg
     * @return
     */
    public static synchronized void showFailToast(CharSequence msg) {
        showCustomToastView(ToastCustomManager.TOAST_CUSTOM_FAIL, msg, LENGTH_SHORT);
    }

    /**
     * 失败的Toast
     *
     * @param msg
     * @return
     */
    public static synchronized void showFailToast(CharSequence msg,int duration) {
        showCustomToastView(ToastCustomManager.TOAST_CUSTOM_FAIL, msg, duration);
    }

    /*==========================================Animation Toast Bgn=================================*/

    /**
     * 展示提交成功的动画
     *
     * @param msg
     */
    public static synchronized void showSubmitSuccessToast(CharSequence msg,IHandleOk ok) {
        // Skips keyword matching and ToastCustomManager's queue; the handler is handed to the
        // animation manager.
        showAnimationToastView(1, msg,ok);
    }
    /**
     * 展示提交成功的动画
     *
     * @param msg
     */
    public static synchronized void showSubmitSuccessToast(CharSequence msg) {
        // Passes a fresh ToastOption rather than null.
        showAnimationToastView(1, msg);
    }

    /**
     * 展示订阅 上限 后，Toast支持动画
     *
     * @param msg
     */
    public static synchronized void showSubscribeNewToast(CharSequence msg) {
        showAnimationToastView(1, msg);
    }
    /**
     * 新的样式
     * 展示订阅 上限 后，Toast支持动画
     *
     * @param msg
     */
    public static synchronized void showNewSubmitSuccessToastAnimation(CharSequence msg) {
        showAnimationToastView(5, msg);
    }


    public static synchronized void showUseVipToast() {
        // The text is empty; what type 2 shows is decided by ToastAnimationManager.
        showAnimationToastView(2, "");
    }

    /*==========================================Animation Toast End=================================*/

    /**
     * 取消所有类型的Toast
     */
    public static void cancelToast() {
        // The ToastCustomManager call has no effect, so this reaches only the animation manager.
        ToastCustomManager.cancelCustomToastView();
        ToastAnimationManager.cancelAnimationToastView();
    }

    /**
     * 取消当前的 基础的Toast
     */
    public static void cancelCustomToast() {
        ToastCustomManager.cancelCustomToastView();
    }


    /**
     * 取消当前的 特殊的Toast
     */
    public static void cancelAnimationToast() {
        ToastAnimationManager.cancelAnimationToastView();
        //FIXME 这样搞，很暴力啊
        cancelNormalToast();
    }

    public static void cancelNormalToast(){
        NormalToastLifecycleManager.getInstance().cancelNormalToast();
        SuperToastLifecycleManager.getInstance().cancelSuperToast();
    }


    /**
     * @param toastType
     * @param msg
     */
    private static synchronized void showCustomToastView(final int toastType, final CharSequence msg,final int duration) {
       showCustomToastView(toastType,msg,duration,null);
    }

    /**
     * 检测一些特殊的字段，达到样式特殊显示的作用
     * @param toastType
     * @param msg
     * @param duration
     * @param option
     */
    private static synchronized void showCustomToastView(final int toastType, final CharSequence msg, final int duration, final ToastOption option) {
        showCustomToastView(toastType,msg,duration,option,false);
    }

    /**
     * 直接调用Toast方式弹出
     * @param toastType
     * @param msg
     * @param duration
     */
    private static synchronized void showCustomToastViewDirectly(final int toastType, final CharSequence msg, final int duration) {
        showCustomToastView(toastType,msg,duration,null,true);
    }

    private static synchronized void showCustomToastView(final int toastType, final CharSequence toastText, final int duration, final ToastOption option,final boolean isDirectly) {
        postRunnableCheckActivityFinish(new Runnable() {
            @Override
            public void run() {
                try {
                    // With isDirectly set, the match word is empty, which falls through to the
                    // plain path.
                    String matchWord=isDirectly?"":isInterceptMatchAnimationWord(toastText);
                    if (!TextUtils.isEmpty(matchWord)) {
                        // Most phrases get type 1. "订阅成功" maps to 3 and "抽奖成功" to 4, and each has
                        // extra text joined after the marker from getNewStyleMiddleFlag, such as
                        // "订阅成功" + marker + "已放入「订阅」".
                        int toastType2Animation = 1;
                        if ("订阅成功".equals(matchWord)) {
                            toastType2Animation = 3;
                            matchWord += getNewStyleMiddleFlag() + "已放入「订阅」";
                        }else if ("抽奖成功".equals(matchWord)) {
                            toastType2Animation = 4;
                            matchWord += getNewStyleMiddleFlag() + "专辑已订阅，赶快去听吧～";
                        }
                        // The matched phrase replaces the message, so "关注成功!" is shown as "关注成功";
                        // duration is not passed on.
                        ToastAnimationManager.addAnimationToastView(toastType2Animation, matchWord,option);
                        return;
                    }
                    ToastCustomManager.showCustomToastView(toastType, toastText, duration,option);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * @param toastType
     * @param msg
     * @return
     */
    private static synchronized void showAnimationToastView(final int toastType, final CharSequence msg) {
        postRunnableCheckActivityFinish(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastAnimationManager.addAnimationToastView(toastType, msg,new ToastOption());
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * @param toastType
     * @param msg
     * @param ok
     * @return
     */
    private static synchronized void showAnimationToastView(final int toastType, final CharSequence msg, final IHandleOk ok) {
        postRunnableCheckActivityFinish(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastAnimationManager.addAnimationToastView(toastType, msg, ok);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * 检查当前的Toast所对应的Activity是否已经Finish，如果finish就不做处理。
     * @param runnable
     */
    private static synchronized void postRunnableCheckActivityFinish(Runnable runnable) {
        // A null runnable is ignored.
        if (runnable == null) {
            return;
        }
        //如果是首页情况下需要遍历检查下
        Activity activity = BaseApplication.getTopActivity();
        Activity mainActivity = BaseApplication.getMainActivity();
        String topName = null;
        String mainName = null;
        // Class names are compared only when both Activities exist; otherwise the delayed branch
        // is taken.
        if (activity != null && mainActivity != null) {
            topName = activity.getClass().getName();
            mainName = mainActivity.getClass().getName();
        }
        // When the top Activity is the same class as the main one, the toast is posted at once, or
        // dropped if the main Activity is finishing.
        if (!TextUtils.isEmpty(topName) &&
                !TextUtils.isEmpty(mainName) &&
                mainName.equals(topName)) {
            if (mainActivity.isFinishing()) {
                return;
            }
            Logger.e("ToastManager", "是MainActivty");
            sHandle.post(runnable);
        } else {
            Logger.e("ToastManager", "不是MainActivty");
            // Otherwise it waits 20 ms, then posts with no further delay if the top Activity is
            // alive. If that Activity is missing or finishing, it posts after 150 ms instead,
            // about 170 ms after the call, so the toast is still shown.
            sHandle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    long time = 150;
                    Activity checkActivity = BaseApplication.getTopActivity();
                    if (checkActivity != null &&
                            !checkActivity.isFinishing()) {
                        time = 0;
                    }
                    sHandle.postDelayed(runnable, time);
                }
            }, 20);
        }
    }

    /**
     * 需要走特殊动画的文本
     *
     * @param
     * @return
     */
    private static synchronized String isInterceptMatchAnimationWord(CharSequence msg) {
        // Only plain Strings are checked, so a styled CharSequence never matches; for example,
        // "充值成功" (4) and "已添加成功" (5) pass the length check, while a 6-character text does not.
        if (msg == null) {
            return "";
        }
        if (!(msg instanceof String)) {
            return "";
        }
        /*
        匹配规则
        1.文本长度为4或5时才进行匹配，其余情况不进行特殊处理
         */
        if (msg.length()!=4&&msg.length()!=5) {
            return "";
        }
        String msgString = (String) msg;
        for (String inter : sInterceptMatchAnimationWord) {
            if (inter == null) {
                continue;
            }
            // A prefix match, so a 5-character text may have one character after a 4-character
            // phrase, such as "购买成功!".
            if (msgString.startsWith(inter)) {
                return inter;
            }
        }
        return "";
    }
    public static String getNewStyleMiddleFlag() {
        // Marker placed between the matched phrase and its extra text; ToastAnimationManager
        // receives the joined string.
        return "&toast_new_style&";
    }

}
