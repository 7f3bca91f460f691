package com.ximalaya.ting.android.host.playModule.ppt;

/**
 * Button and gesture events of a PPT player view that its page handles: zoom, share targets,
 * bullet sending, screen lock, seeking back, going to the audio page and reloading.
 */
public interface IPlayerEventListener {
    void onZoomClicked();

    void onShareToWeiXinClick();

    void onShareToWeiXinCircleClick();

    void onShareToQQClick();

    void onShareToWeiBoClick();

    void onSendBulletBtnClick();

    void onLockScreen(boolean lock);

    void onSeekBack();

    void onGotoAudioPlayPage();

    void onReloadBtnClick();
}
