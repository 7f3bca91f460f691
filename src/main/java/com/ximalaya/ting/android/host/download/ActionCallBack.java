/*
 * Callback for a user's choice to confirm or to cancel.
 */
package com.ximalaya.ting.android.host.download;

public interface ActionCallBack {

    /**
     * 当点击确定
     */
    void onConfirm();

    /**
     * 当点击取消
     */
    void onCancel();
}
