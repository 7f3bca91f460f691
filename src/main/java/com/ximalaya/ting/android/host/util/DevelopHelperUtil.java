/*
 * Debug-only aid that, after an activity, fragment or dialog fragment resumes, walks the whole
 * window view tree and hooks every view that has a click listener, so that touching the view shows
 * its view class, listener class and top fragment. The feature stays off unless the build is a
 * debug build and either the debug property is "1", "2" or "3" or a stored switch is on. Property
 * "3" or the stored switch adds a long-press listener that opens a dialog and leaves clicks
 * untouched. Property "1" or "2" swaps in a ProxyClickListener that runs the original listener and
 * then shows a short or long toast. The walk is posted 500 ms after resume, and a newer request
 * cancels the one still pending.
 */
package com.ximalaya.ting.android.host.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.calvotix.ting.android.host.activity.MainActivity;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.toast.ToastManager;
import com.ximalaya.ting.android.host.fragment.other.BaseDialogFragment;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.constants.ConstantsOpenSdk;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;

/**
 * 辅助开发的便捷工具方法
 */

public class DevelopHelperUtil {


    /**
     * Soft reference to the most recently posted walk; it is used only so that the next schedule
     * call can remove that walk from the handler.
     */
    private static SoftReference<Runnable> sTaskSoftRef;

    public static void onActivityResume(Activity activity) {
        checkOpenFindViewHelpFunction(activity, null);
    }

    /**
     * Fragment resumes have no activity of their own here, so the top activity from
     * BaseApplication is used as the root of the walk.
     */
    public static void onFragmentResume(Fragment fragment) {
        checkOpenFindViewHelpFunction(BaseApplication.getTopActivity(), fragment);
    }

    public static void onDialogFragmentResume(BaseDialogFragment fragment) {
        checkOpenFindViewHelpFunction(BaseApplication.getTopActivity(), fragment);
    }

    /**
     * 检查是否开启辅助定位能力的加强
     */
    private static void checkOpenFindViewHelpFunction(Activity topActivity, Object topFragment) {
        // Release builds return at once, so none of the reflection below runs outside debug
        // builds.
        if (!ConstantsOpenSdk.isDebug) return;
        boolean openSensor = debugSwitchOpen();
        String prop = getDebugProp();
        // Only "1", "2" and "3" enable the feature; "-1", which is passed as the default for an
        // unset property, does not.
        boolean matchPropLevel = "1".equals(prop) || "2".equals(prop) || "3".equals(prop);
        if (!matchPropLevel && !openSensor) {//为了避免无意义的反射计算，如果设置了没开启显示、也没有通过adb命令开启，那么直接返回。
            return;
        }

        setProxyClickListenerForAllViewDelay(topActivity, topFragment);//延时执行，确保更多view在设置时，也给它代理上
    }

