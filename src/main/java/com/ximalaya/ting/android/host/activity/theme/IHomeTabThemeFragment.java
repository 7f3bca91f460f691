/*
 * A tab fragment that receives the theme container it registers themes with.
 */
package com.ximalaya.ting.android.host.activity.theme;

public interface IHomeTabThemeFragment {

    void attachToThemeContainer(IHomeThemeContainer container);

}
