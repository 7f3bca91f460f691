package com.calvotix.ting.android.host.activity.theme;

/**
 * 主页Tab 主题变换 Fragment接口
 */
public interface IHomeTabThemeFragment {
    /**
     * 设置主题切换容器
     */
    public void attachToThemeContainer(IHomeThemeContainer container);
}
