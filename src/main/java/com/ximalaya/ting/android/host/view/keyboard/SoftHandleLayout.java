package com.ximalaya.ting.android.host.view.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * An input bar with a panel (emotions and the like) that takes the soft keyboard's place: the
 * "auto view" below the input gets the keyboard's height. mKeyboardState is 100 when neither is
 * open, 101 while the panel shows, 102 while the soft keyboard shows; each change calls
 * onKeyboardStateChange, each change of the panel's height autoViewHeightChanged.
 */
public abstract class SoftHandleLayout extends SoftListenLayout {
    protected static final int KEYBOARD_STATE_NONE = 100;
    protected static final int KEYBOARD_STATE_FUNC = 101;
    protected static final int KEYBOARD_STATE_BOTH = 102;

    protected int mKeyboardState = KEYBOARD_STATE_NONE;
    protected View mAutoHeightLayoutView;
    protected int mAutoViewHeight;

    public SoftHandleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The panel that takes the keyboard's place; hidden until showAutoView. */
    protected void setAutoHeightLayoutView(View view) {
        mAutoHeightLayoutView = view;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /** Shows the panel with the keyboard's height. */
    protected void showAutoView() {
        if (mAutoHeightLayoutView == null) {
            return;
        }
        int height = getKeyboardHeight();
        ViewGroup.LayoutParams params = mAutoHeightLayoutView.getLayoutParams();
        if (params != null && height > 0 && params.height != height) {
            params.height = height;
            mAutoHeightLayoutView.setLayoutParams(params);
        }
        mAutoHeightLayoutView.setVisibility(View.VISIBLE);
        mAutoViewHeight = height;
        setState(KEYBOARD_STATE_FUNC);
        autoViewHeightChanged(height);
    }

    /** Hides the panel. */
    protected void hideAutoView() {
        if (mAutoHeightLayoutView == null) {
            return;
        }
        boolean wasShown = mAutoHeightLayoutView.getVisibility() == View.VISIBLE;
        mAutoHeightLayoutView.setVisibility(View.GONE);
        mAutoViewHeight = 0;
        if (mKeyboardState == KEYBOARD_STATE_FUNC) {
            setState(KEYBOARD_STATE_NONE);
        }
        if (wasShown) {
            autoViewHeightChanged(0);
        }
    }

    protected void openSoftKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    protected void closeSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** The keyboard opened: the panel makes way for it. */
    @Override
    protected void OnSoftKeyboardPop(int keyboardHeight) {
        if (mAutoHeightLayoutView != null && mAutoHeightLayoutView.getVisibility() == View.VISIBLE) {
            mAutoHeightLayoutView.setVisibility(View.GONE);
            autoViewHeightChanged(0);
        }
        setState(KEYBOARD_STATE_BOTH);
    }

    @Override
    protected void OnSoftKeyboardClose() {
        if (mKeyboardState == KEYBOARD_STATE_BOTH) {
            setState(KEYBOARD_STATE_NONE);
        }
    }

    @Override
    protected void OnBottomPosChange() {
    }

    private void setState(int state) {
        if (mKeyboardState != state) {
            mKeyboardState = state;
            onKeyboardStateChange();
        }
    }

    /** mKeyboardState changed. */
    protected void onKeyboardStateChange() {
    }

    /** The panel's height changed (0 when hidden). */
    protected void autoViewHeightChanged(int newHeight) {
    }
}
