package com.calvotix.ting.android.host.view.photoview;

import android.widget.ImageView;

/**
 * 照片点击事件回调类
 */
public interface OnPhotoTapListener {

	/**
	 * 照片点击事件回调
	 */
    void onPhotoTap(ImageView imageView, float x, float y);
}
