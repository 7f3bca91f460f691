/*
 * Lets outside code drive a popup page: report load success or failure, close it, or follow one of
 * its buttons.
 */
package com.ximalaya.ting.android.firework.base;

import androidx.fragment.app.Fragment;

import com.ximalaya.ting.android.firework.model.FireworkButton;

/**
 * 外界对展示page的接口，它控制展示和隐藏等
 */
public interface IFireworkPopPage {

    String FIREWORK_FRAGMENT_TAG = "pop_fragment";

    /**
     * 通知加载失败
     */
    void onLoadFail();

    /**
     * 通知加载成功了，这时候可以启动动画
     */
    void onLoadSuccess();

    /**
     * Fragment关闭
     *
     * @param fragment fragment
     */
    void onClose(Fragment fragment);

    /**
     * Called when a button on the page leads elsewhere.
     */
    void onJump(Fragment fragment, FireworkButton button);

    /**
     * 补充方案，判断一下这个fragment对应的对象，避免fragment没有被回收的情况
     */
    boolean isFirework();
}
