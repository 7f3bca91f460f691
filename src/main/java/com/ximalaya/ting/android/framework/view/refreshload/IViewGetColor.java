/*
 * Contract exposing two int values, getBgColor and getVisable, to callers.
 */
package com.ximalaya.ting.android.framework.view.refreshload;

public interface IViewGetColor {
    int getBgColor();

    int getVisable();
}
