/*
 * Controls Wi-Fi playback devices through the smart-device plugin, which it reaches through the
 * router. Static methods forward play, pause, volume, seek, speed, search and push commands, and a
 * singleton instance registers itself as the plugin's data callback and listens for a device-stop
 * broadcast. The device currently played to is kept in static fields shared by every call.
 * pushVoice and doubleSpeed act only when that device and its UUID are set, and getLinkedDevice
 * refreshes it from the plugin. Listeners set on the instance hear about device-list changes and
 * stops, and release undoes the registrations and drops the singleton.
 */
package com.ximalaya.ting.android.host.manager.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.util.CustomToast;
import com.ximalaya.ting.android.host.R;
import com.calvotix.ting.android.host.listener.IDataChangeCallback;
import com.ximalaya.ting.android.host.manager.bundleframework.Configure;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.smartdevice.ISmartDeviceFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.SmartDeviceActionRouter;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.model.device.DeviceItem;
import com.ximalaya.ting.android.host.util.common.DeviceUtil;
import com.ximalaya.ting.android.host.util.server.PlayTools;
import com.ximalaya.ting.android.opensdk.model.statistic.RecordModel;
import com.ximalaya.ting.android.opensdk.util.MmkvCommonUtil;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装好的WIFI放控制器
 *
 */
public class WiFiDeviceController implements ISmartDeviceFunctionAction.Callback {
    private static final String TAG = "WiFiDeviceController";
    /**
     * A device UUID starting with this prefix is recorded by initRecordModel as device 2, and any
     * other UUID as device 8.
     */
    public static final String DEVICE_DOSS_HEADER = "ximalaya-doss-tb00";
    public static final String ACTION_DEVICE_DISCONNECTED = "com.ximalaya.device.desconnected";
    public static final String ACTION_DEVICE_STOP = "com.ximalaya.device.stop";
    /**
     * Boolean extra on an ACTION_DEVICE_STOP intent. When it is missing it counts as true, so the
     * warning toast appears unless the sender passes false.
     */
    public static final String NAME_SHOW_WARNING = "show_warning";
    public static final String WARNING_LOST_DEVICE = "与播放设备失去连接，请检查";
    /**
     * A sender must hold this permission for the stop broadcast to reach the receiver registered
     * in registerBroadcastReceiver.
     */
    public static final String DEVICEBROADCASTRECEIVER_PERMISSION_SEND = "com.ximalaya.ting.android.host.manager.device.DeviceBroadcastReceiver.permission_send";
    /**
     * Static, so it survives release of the singleton until release nulls it. It is set by
     * setNowPlayDevice and getLinkedDevice, and doubleSpeed and pushVoice check it before acting.
     */
    private static DeviceItem nowPlayDevice;
    private static String nowPlayDeviceUuid;
    /**
     * release sets this back to null, so the next getInstance builds a new controller holding the
     * new caller's context.
     */
    private static volatile WiFiDeviceController mInstance;
    private Context mContext;
    /**
     * Guards the receiver so that each controller registers and unregisters it at most once.
     */
    private boolean isRegister = false;
    private IDataChangeCallback<Boolean> deviceChangeListener;
    private IDataChangeCallback<Boolean> deviceStopListener;

    /**
     * Both null checks run inside the class lock, so creation is serialized. The first caller's
     * context is kept, and later callers' contexts are ignored until release clears the instance.
     */
    public static WiFiDeviceController getInstance(Context context) {
        synchronized (WiFiDeviceController.class) {
            if (mInstance == null) {
                synchronized (WiFiDeviceController.class) {
                    if (mInstance == null) {
                        mInstance = new WiFiDeviceController(context);
                    }
                }
            }
            return mInstance;
        }
    }


    /**
     * Registered only for ACTION_DEVICE_STOP. An intent with no action is dropped before the
     * action check.
     */
    private BroadcastReceiver mWifiDeviceBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String intentStr = intent.getAction();

            if (TextUtils.isEmpty(intentStr)) {
                return;
            }

