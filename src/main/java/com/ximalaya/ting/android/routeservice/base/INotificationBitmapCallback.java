/*
 * Single-method callback that hands a Bitmap back on success.
 */
package com.ximalaya.ting.android.routeservice.base;

import android.graphics.Bitmap;

public interface INotificationBitmapCallback {

    // 成功回调
    void onSuccess(Bitmap bitmap);
}
