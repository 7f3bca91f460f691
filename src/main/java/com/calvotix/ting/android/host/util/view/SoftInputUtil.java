/*
 * Static helpers that show, hide, toggle and query the soft keyboard through InputMethodManager,
 * and read EditText text without null checks at the call site. The view-based show and hide
 * methods return silently when the view has no window token, meaning it is not attached to a
 * window. Keyboard visibility for an activity is measured geometrically from the decor view rather
 * than asked of the input method.
 */
package com.calvotix.ting.android.host.util.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.ximalaya.ting.android.framework.util.BaseUtil;

/**
 * Name:输入法的工具类
 */
public class SoftInputUtil {

    /**
     * 显示输入法
     */
    public static void showSoftInput(Context context, EditText editText) {
        // The window token is null until the view is attached, and the input method cannot target
        // a view that is not in a window.
        if (context == null || null == editText||editText.getWindowToken()==null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(editText, 0);
        }
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInput(Context context, View view) {
        if (context == null || view == null || view.getWindowToken()==null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    public static boolean isSoftInputWindowActive(Context context) {
        //判断键盘显示隐藏状态
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // isActive() reports whether any view is active in the input method, not whether the
            // keyboard is visible on screen.
            return imm.isActive();
        }
        return false;
    }

    /**
     * 通过页面内容视图隐藏输入法
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The content root's window token hides the keyboard without needing to know which view
        // has focus.
        View v = activity.findViewById(android.R.id.content);
        if (imm != null && v != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static String getEditTextContent(EditText editText) {
        // Returns null, not an empty string, when the EditText or its text is null; the trimmed
        // variant below also strips surrounding whitespace.
        return (editText != null && editText.getText() != null) ? editText.getText().toString() : null;
    }

    public static String getEditTextContentTrim(EditText editText) {
        return (editText != null && editText.getText() != null) ? editText.getText().toString().trim() : null;
    }

    /**
     * 切换键盘显示与否状态。
     */
    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Show flags 0; on the hide side, HIDE_IMPLICIT_ONLY hides only a keyboard that was
            // shown implicitly.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static boolean isSoftKeyboardShowing(Activity activity) {
        // Any positive height counts as showing; zero or negative counts as hidden.
        return getKeyboardHeight(activity) > 0;
    }

    @SuppressWarnings("deprecation")
    public static int getKeyboardHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }
        // 当前屏幕内容的高度减去导航栏高度和可见区域的bottom
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // For example, decor height 2000, navigation bar 100 and visible bottom 1900 give 0
        // (hidden), while a visible bottom of 1200 gives 700.
        return screenHeight - BaseUtil.getNavigationBarHeight(activity) - rect.bottom;
    }
}
