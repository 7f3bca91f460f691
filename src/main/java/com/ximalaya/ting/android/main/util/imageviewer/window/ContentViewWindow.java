/*
 * Shows the viewer by adding its content view to the current activity's content frame, and hides
 * it by removing that view again. mShowing guards both paths, so show and dismissReal each act
 * once per cycle. setWindowContentView must be called before show, or show does nothing.
 */
package com.ximalaya.ting.android.main.util.imageviewer.window;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.ximalaya.ting.android.main.util.imageviewer.util.Utils;

/**
 * Viewer window laid over the current activity's content view (android.R.id.content). It takes
 * focus while shown so the back key reaches it; back asks the listener first (onPreDismiss).
 */
public class ContentViewWindow implements IContentViewWindow {

    private View mContentView;
    private IContentWindowDismissListener mDismissListener;
    private boolean mShowing;

    @Override
    public void setOnDismissListener(IContentWindowDismissListener listener) {
        mDismissListener = listener;
    }

    @Override
    public void setWindowContentView(View contentView) {
        mContentView = contentView;
    }

    @Override
    public void show() {
        // Nothing to show, or the view is already attached.
        if (mContentView == null || mShowing) {
            return;
        }
        Activity activity = Utils.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        View root = activity.findViewById(android.R.id.content);
        if (!(root instanceof ViewGroup)) {
            return;
        }
        // Detaches the view from any earlier parent first, because addView fails on a view that
        // still has one.
        Utils.removeView(mContentView);
        ((ViewGroup) root).addView(mContentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mShowing = true;
        // Focus lets the key listener below receive the back key.
        mContentView.setFocusable(true);
        mContentView.setFocusableInTouchMode(true);
        mContentView.requestFocus();
        mContentView.setOnKeyListener((v, keyCode, event) -> {
            // Other keys go on to normal handling.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            // Every back event is consumed, but only the release acts, so one press closes the
            // window once.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (mDismissListener != null) {
                    mDismissListener.onPreDismiss(ContentViewWindow.this);
                } else {
                    dismissReal();
                }
            }
            return true;
        });
    }

    @Override
    public void dismissReal() {
        if (!mShowing || mContentView == null) {
            return;
        }
        mShowing = false;
        // The key listener is dropped and the view detached before the listener is told, so
        // onDismiss sees the window fully gone.
        mContentView.setOnKeyListener(null);
        Utils.removeView(mContentView);
        if (mDismissListener != null) {
            mDismissListener.onDismiss(this);
        }
    }
}
