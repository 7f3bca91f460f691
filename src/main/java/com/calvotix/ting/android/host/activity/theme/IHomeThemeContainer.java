package com.calvotix.ting.android.host.activity.theme;

/**
 * 主页主题切换容器
 */
public interface IHomeThemeContainer {
    /**
     * 注册Fragment 标识
     */
    public void registerTabTheme(String tabKey, Object tabTheme);

    /**
     * 切换主题
     */
    public void changeHomeTheme(boolean isActivity, IHomeTabThemeFragment fragment);
}
