package com.ximalaya.ting.android.firework.view;

/**
 * Told when the back key is pressed while the pop-up dialog is showing.
 */
public interface OnBackKeyPressed {
    void onBackPress();
}
