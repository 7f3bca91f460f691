package com.ximalaya.ting.android.firework.base;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.model.FireworkButton;
import com.ximalaya.ting.android.firework.model.FireworkShowInfo;

/**
 * 用于页面控制，xm的界面需要实现此类的话，展示页面就需要调用他的这些方法，若不在页面中调用，则会出现各种奇怪的bug。
 * 另外，若不在其中添加PopActionCallback相关行为，则展示页面中的动画、关闭等都不会生效
 */
public interface PopActionCallback {
    /**
     * 加载时，需要调用此方法。
     */
    void onLoadSuccess();
    /**
     * 加载时，需要调用此方法。
     */
    void onLoadSuccess(FireworkShowInfo showInfo);
    /**
     * 加载时，需要调用此方法。
     */
    void onLoadFail();
    /**
     * 关闭时，需要调用
     */
    void onClose(Fragment fragment);
    /**
     * 点击时，需要回调
     */
    void onJump(Fragment fragment, FireworkButton button);
}
