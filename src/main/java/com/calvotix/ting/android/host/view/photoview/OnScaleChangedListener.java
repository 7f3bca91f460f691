package com.calvotix.ting.android.host.view.photoview;

/**
 * 照片缩放事件回调类
 */
public interface OnScaleChangedListener {

	/**
	 * 图片缩放回调
	 */
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}
