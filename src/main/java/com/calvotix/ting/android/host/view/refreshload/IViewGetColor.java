package com.calvotix.ting.android.host.view.refreshload;

/**
 *  获取视图背景色及可见性的接口
 */
public interface IViewGetColor {

    /**
     * 获取背景色
     *
     * @return 背景色
     */
    int getBgColor();

    /**
     * 获取可见性
     *
     * @return 可见性
     */
    int getVisable();
    
    
}
