/*
 * Watches Bluetooth broadcasts and activates TWS when a connected device's name contains any of
 * the six name markers. Two paths lead there: onBluetoothDeviceConnected checks the device from
 * each connection broadcast, and getConnectHeadsetBluetooth schedules a background scan of devices
 * already connected on the headset profile. Both call initTws, which waits for the "smartdevice"
 * bundle install callback and then calls activeTws on its function action. The volatile isInitTws
 * flag, set only after activation succeeds, stops further scans and activations. Callbacks arrive
 * only after init registers this listener, and release unregisters it.
 */
package com.ximalaya.ting.android.host.service;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.framework.manager.XDCSCollectUtil;
import com.ximalaya.ting.android.host.manager.bundleframework.model.BundleModel;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.smartdevice.ISmartDeviceFunctionAction;
import com.ximalaya.ting.android.host.manager.bundleframework.route.router.Router;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.receiver.BluetoothStateBroadcastReceiver;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.List;

/**
 * 智能设备蓝牙管理类
 * <p>
 * 监听蓝牙设备连接，连接到喜马智能设备时激活 TWS
 */
public class SmartDeviceBluetoothManager implements BluetoothStateBroadcastReceiver.IBluetoothStateChangeListener {
    private static final String TAG = "SmartDeviceBlueManager";

    //蓝牙耳机名称标识
    private static final String TWS_HEADSET_NAME = "Xiaoya AiPods";

    //耳机护理器
    private static final String TWS_HEADSET_NAME_CARE = "Ximalaya AiPods 1S";

    //智能眼镜
    private static final String TWS_HEADSET_NAME_GLASS = "Ximalaya Soundcore";

    //MagicBox
    private static final String TWS_HEADSET_NAME_MAGIC_BOX = "BT";
    /**
     * Names are matched with String.contains, so any device name holding one of these substrings
     * counts, e.g. "Xmly Speaker" matches through the last marker.
     */
    private static final String TWS_HEADSET_NAME_MAGIC_BOX_NEW = "AC";
    private static final String TWS_HEADSET_NAME_MAGIC_BOX_NEW2 = "Xmly";

    /**
     * Created lazily on the first call and then reused, so removeCallbacks in later calls can
     * cancel a pending scan that posted this same instance.
     */
    private Runnable mScanRunnable;
    /**
     * Volatile because it is read on the background scan thread and in the bundle callback.
     * Nothing in this class sets it back to false, so activation happens at most once for the
     * singleton's lifetime.
     */
    private volatile boolean isInitTws = false;

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class loading makes
     * that lazy creation thread-safe.
     */
    private static class SmartDeviceBluetoothManageHolder {
        private static final SmartDeviceBluetoothManager INSTANCE
                = new SmartDeviceBluetoothManager();
    }

    private SmartDeviceBluetoothManager() {
    }

    public static SmartDeviceBluetoothManager getInstance() {
        return SmartDeviceBluetoothManageHolder.INSTANCE;
    }

    /**
     * 初始化
     */
    public void init() {
        BluetoothStateBroadcastReceiver.register(this);
    }

    /**
     * 释放操作
     */
    public void release() {
        BluetoothStateBroadcastReceiver.unregister(this);
    }

    //********************************* 蓝牙监听 ********************//

