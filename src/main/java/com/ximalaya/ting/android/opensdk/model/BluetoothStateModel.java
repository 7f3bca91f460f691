package com.ximalaya.ting.android.opensdk.model;

/**
 * The bluetooth state last seen: type 1 connected, 2 disconnected, 3 off or turning off, 4 on or
 * turning on; the device's kind and name, and when (ms). Sent with play errors.
 */
public class BluetoothStateModel {
    public int type;
    public String bluetoothType;
    public String deviceName;
    public long time;

    @Override
    public String toString() {
        return "BluetoothStateModel{type=" + type + ", bluetoothType='" + bluetoothType + "', deviceName='" + deviceName
                + "', time=" + time + "}";
    }
}
