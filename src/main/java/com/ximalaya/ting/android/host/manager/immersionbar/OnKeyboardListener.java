package com.ximalaya.ting.android.host.manager.immersionbar;

/**
 * 用途：键盘相关监听
 */
public interface OnKeyboardListener {

    /**
     * onKeyboardChange
     *
     * @param isPopup true->显示，false->隐藏
     * @param keyboardHeight 键盘高度
     */
    void onKeyboardChange(boolean isPopup, int keyboardHeight);
}
