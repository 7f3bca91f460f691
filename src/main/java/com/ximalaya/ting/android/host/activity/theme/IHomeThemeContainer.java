/*
 * Stores named tab themes and applies or clears one for a given fragment.
 */
package com.ximalaya.ting.android.host.activity.theme;

public interface IHomeThemeContainer {

    void changeHomeTheme(boolean isShowTheme,IHomeTabThemeFragment themeFragment );

    void registerTabTheme(String themeName,Object theme);
}