    /**
     * Removes any walk still pending and posts a new one 500 ms later, so several resumes in quick
     * succession lead to a single walk that also covers views added during that delay.
     */
    public static void setProxyClickListenerForAllViewDelay(final Activity topActivity, final Object topFragment) {
        if (sTaskSoftRef != null && sTaskSoftRef.get() != null) {
            HandlerManager.removeCallbacks(sTaskSoftRef.get());
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                setProxyClickListenerForAllView(topActivity, topFragment);
            }
        };
        sTaskSoftRef = new SoftReference<>(task);
        HandlerManager.postOnUIThreadDelay(task, 500);
    }


    /**
     * Shared by all proxies, so the 100 ms limit applies across every hooked view, not per view.
     */
    private static long sLastClickTime;

    /**
     * Wraps a view's click listener; a later pass unwraps it through original instead of wrapping
     * the wrapper again.
     */
    private static class ProxyClickListener implements View.OnClickListener {
        /**
         * Package-visible so the tree walk can unwrap it. Because the walk unwraps before
         * wrapping, this field never holds another ProxyClickListener.
         */
        final View.OnClickListener original;
        private final Activity activity;
        private final Object topFragment;
        private final String name;

        ProxyClickListener(View.OnClickListener original, Activity activity, Object topFragment, String name) {
            this.original = original;
            this.activity = activity;
            this.topFragment = topFragment;
            this.name = name;
        }

        @Override
        public void onClick(View v) {//把代理的监听，放到原点击事件后执行，确保原事件不会被阻断吞噬。
            original.onClick(v);
            // With clicks at 0 ms and 60 ms, only the first one shows info; both still run the
            // original listener.
            if (System.currentTimeMillis() - sLastClickTime < 100) {//频率控制
                return;
            }
            sLastClickTime = System.currentTimeMillis();
            toastViewInfo(activity, topFragment, v, name);

        }
    }

    /**
     * Starts at the window's decor view; a null activity returns silently, and a null window only
     * shows a failure toast.
     */
    public static void setProxyClickListenerForAllView(final Activity activity, final Object topFragment) {

        if (activity == null) return;
        Window window = activity.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView instanceof ViewGroup) {
                setProxyClickListenerForChildView(activity, topFragment, (ViewGroup) decorView);
            }
        } else {
            ToastManager.showToast("布局定位开启失败，window is null");
        }
    }

    /**
     * Depth-first over every descendant; a child is inspected when it has click listeners, and it
     * is recursed into whenever it is a ViewGroup, whether or not it was hooked.
     */
    public static void setProxyClickListenerForChildView(final Activity activity, final Object topFragment, ViewGroup viewGroup) {

        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAtIndex = viewGroup.getChildAt(i);
            Log.d("DevelopHelper", "setProxyClickListenerForChildView: " + childAtIndex.getClass().getCanonicalName());
            if (childAtIndex.hasOnClickListeners()) {
                try {
                    // The public View API has no getter for the click listener, so the private
                    // mListenerInfo and its mOnClickListener are read by reflection. Any failure
                    // is logged, only that view is skipped, and the walk still recurses into it.
                    Field mListenerInfoField = View.class.getDeclaredField("mListenerInfo");
                    mListenerInfoField.setAccessible(true);
                    Object mListenerInfo = mListenerInfoField.get(childAtIndex);
                    Field mOnClickListenerField = mListenerInfo.getClass().getDeclaredField("mOnClickListener");
                    mOnClickListenerField.setAccessible(true);
                    View.OnClickListener currentListener = (View.OnClickListener) mOnClickListenerField.get(mListenerInfo);
                    // Unwrapping an existing proxy keeps repeated walks from nesting wrappers, so
                    // the reported name is the real listener's class and each click runs the
                    // original listener once.
                    final View.OnClickListener originalListener = currentListener instanceof ProxyClickListener
                            ? ((ProxyClickListener) currentListener).original : currentListener;
                    if (originalListener != null) {
                        final String name = originalListener.getClass().getCanonicalName();
                        Log.d("DevelopHelper", "get onclick listener : " + name + ", " + childAtIndex.getContentDescription());
                        if (showByDialog()) {//如果用弹窗，那么最好不覆盖响应事件，否则点击后就关不掉了。
                            // setOnLongClickListener replaces any long-click listener the view
                            // already had, while its click listener stays as it was.
                            childAtIndex.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    toastViewInfo(activity, topFragment, v, name);
                                    return true;
                                }
                            });
                        } else {
                            childAtIndex.setOnClickListener(new ProxyClickListener(originalListener, activity, topFragment, name));
                        }


                    }

                } catch (Exception e) {
                    Log.d("DevelopHelper", "get onclick listener failed: " + e.getMessage());
                }
            }
            if (childAtIndex instanceof ViewGroup) {
                setProxyClickListenerForChildView(activity, topFragment, (ViewGroup) childAtIndex);
            }

        }
    }

    /**
     * Dialog mode applies when the property is "3" or the stored switch is on; otherwise toasts
     * are used.
     */
    private static boolean showByDialog() {
        return "3".equals(getDebugProp()) || debugSwitchOpen();
    }


    /**
     * The message holds the view name, the listener class when one is known, and the top fragment.
     * A dialog is built on the given activity, or on the top activity when that is null. A toast
     * is short for property "1" and long otherwise.
     */
    public static void toastViewInfo(Activity activity, Object topFragment, View v, String name) {

        String viewName = getViewName(v);
        StringBuilder msg = new StringBuilder("View:\n" + viewName);

        if (name != null) {
            msg.append("\n\nClickListener:\n");
            msg.append(name);
        }
        appendTopFragment(msg, topFragment);
        String prop = getDebugProp();
        if (showByDialog()) {
            Activity topTmp = activity == null ? BaseApplication.getTopActivity() : activity;

            new AlertDialog.Builder(topTmp).setMessage(msg).show();
        } else {
            Toast.makeText(activity, msg, "1".equals(prop) ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Returns the view's own class name when it contains the checked substring. Otherwise it
     * checks at most the parent and grandparent and returns the first one that matches, falling
     * back to the view's own name. For example, a plain TextView whose direct parent is a matching
     * custom layout reports that layout.
     */
    private static String getViewName(View v) {

        if (v == null) return null;
        String viewName = v.getClass().getCanonicalName();
        if (viewName != null && viewName.contains("ximalaya")) {
            return viewName;
        }
        int maxLookTreeDeep = 2;//只获取当前节点，以及上面两级节点的class name
        for (ViewParent parent = v.getParent(); parent != null && maxLookTreeDeep > 0; parent = parent.getParent(), maxLookTreeDeep--) {
            String parentName = parent.getClass().getCanonicalName();
            if (parentName != null && parentName.contains("ximalaya")) {
                return parentName;
            }
        }

        return viewName;//向上没有找到自定义的类，就返回点击view的类名


    }

    /**
     * Adds the top fragment's class name when a fragment was passed; with null, nothing is added
     * to the message.
     */
    private static void appendTopFragment(StringBuilder dialogMsg, Object topFragment) {
        if (topFragment != null) {
            dialogMsg.append("\n\nTopFragment:\n");
            dialogMsg.append(topFragment.getClass().getCanonicalName());
        } else {
            Activity mainActivitySoftRef = BaseApplication.getTopActivity();
            if (mainActivitySoftRef instanceof MainActivity) {
                MainActivity act = (MainActivity) mainActivitySoftRef;
            }
        }
    }

    /**
     * Reads the debug system property through ToolUtil and passes "-1" as the value to use when it
     * is unset.
     */
    private static String getDebugProp() {
        return ToolUtil.getDebugSystemProperty("debug.xima.findview", "-1");
    }

    private static boolean debugSwitchOpen() {

        // Falls back to the top activity when the application context is null; the switch is read
        // from MMKV and defaults to false.
        Context appContext = BaseApplication.getMyApplicationContext();
        Context context = appContext == null ? BaseApplication.getTopActivity() : appContext;
        return MmkvCommonUtil.getInstance(context).getBoolean("key_open_view_code_locate", false);
    }


}
