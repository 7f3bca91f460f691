/*
 * Plain mutable holder for five power-related boolean flags; it has no methods, and every flag
 * starts false until a caller sets it.
 */
package com.ximalaya.ting.android.opensdk.model.power;

public class DozeModel {

    /** 是否开启的省电模式*/
    public boolean isPowerSaveMode;

    /** 是否在白名单内*/
    public boolean isIgnoringBatteryOp;

    /** 是否处于睡眠模式*/
    public boolean isDeviceIdle;

    /** 屏幕是否点亮*/
    public boolean isInteractive;

    /** 设置是否保活*/
    public boolean isKeepNetSleepMode;
}
