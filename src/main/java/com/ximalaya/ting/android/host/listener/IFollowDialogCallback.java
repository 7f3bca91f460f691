/*
 * Callback for a follow dialog, covering show, dismiss, button clicks, follow success and an
 * optional track id.
 */
package com.ximalaya.ting.android.host.listener;

public interface IFollowDialogCallback {

    /**
     * Click codes passed as the first argument of onBtnClick.
     */
    int CLICK_I_KNOW = 1;
    int CLICK_FOLLOW = 2;
    int CLICK_CLOSE = 3;

    void onDismiss();

    void onBtnClick(int click, Object extra);

    void onFollowSuccess();

    void onShow();

    default long getTrackId() {
        return 0L;
    }

}
