package com.calvotix.ting.android.host.view.photoview;

import android.widget.ImageView;

/**
 * 照片外部点击事件回调类.
 */
public interface OnOutsidePhotoTapListener {

	/**
	 * 外部照片点击回调
	 */
    void onOutsidePhotoTap(ImageView imageView);
}
