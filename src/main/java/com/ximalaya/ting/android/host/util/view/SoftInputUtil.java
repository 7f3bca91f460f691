/*
 * Hides or shows the soft keyboard for a fragment's activity, a given view or an EditText, and
 * reads an EditText's trimmed text. Each entry point returns silently when the activity, context,
 * view, window token or InputMethodManager it needs is missing.
 */
package com.ximalaya.ting.android.host.util.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.xmutil.SystemServiceManager;

/**
 * 软键盘工具类
 */
public class SoftInputUtil {

    /**
     * Hides the keyboard through whichever view currently has focus in the fragment's activity; if
     * no view has focus there is no window token to pass, so nothing happens.
     */
    public static void hideSoftInput(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity == null || activity.getCurrentFocus() == null) {
            return;
        }

        InputMethodManager imm = SystemServiceManager.getInputMethodManager(activity);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }


    /**
     * Only checks that the fragment is attached, then leaves the actual showing to
     * SystemServiceManager.adjustSoftInput with true; editText itself is not null-checked here.
     */
    public static void showSoftInput(Fragment fragment, EditText editText) {
        Activity act = fragment.getActivity();
        if (act == null) {
            return;
        }

        SystemServiceManager.adjustSoftInput(editText, true);
    }

    public static void hideSoftInput(Context context,View v) {
        if (context == null || v == null) {
            return;
        }
        // A view that is not attached to a window has no token, and hideSoftInputFromWindow needs
        // one to know which window's keyboard to close.
        if (v.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, EditText editText) {
        if (context == null || editText == null) {
            return;
        }
        // Showing also needs the EditText attached to a window, so calling this before layout, for
        // example in onCreateView, does nothing.
        if (editText.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.showSoftInput(editText, 0);
    }

    /**
     * The trimmed text of the EditText; null when the EditText or its text is null.
     */
    public static String getEditTextContentTrim(EditText editText) {
        // For example, "  abc " gives "abc", and whitespace-only text gives an empty string rather
        // than null.
        return (editText != null && editText.getText() != null) ? editText.getText().toString().trim() : null;
    }
}