    @Override
    public void onBluetoothBroadcastReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                break;
        }
        // Logs every broadcast action, not only state changes.
        Logger.w(TAG, "蓝牙状态改变：" + action);
    }

    @Override
    public void onBluetoothDeviceConnected(Context context, Intent intent, BluetoothDevice device) {
        // The getName calls can throw SecurityException on Android 12 and later without
        // BLUETOOTH_CONNECT, so the whole check sits in the try.
        try {
            // A null device or a null or empty name skips the marker check.
            if (null != device && !TextUtils.isEmpty(device.getName())) {
                Logger.w(TAG, "蓝牙已经和设备建立连接,deviceName=" + device.getName());
                // For example, a device named "Xiaoya AiPods Pro" matches the first marker and
                // triggers initTws.
                if (device.getName().contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME)   // 耳机
                        || device.getName().contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME_CARE)  // 耳机护理器
                        || device.getName().contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME_GLASS) // glass
                        || device.getName().contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME_MAGIC_BOX) // magic box
                        || device.getName().contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME_MAGIC_BOX_NEW)
                        || device.getName().contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME_MAGIC_BOX_NEW2)
                ) {
                    initTws();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查已连接的蓝牙耳机中是否有喜马智能设备，有则激活 TWS
     * 异步操作
     *
     * @param delay 延时执行的毫秒数
     */
    public void getConnectHeadsetBluetooth(long delay) {
        // Once TWS is active there is nothing to look for, so no scan is scheduled.
        if (isInitTws) return;
        if (mScanRunnable == null) {
            mScanRunnable = () -> {
                try {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    // With no adapter or Bluetooth switched off, the scan ends without effect.
                    if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                        return;
                    }
                    // Above R means Android 12 and later, where reading connected devices and
                    // their names needs the runtime BLUETOOTH_CONNECT permission.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                        boolean hasPermission = ContextCompat.checkSelfPermission(BaseApplication.getMyApplicationContext(),
                                Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED;
                        if (!hasPermission) {
                            Logger.w(TAG, "没有 BLUETOOTH_CONNECT 权限，不可调用后续方法");
                            return;
                        }
                    }
                    // The proxy is requested only when the headset profile reports a connection.
                    // getProfileProxy binds asynchronously and hands the proxy to
                    // onServiceConnected.
                    if (bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_CONNECTED) {
                        bluetoothAdapter.getProfileProxy(BaseApplication.getMyApplicationContext(), new BluetoothProfile.ServiceListener() {
                            @Override
                            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                                List<BluetoothDevice> devices = null;
                                // If reading the device list fails, devices stays null, the loop
                                // is skipped and the proxy is still closed below.
                                try {
                                    devices = proxy.getConnectedDevices();
                                } catch (Exception e) {
                                }

                                try {
                                    if (null != devices && devices.size() > 0) {
                                        for (BluetoothDevice device : devices) {
                                            String mDeviceName = device.getName();
                                            Logger.d(TAG, "mDeviceName = " + mDeviceName);
                                            // Devices whose name is null are skipped rather than
                                            // stopping the scan.
                                            if (mDeviceName == null) {
                                                continue;
                                            }
                                            if (mDeviceName.contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME)   // 耳机
                                                    || mDeviceName.contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME_CARE)  // 耳机护理器
                                                    || mDeviceName.contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME_GLASS) // glass
                                                    || mDeviceName.contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME_MAGIC_BOX) // magic box
                                                    || mDeviceName.contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME_MAGIC_BOX_NEW)
                                                    || mDeviceName.contains(SmartDeviceBluetoothManager.TWS_HEADSET_NAME_MAGIC_BOX_NEW2)
                                            ) {
                                                initTws();
                                                // Stops at the first matching device, since one
                                                // activation is enough.
                                                break;
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Runs after the guarded loop even when it threw, so the proxy is
                                // always released once it has been delivered.
                                bluetoothAdapter.closeProfileProxy(profile, proxy);
                            }

                            @Override
                            public void onServiceDisconnected(int profile) {
                            }
                        }, BluetoothProfile.HEADSET);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }
        // Removing before posting restarts the timer on each call. For example, delay 3000 at time
        // 0 and then delay 1000 at 500 ms give a single scan at about 1500 ms.
        HandlerManager.removeCallbacks(mScanRunnable);
        HandlerManager.postOnBackgroundThreadDelay(mScanRunnable, delay);
    }

    /**
     * 初始化Tws连接
     */
    final void initTws() {
        // Two calls before the first activation succeeds can both reach the router, so the
        // callback checks the flag again.
        if (isInitTws) return;
        // 智能设备 bundle 安装完成后激活 TWS
        Router.getActionByCallback("smartdevice",
                new Router.BundleInstallCallbackWrapper() {
                    @Override
                    public void onInstallSuccess(BundleModel bundleModel) {
                        if (isInitTws) return;
                        try {
                            // The bundle's function action is fetched only inside the
                            // install-success callback, after the bundle is available.
                            ISmartDeviceFunctionAction functionAction = (ISmartDeviceFunctionAction) Router.getActionRouter(
                                    "smartdevice")
                                    .getFunctionAction();
                            functionAction.activeTws();
                            XDCSCollectUtil.statErrorToXDCS("XimaAiPod_AutoPlay",//喜马AiPod自动播放
                                    "auto_play");
                            // Set only after activeTws and the stat call return normally. If
                            // either throws, the flag stays false and a later connection or scan
                            // tries again.
                            isInitTws = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
