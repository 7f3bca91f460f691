package com.calvotix.ting.android.host.view.photoview;

import android.graphics.RectF;

/**
 * 照片矩阵改变回调类
 */
public interface  OnMatrixChangedListener {

    /**
     * 照片矩阵发生改变回调方法
     */
    void onMatrixChanged(RectF rect);
}
