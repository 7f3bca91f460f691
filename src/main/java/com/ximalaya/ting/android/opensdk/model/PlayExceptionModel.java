/*
 * Mutable bag of flags and details for one play-exception report handed to PlayExceptionCollector.
 * Each reporter sets only its own fields, e.g. closeWifi or startForegroundServiceTimeout with
 * errorMsg. Every instance also snapshots the Bluetooth state when it is created.
 */
package com.ximalaya.ting.android.opensdk.model;

import com.ximalaya.ting.android.opensdk.player.receive.FilterCarBluetoothDevice;

public class PlayExceptionModel {

    public boolean ffmpegDecodeError = false;

    public boolean isForegroundService;

    public boolean problem403;

    public boolean closeWifi;

    public boolean stopService;

    public boolean startForegroundServiceTimeout = false;

    public boolean powerSaveMode;

    public boolean wifiSleepSetting;

    public boolean unlimitedLoading = false;

    public int processLevel;

    public String errorMsg = null;

    public boolean playerProcessLevelLow;

    public String bluetoothJson;

    public boolean isWap;

    public boolean playResourceInvalid;

    public boolean useExoPlayer = true;

    public boolean useFFmpegDecode = true;

    /**
     * Captures FilterCarBluetoothDevice state at construction as a string, or "model null" when
     * there is no state.
     */
    public PlayExceptionModel() {
        BluetoothStateModel bluetoothStateModel = FilterCarBluetoothDevice.getBluetoothStateModel();
        if (bluetoothStateModel != null) {
            bluetoothJson = bluetoothStateModel.toString();
        } else {
            bluetoothJson = "model null";
        }
    }
}
