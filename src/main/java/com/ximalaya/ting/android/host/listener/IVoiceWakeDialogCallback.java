/*
 * Callbacks for a voice-wake dialog's close, settings and dismiss events.
 */
package com.ximalaya.ting.android.host.listener;

public interface IVoiceWakeDialogCallback {
    void onCloseClick();
    void onSettingClick();
    void onDismiss();
}
