/*
 * Reacts to Bluetooth ACL-connected intents: onHandleIntent, which IntentService runs on its
 * worker thread, pulls the BluetoothDevice extra and hands it to DeviceUtil.initAfterGetDevice
 * with the application context. Any other action, a null intent or a missing device is ignored.
 */
package com.ximalaya.ting.android.host.service;

import android.app.IntentService;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;

import com.ximalaya.ting.android.host.util.common.DeviceUtil;

public class DeviceIntentService extends IntentService {
    private static final String TAG = "DeviceIntentService";

    /**
     * No-argument constructor the system uses to create the service; it names the worker thread
     * after TAG.
     */
    public DeviceIntentService(){
        super(TAG);
    }


    public DeviceIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && BluetoothDevice.ACTION_ACL_CONNECTED.equals(intent.getAction())){
            BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (btDevice == null){
                return;
            }
            DeviceUtil.initAfterGetDevice(getApplicationContext(), btDevice, true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
