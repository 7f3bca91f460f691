package com.ximalaya.ting.android.main.view.other;

/**
 * Told when a view's own visibility changes; the value is View.VISIBLE, View.INVISIBLE or
 * View.GONE.
 */
public interface IViewOnVisibilityChangeListener {
    void onVisibilityChanged(int visibility);
}
