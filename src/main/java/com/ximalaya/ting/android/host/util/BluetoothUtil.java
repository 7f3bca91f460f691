/*
 * Reports whether a device is connected over the A2DP audio profile; a missing adapter or any
 * exception gives false.
 */
package com.ximalaya.ting.android.host.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;

public class BluetoothUtil {
    public static boolean isConnectedToBluetoothDevice(){
        boolean isConnected = false;
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null){
               return false;
            }
            // Only A2DP is checked, so a device connected on other profiles alone counts as not
            // connected.
            if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)==BluetoothAdapter.STATE_CONNECTED){
                isConnected = true;
            }
        }catch (Exception e){
        }
        return isConnected;
    }
}