            if (ACTION_DEVICE_STOP.equals(intentStr)) {
                // When the extra is absent this yields true and the fail toast is shown. The stop
                // listener is told either way, with a null payload.
                boolean showWarning = intent.getBooleanExtra(NAME_SHOW_WARNING, true);
                if (showWarning) {
                    CustomToast.showFailToast("设备异常，正在切换为本地播放");
                }
                if (deviceStopListener != null) {
                    deviceStopListener.change(null);
                }
            }
        }
    };

    //是否添加过callback
    private boolean callbackAdded = false;

    /**
     * Private, so getInstance is the only way to create one. The stored context is the one later
     * used to register and unregister the receiver.
     */
    private WiFiDeviceController(Context context) {
        mContext = context;
    }

    public static DeviceItem getNowPlayDevice() {
        return nowPlayDevice;
    }

    public static void setNowPlayDevice(DeviceItem item) {
        nowPlayDevice = item;
    }

    public static void setNowPlayDeviceUUid(String uuid) {
        nowPlayDeviceUuid = uuid;
    }

    public static boolean isNowPlayDeviceNull() {
        return nowPlayDevice == null;
    }

    public static void pause(Context context) {
        // Like every command forwarder here, this looks up and casts the smart-device router on
        // each call. Any failure, including an uninstalled plugin, is printed and swallowed, so
        // the caller gets no signal.
        try {
            ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void play(Context context) {
        try {
            ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().play();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void volumeUp(Context context) {
        try {
            ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().volumeUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void volumeDown(Context context) {
        try {
            ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().volumeDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setVolume(int progress) {
        try {
            ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().setVolume(progress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void exitApp(Context context) {
    }

    public void addCallback(final Context context) {

        // Set only after the plugin accepts this controller as its callback. A failed attempt
        // leaves it false, so a later call tries again.
        if (!callbackAdded) {

            Router.getActionByCallback("smartdevice", new Router.IBundleInstallCallback() {

                @Override
                public void onInstallSuccess(BundleModel bundleModel) {

                    // Install callbacks can report another bundle; only the smart-device bundle's
                    // name triggers the registration.
                    if (TextUtils.equals(bundleModel.bundleName, Configure.smartDeviceBundleModel.bundleName)) {
                        try {
                            ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().addCallback(WiFiDeviceController.this);
                            callbackAdded = true;
                        } catch (Exception e) {
                            // The bundle installed but reaching the plugin failed. The user sees
                            // the missing-plugin toast and callbackAdded stays false.
                            CustomToast.showToast(context.getString(R.string.host_warning_no_dlna_plugin));
                            e.printStackTrace();
                        }
                    }
                }

                // Remote install failures are ignored, while local ones show the missing-plugin
                // toast.
                @Override
                public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

                }

                @Override
                public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
                    CustomToast.showToast(context.getString(R.string.host_warning_no_dlna_plugin));
                }
            });

        }

    }


    /**
     * 搜索wifi播放设备
     */
    public boolean search(final Context context) {
        // Search runs only from the install-success callback for the smart-device bundle. Unlike
        // addCallback, a local install failure here is silent.
        Router.getActionByCallback("smartdevice", new Router.IBundleInstallCallback() {

            @Override
            public void onInstallSuccess(BundleModel bundleModel) {
                if (TextUtils.equals(bundleModel.bundleName, Configure.smartDeviceBundleModel.bundleName)) {
                    try {
                        ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().search();
                    } catch (Exception e) {
                        CustomToast.showToast(context.getString(R.string.host_warning_no_dlna_plugin));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onRemoteInstallError(Throwable throwable, BundleModel bundleModel) {

            }

            @Override
            public void onLocalInstallError(Throwable throwable, BundleModel bundleModel) {
            }
        });
        // Always true, whether the plugin search later runs, throws or never starts.
        return true;
    }

    public static void stopSearch(Context context) {
        try {
            ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().stopSearch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备倍速
     */
    public static void doubleSpeed(Context context, float speed, int currentTime, boolean isOpen) {
        // Speed changes are forwarded only while a current device with a UUID is set; otherwise
        // the call does nothing.
        if (nowPlayDevice != null && nowPlayDevice.getUUID() != null) {
            try {
                ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().doubleSpeed(speed, currentTime, isOpen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean pushVoice(Context context, boolean flag) {
        if (nowPlayDevice != null && nowPlayDevice.getUUID() != null) {
            // While this stored flag is true, the push is skipped and false is returned at once.
            // The flag is cleared on the main thread 500 ms later, so the next push after that
            // goes through.
            if (MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).getBooleanCompat("dlna_timer_set_notify")) {
                HandlerManager.obtainMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MmkvCommonUtil.getInstance(BaseApplication.getMyApplicationContext()).saveBoolean("dlna_timer_set_notify", false);
                    }
                }, 500);
                return false;
            }
            // A failed push returns false before the receiver is registered or a record model is
            // saved.
            try {
                ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction()
                        .pushVoice(nowPlayDevice.getUUID(), flag);
            } catch (Exception e) {
                return false;
            }
            // The stop receiver is registered once after a successful push, using the singleton's
            // stored context.
            WiFiDeviceController.getInstance(context).registerBroadcastReceiver();

            // The UUID doubles as the record's device name and decides its device type.
            initRecordModel(context, nowPlayDevice.getUUID());

            return true;
        } else {
            return false;
        }
    }

    private static void initRecordModel(Context context, String name) {
        RecordModel recordModel = new RecordModel();
        // Type is always 2. For example, a UUID beginning with DEVICE_DOSS_HEADER gives device 2,
        // any other UUID gives device 8, and the full UUID is stored as the device name.
        recordModel.setType(2);

        if (name.startsWith(DEVICE_DOSS_HEADER)) {//小雅
            recordModel.setDevice(2);
        } else {//傻瓜设备
            recordModel.setDevice(8);
        }
        recordModel.setDeviceName(name);
        PlayTools.setRecordModel(context, recordModel);
    }


    public static void stop(Context context) {
        try {
            ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void seekTo(Context context, int second) {
        try {
            ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().seekTo(second);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 闹钟铃声停止接口
     */
    public static void alarmStop(Context context) {
        try {
            ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().alarmStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts from an empty list, so a router or plugin failure returns an empty result. Each
     * returned device's name is logged.
     */
    public static List<DeviceItem> getDevices(Context context) {
        Logger.d(TAG, "WiFiDeviceController.getDevices");
        List<DeviceItem> itemDevices = new ArrayList<>();
        try {
            itemDevices = ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().getDevices();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (DeviceItem deviceItem : itemDevices) {
            Logger.d(TAG, "device: " + deviceItem.getName());
        }
        return itemDevices;
    }

    /*注册播放源切换的 Action广播*/
    protected void registerBroadcastReceiver() {
        // The permission argument limits delivery to senders holding it, and the null handler
        // makes onReceive run on the main thread.
        if (mWifiDeviceBroadcastReceiver != null && !isRegister) {
            IntentFilter intentFilter = new IntentFilter(ACTION_DEVICE_STOP);
            mContext.registerReceiver(mWifiDeviceBroadcastReceiver, intentFilter, DEVICEBROADCASTRECEIVER_PERMISSION_SEND, null);
            isRegister = true;
        }
    }

    /*取消注册播放源切换的 Action广播*/
    protected void unRegisterBroadcastReceiver() {
        // Errors are printed and swallowed. If unregisterReceiver throws, isRegister stays true.
        try {
            if (mWifiDeviceBroadcastReceiver != null && isRegister) {
                mContext.unregisterReceiver(mWifiDeviceBroadcastReceiver);
                isRegister = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // Runs only while a singleton exists. It unregisters the receiver, clears the current
        // device and the instance, then asks the plugin to drop this controller as its callback. A
        // later getInstance creates a controller whose callbackAdded starts false.
        if (mInstance != null) {
            mInstance.unRegisterBroadcastReceiver();
            nowPlayDevice = null;
            mInstance = null;

            try {
                ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().removeCallback(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDeviceChangeListener(IDataChangeCallback<Boolean> deviceChangeListener) {
        this.deviceChangeListener = deviceChangeListener;
    }

    public void setDeviceStopListener(IDataChangeCallback<Boolean> deviceStopListener) {
        this.deviceStopListener = deviceStopListener;
    }

    @Override
    public void onDataChanged() {
        Logger.d(TAG, "WiFiDeviceController.onDataChanged");
        if (deviceChangeListener != null) {
            deviceChangeListener.change(null);
        }
    }

    public static void initBluetooth(final Context mContext) {
        Logger.d("Bluetooth", "WiFiDeviceController.initBluetooth");
        // Work proceeds only on SDK 14 or later with an enabled default adapter and an A2DP
        // connection already up. In every other case the method returns without doing anything.
        int sdkVersion = Build.VERSION.SDK_INT;
        BluetoothAdapter bluetoothAdapter = null;
        try {
            if (BluetoothAdapter.getDefaultAdapter() != null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (sdkVersion >= 14 && bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
                Logger.d("Bluetooth", "initBluetooth: adapter is enabled");
                if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) == BluetoothProfile.STATE_CONNECTED) {
                    // The A2DP proxy arrives later in onServiceConnected, which must close it once
                    // done.
                    bluetoothAdapter.getProfileProxy(mContext.getApplicationContext(), new BluetoothProfile.ServiceListener() {
                        @Override
                        public void onServiceConnected(int profile, BluetoothProfile proxy) {
                            Logger.d("Bluetooth", "onServiceConnected");
                            // If getConnectedDevices throws, list stays null and no device is
                            // initialized, but the proxy is still closed.
                            List<BluetoothDevice> list = null;
                            try {
                                list = proxy.getConnectedDevices();
                            } catch (Exception e) {
                            }
                            if (list != null && list.size() != 0) {
                                // Only the first connected A2DP device is used, and it is passed
                                // to DeviceUtil with false.
                                BluetoothDevice finalBluetoothDevice = list.get(0);
                                DeviceUtil.initAfterGetDevice(mContext.getApplicationContext(), finalBluetoothDevice, false);
                            }
                            BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                        }

                        @Override
                        public void onServiceDisconnected(int profile) {
                        }
                    }, BluetoothProfile.A2DP);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public DeviceItem getLinkedDevice() {
        try {
            // Refreshes the shared current device and its UUID from the plugin. A failure in the
            // lookup or in reading the returned device's UUID is printed, and null is returned.
            DeviceItem currentDevice = ((SmartDeviceActionRouter) Router.getActionRouter("smartdevice")).getFunctionAction().getLinkedDevice();
            nowPlayDevice = currentDevice;
            nowPlayDeviceUuid = currentDevice.getUUID();
            return currentDevice;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
