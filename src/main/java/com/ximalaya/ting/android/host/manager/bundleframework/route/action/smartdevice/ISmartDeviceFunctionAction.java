/*
 * Declares the smart-device function action, an IAction that groups Bluetooth device discovery,
 * playback and volume control, alarm and recording control, voice push, speed change, TWS
 * activation and H5 page handling. Listing works by calling search, reading results with
 * getDevices and getLinkedDevice, and being told of changes through Callback objects registered
 * with addCallback. Only onDataChanged is signalled, with no payload, so a callback must re-read
 * getDevices to learn what changed.
 */
package com.ximalaya.ting.android.host.manager.bundleframework.route.action.smartdevice;

import android.app.Activity;
import android.content.Context;

import com.ximalaya.ting.android.host.manager.bundleframework.route.action.base.IAction;
import com.ximalaya.ting.android.host.model.device.DeviceItem;

import java.util.List;

public interface ISmartDeviceFunctionAction extends IAction {
    //打开蓝牙
    void openBluetoothSuccess(Activity activity);

    void search();

    void stopSearch();

    DeviceItem getLinkedDevice();

    List<DeviceItem> getDevices();

    void stop();

    void pause();

    void seekTo(int position);

    void play();

    void addCallback(Callback callback);

    void removeCallback(Callback callback);

    void setVolume(int volume);

    void volumeDown();

    void volumeUp();

    void alarmStop();

    /**
     * The boolean result lets the caller tell whether the push was accepted; shouldPlay asks for
     * playback after the push.
     */
    boolean pushVoice(String url, boolean shouldPlay);

    void doubleSpeed(float speed, int from, boolean save);

    boolean fakeWakeup(boolean awake);

    void stopRecord();

    boolean needContinuePlay();

    void activeTws();

    void judgeGoToTwsBaseSetPage(Context mContext);

    void judgeGoToTwsListenMode(Context mContext);

    /**
     * Change notice carrying no data; listeners re-query the device list or linked device when it
     * fires.
     */
    interface Callback {
        void onDataChanged();
    }

    void getScanUrl(String s);
    boolean isSuichetingAutoPlaying();

    void showH5SmartDevicePage(boolean show);

    void cancelRecord();

    void enterH5SmartDevicePage(Context context);

    void quitH5SmartDevicePage();
}
