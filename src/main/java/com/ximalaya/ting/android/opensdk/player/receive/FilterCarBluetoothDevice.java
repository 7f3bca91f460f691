/*
 * Detects whether a car's Bluetooth link is present and whether playback may start yet. A static
 * receiver is installed by register and removed by unRegister. It copies every adapter and ACL
 * event into one shared BluetoothStateModel, and stamps lastCarBluetoothConnectTime when a
 * connected device's name is found in the car-name string kept in MMKV. canPlayByBluetoothCar
 * compares the time elapsed since that stamp against a configured delay, and saveCarBluetooth
 * appends names to the stored string. getBluetoothConnectState asks the connected profile for its
 * devices asynchronously and answers through IBluetoothStateChange, with a main-thread timeout
 * reporting false after 500 ms.
 */
package com.ximalaya.ting.android.opensdk.player.receive;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.model.BluetoothStateModel;
import com.ximalaya.ting.android.opensdk.player.constants.PlayerConstants;
import com.ximalaya.ting.android.opensdk.usetrace.UseTraceCollector;
import com.ximalaya.ting.android.player.cdn.CdnUtil;
import com.ximalaya.ting.android.xmlymmkv.util.MMKVUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 过滤车机蓝牙设备
 */
public class FilterCarBluetoothDevice {

    /**
     * Zero means no car connection has been seen since the class loaded; the elapsed time is then
     * the full epoch milliseconds, far above any delay, so canPlayByBluetoothCar returns true.
     */
    private static long lastCarBluetoothConnectTime = 0;

    private static BluetoothStateBroadcastReceiver mBluetoothStateBroadcastReceiver;

    /**
     * Single instance changed in place by updateBluetoothStateModel on every received broadcast.
     */
    private static BluetoothStateModel sBluetoothStateModel = new BluetoothStateModel();

    /**
     * Returns the shared field itself, so holders see later broadcasts reflected in the same
     * object.
     */
    public static BluetoothStateModel getBluetoothStateModel() {
        return sBluetoothStateModel;
    }


    /**
     * 距上次车机蓝牙连接超过配置的时间(默认3000ms)后才可以播放
     */
    public static boolean canPlayByBluetoothCar() {
        // Example with the default 3000: a car stamped at 10000 and a call at 12500 gives 2500, so
        // false; a call at 13001 gives 3001, so true; exactly 3000 is false because the test is
        // strict.
        long fromLastConnectTime = System.currentTimeMillis() - lastCarBluetoothConnectTime;
        UseTraceCollector.log("FilterCarBluetoothDevice_____fromLastConnectTime___" + fromLastConnectTime);
        boolean canPlay = fromLastConnectTime > MMKVUtil.getInstance("FILENAME_XM_PLAYER_AUDIO_FOCUS_DATA")
                .getInt(PlayerConstants.TINGMAIN_KEY_CAR_BLUETOOTH_CONTROL_PLAY_TIME, 3000);
        return canPlay;
    }


