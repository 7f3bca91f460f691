/*
 * Base for home page tab fragments that lets each tab tell the home header how to look: shadow,
 * bottom gradient, custom theme, background color, foreground theme and dark-mode color use. Every
 * default below means the tab states no preference.
 */
package com.ximalaya.ting.android.host.fragment;

import android.graphics.Color;

import com.ximalaya.ting.android.host.model.homepage.CustomTheme;

public abstract class BaseHomePageTabFragment extends BaseFragment2 {
    /**
     * NOT_INSPECTED is what the base getters return, so callers can tell a tab that never
     * overrides from one that chose to show or hide.
     */
    public enum HeaderShadowType {
        /**
         * 未检测
         */
        NOT_INSPECTED,
        /**
         * 指定不显示阴影
         */
        NOT_SHOW_SHADOW,
        /**
         * 指定显示阴影
         */
        SHOW_SHADOW
    }

    public enum HeaderBgType {
        /**
         * 未检测
         */
        NOT_INSPECTED,
        /**
         * 指定不显示底部渐变
         */
        NOT_SHOW_BOTTOM_PART,
        /**
         * 指定显示底部渐变
         */
        SHOW_BOTTOM_PART
    }

    /**
     * Color.TRANSPARENT is 0, so this is 1, which is distinct from fully transparent and marks
     * that no color was given.
     */
    public static final int INVALID_COLOR = Color.TRANSPARENT + 1;

    public HeaderShadowType getHomePageShadowType() {
        return HeaderShadowType.NOT_INSPECTED;
    }

    public HeaderBgType getHomePageHeaderBgType() {
        return HeaderBgType.NOT_INSPECTED;
    }

    public CustomTheme getHomePageCustomTheme() {
        return null;
    }

    /**
     * 若为非透明底部渐变，该颜色应与当前 page 背景色相同。
     */
    public int getHomePageHeaderBgColor() {
        return INVALID_COLOR;
    }

    public String getHomePageHeaderForegroundColorTheme() {
        return null;
    }

    public boolean useColorInDarkMode() {
        return false;
    }
}
