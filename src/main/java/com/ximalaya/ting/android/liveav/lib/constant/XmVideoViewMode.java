/*
 * Video view scaling modes, each storing its integer code from 0 to 2 in a package-private field.
 * The lone semicolon ends the constant list before that field.
 */
package com.ximalaya.ting.android.liveav.lib.constant;

/**
 * 支持的视图模式
 */
public enum XmVideoViewMode {

    ScaleAspectFit(0),   // 图像居中，长边缩放以适应视图大小，短边设备上会露背景色
    ScaleAspectFill(1),  // 图像居中，长边缩放以适应视图大小，短边设备上不露背景色(超出屏幕的部分会被截掉)
    ScaleToFill(2),      // 图像缩放到视图大小，大小不一致的情况下按照视图大小拉伸或压缩图像分辨率，不保证图像不变
    ;

    int videoViewMode;

    XmVideoViewMode(int videoViewMode) {
        this.videoViewMode = videoViewMode;
    }
}