    public static void register(Context context) {
        // Makes repeated calls no-ops until unRegister clears the field; with a null context the
        // receiver is still stored but not registered, and later calls skip registering it as
        // well.
        if (mBluetoothStateBroadcastReceiver == null) {
            mBluetoothStateBroadcastReceiver = new BluetoothStateBroadcastReceiver();
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            mFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            mFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            mFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
            mFilter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
            if (context != null) {
                try {
                    context.registerReceiver(mBluetoothStateBroadcastReceiver, mFilter);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    public static void unRegister(Context context) {
        if (mBluetoothStateBroadcastReceiver != null) {
            try {
                context.unregisterReceiver(mBluetoothStateBroadcastReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even when unregistering throws, so the next register builds and registers a
            // fresh receiver.
            mBluetoothStateBroadcastReceiver = null;
        }
    }

    /**
     * 保存车机蓝牙设备名称
     */
    public static void saveCarBluetooth(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return;
        }
        UseTraceCollector.log("FilterCarBluetoothDevice : saveCarBluetooth " + deviceName);
        Logger.logToFile("FilterCarBluetoothDevice : saveCarBluetooth " + deviceName);
        MMKVUtil instance = MMKVUtil.getInstance("FILENAME_XM_PLAYER_AUDIO_FOCUS_DATA");
        String carBlueSet = instance.getString(PlayerConstants.TINGMAIN_KEY_CAR_BLUETOOTH_LIST, "");
        // Names are concatenated with no separator and checked by substring, so with "MyCarAudio"
        // stored, saving "Car" is skipped because it already occurs inside the string.
        if ((carBlueSet == null || !carBlueSet.contains(deviceName))) {
            carBlueSet = carBlueSet + deviceName;
            instance.saveString(PlayerConstants.TINGMAIN_KEY_CAR_BLUETOOTH_LIST, carBlueSet);
        }
    }


    /**
     * 从本地缓存中，判断是否是车机蓝牙连接
     */
    private static boolean isCarBluetoothFromLocal(String deviceName) {
        if (TextUtils.isEmpty(deviceName)) {
            return false;
        }
        /*判断是否是车机蓝牙*/
        boolean isCardBluetooth = false;
        String carBlueSet = MMKVUtil.getInstance("FILENAME_XM_PLAYER_AUDIO_FOCUS_DATA")
                .getString(PlayerConstants.TINGMAIN_KEY_CAR_BLUETOOTH_LIST, "");
        // Substring test on the concatenated names: with "MyCarAudio" stored, a device named
        // "Audio" also counts as a car.
        if (carBlueSet != null && carBlueSet.contains(deviceName)) {
            isCardBluetooth = true;
        }
        UseTraceCollector.log("FilterCarBluetoothDevice________ : isCardBluetooth " + isCardBluetooth + "   name=" + deviceName);
        return isCardBluetooth;
    }


    /**
     * 获取蓝牙设备连接信息
     */
    public static void getBluetoothConnectState(final Context context, final IBluetoothStateChange bluetoothStateChange) {
        try {
            //蓝牙不可用时直接回调未连接
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // Missing or disabled adapter answers false at once on the caller's thread, and no
            // timeout is posted.
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                if (bluetoothStateChange != null) {
                    bluetoothStateChange.onBluetoothResultCallBack(false);
                }
                return;
            }

            // Only the first connected profile, in the order A2DP, HEADSET, HEALTH, is queried for
            // devices.
            int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int headset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            int health = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
            int blueId;
            if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                blueId = BluetoothProfile.A2DP;
            } else if (headset == BluetoothProfile.STATE_CONNECTED) {
                blueId = BluetoothProfile.HEADSET;
            } else if (health == BluetoothProfile.STATE_CONNECTED) {
                blueId = BluetoothProfile.HEALTH;
            } else {
                blueId = -1;
            }
            // Shared by the timeout and the service listener; getAndSet(true) lets whichever runs
            // first deliver the result and makes the other return without calling back.
            final AtomicBoolean resultSent = new AtomicBoolean(false);
            final Runnable connectTimeout = new Runnable() {

                @Override
                public void run() {
                    if (resultSent.getAndSet(true)) {
                        return;
                    }
                    if (bluetoothStateChange != null) {
                        bluetoothStateChange.onBluetoothResultCallBack(false);
                    }
                }
            };
            // Main-looper handler, so the timeout runs on the main thread whatever thread called
            // in.
            final Handler handler = new Handler(Looper.getMainLooper());

            // With no connected profile no proxy is requested, and only the posted timeout reports
            // false after 500 ms.
            if (blueId != -1) {
                bluetoothAdapter.getProfileProxy(
                        context,
                        new BluetoothProfile.ServiceListener() {

                            @Override
                            public void onServiceDisconnected(int profile) {
                            }

                            @Override
                            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                // Cancels the pending timeout once the proxy answers; resultSent
                                // still guards a timeout that already ran.
                                handler.removeCallbacks(connectTimeout);
                                List<BluetoothDevice> deviceList = null;
                                try {
                                    deviceList = proxy.getConnectedDevices();
                                } catch (Exception e1) {
                                }
                                // The proxy is closed right after reading the list, so it is
                                // released on every return path below.
                                bluetoothAdapter.closeProfileProxy(profile, proxy);
                                // If the timeout has already reported false, the late device list
                                // is dropped.
                                if (resultSent.getAndSet(true)) {
                                    return;
                                }
                                if (deviceList != null) {
                                    try {
                                        if (deviceList.size() > 0) {

                                            for (BluetoothDevice device : deviceList) {
                                                if (device != null) {
                                                    // The first device whose name is in the saved car
                                                    // list reports true and stops the loop. A device
                                                    // matched only by car-audio class sends an error
                                                    // stat and reports true.
                                                    UseTraceCollector.log("FilterCarBluetoothDevice __deviceList__ " + device.getName());
                                                    if (isCarBluetoothFromLocal(device.getName())) {
                                                        if (bluetoothStateChange != null) {
                                                            bluetoothStateChange.onBluetoothResultCallBack(true);
                                                        }
                                                        return;
                                                    } else {
                                                        // 通过 BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO 判断
                                                        if (BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO == device.getBluetoothClass().getDeviceClass()) {
                                                            //说明是车机蓝牙连接
                                                            CdnUtil.statToXDCSError("CarBlueCheckError", "deviceName=" + device.getName());
                                                            if (bluetoothStateChange != null) {
                                                                bluetoothStateChange.onBluetoothResultCallBack(true);
                                                            }
                                                            return;
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                // Reached when the list is null or empty, when no device matches,
                                // or after an exception in the loop.
                                if (bluetoothStateChange != null) {
                                    bluetoothStateChange.onBluetoothResultCallBack(false);
                                }
                            }

                        },
                        blueId
                );
            }
            // Posted after the proxy request, so a listener that has not answered within 500 ms is
            // treated as not connected.
            handler.postDelayed(connectTimeout, 500);
        } catch (Exception e) {
            // Any failure while setting up the query reports false.
            e.printStackTrace();
            if (bluetoothStateChange != null) {
                bluetoothStateChange.onBluetoothResultCallBack(false);
            }
        }

    }


    private static class BluetoothStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The model is updated before the checks below, so an intent without a device extra
            // still updates it and only then stops here.
            updateBluetoothStateModel(intent);

            String action = intent.getAction();
            if (action == null) {
                return;
            }
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED: {
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    break;
                }
                case BluetoothDevice.ACTION_ACL_CONNECTED: {
                    UseTraceCollector.log("FilterCarBluetoothDevice_____蓝牙设备已连接");
                    Logger.logToFile("FilterCarBluetoothDevice_____蓝牙设备已连接");
                    try {
                        // Only a name already in the saved list stamps the time; the car-audio
                        // class check is not applied here.
                        if (isCarBluetoothFromLocal(device.getName())) {

                            // This stamp starts the delay window that canPlayByBluetoothCar
                            // measures.
                            lastCarBluetoothConnectTime = System.currentTimeMillis();
                            UseTraceCollector.log("FilterCarBluetoothDevice_____蓝牙设备已连接___" + lastCarBluetoothConnectTime);
                            Logger.logToFile("FilterCarBluetoothDevice_____蓝牙设备已连接___" + lastCarBluetoothConnectTime);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
    }

    private static void updateBluetoothStateModel(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        // Reset on each intent so a broadcast with no device does not keep the previous device's
        // name and type.
        String deviceName = "";
        String deviceType = "";
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device != null) {
            deviceName = device.getName();
            deviceType = device.getType() + "";
        }
        sBluetoothStateModel.bluetoothType = deviceType;
        sBluetoothStateModel.deviceName = deviceName;
        sBluetoothStateModel.time = System.currentTimeMillis();

        // Type codes: 1 ACL connected, 2 ACL disconnected, 3 adapter off or turning off, 4 on or
        // turning on, and any other adapter state is stored as its raw value. Other actions leave
        // type as it was, while name, device type and time were already overwritten above.
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED: {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_OFF:
                    case BluetoothAdapter.STATE_OFF:
                        // 蓝牙关闭
                        sBluetoothStateModel.type = 3;
                        break;
                    case BluetoothAdapter.STATE_ON:
                    case BluetoothAdapter.STATE_TURNING_ON:
                        // 蓝牙打开
                        sBluetoothStateModel.type = 4;
                        break;
                    default:
                        sBluetoothStateModel.type = state;
                        break;
                }
                break;
            }
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                // 设备已连接
                sBluetoothStateModel.type = 1;
                break;

            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                // 设备已断开
                sBluetoothStateModel.type = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Receives true when a connected device is matched as a car, and false when none matches,
     * Bluetooth is off, the query fails or the 500 ms timeout wins.
     */
    public interface IBluetoothStateChange {
        void onBluetoothResultCallBack(boolean success);
    }
}
