/*
 * Receives Bluetooth broadcasts, keeps the latest connected device name in a public static field,
 * and fans each broadcast out to listeners held in a static list. Listeners are added and removed
 * through register and unregister. onReceive first updates the name, then calls each listener's
 * general callback. For ACL connect broadcasts that carry a device, it then calls the connect
 * callback. getDeviceTypeName is a separate lookup from a numeric device code to a Chinese label
 * and shares no state with the rest.
 */
package com.ximalaya.ting.android.host.receiver;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.host.activity.base.BaseFragmentActivity2;
import com.ximalaya.ting.android.host.manager.bundleframework.route.action.main.IMainFunctionAction;
import com.ximalaya.ting.android.host.util.other.PermissionManage;
import com.ximalaya.ting.android.xmutil.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 蓝牙状态广播
 */
public class BluetoothStateBroadcastReceiver extends BroadcastReceiver {

    private final static String TAG = "BluetoothStateBroadcastReceiver";

    /**
     * onBluetoothBroadcastReceive gets every broadcast with a non-null action while listeners
     * exist. onBluetoothDeviceConnected also gets the device, but only on ACL connect.
     */
    public interface IBluetoothStateChangeListener{
        void onBluetoothBroadcastReceive(Context context, Intent intent);
        void onBluetoothDeviceConnected(Context context, Intent intent, BluetoothDevice device);
    }

    /**
     * The list is static, so registrations are shared by every receiver instance and last until
     * unregister is called.
     */
    private static ArrayList<IBluetoothStateChangeListener> mChangeListeners = new ArrayList<>();

    /**
     * Adds the listener at most once and ignores null. On API levels above 30, it then runs a
     * BLUETOOTH_CONNECT check without a dialog. The check only logs its result; the listener stays
     * registered either way.
     */
    public static void register(IBluetoothStateChangeListener changeListener){
        if(changeListener == null){
            return;
        }
        if(!mChangeListeners.contains(changeListener)){
            mChangeListeners.add(changeListener);
        }
        // Android 12 及以上需要检查 BLUETOOTH_CONNECT 权限
        if (Build.VERSION.SDK_INT > 30) {
            // The permission check runs only when the top activity is a BaseFragmentActivity2. Any
            // other top activity, or none, skips the check without notice.
            Activity topActivity = BaseApplication.getTopActivity();
            if (topActivity instanceof BaseFragmentActivity2) {
                Map<String, Integer> makePermissions = new HashMap<>();
                makePermissions.put("android.permission.BLUETOOTH_CONNECT", 0);
                PermissionManage.checkPermissionWithoutDialog(
                        topActivity, (BaseFragmentActivity2) topActivity,
                        makePermissions, new IMainFunctionAction.IPermissionListener() {
                            @Override
                            public void havedPermissionOrUseAgree() {
                                Logger.i(TAG, "有 BLUETOOTH_CONNECT 权限");
                            }

                            @Override
                            public void userReject(Map<String, Integer> map) {
                                Logger.w(TAG, "没有 BLUETOOTH_CONNECT 权限，有一些厂商会收不到设备连接广播");
                            }
                        }, null);
            }
        }
    }

    /**
     * Null is ignored. Removing a listener that was never added changes nothing.
     */
    public static void unregister(IBluetoothStateChangeListener changeListener){
        if(changeListener == null){
            return;
        }
        mChangeListeners.remove(changeListener);
    }

    /**
     * Holds the name of the last connected device. It is reset to "" on disconnect or when the
     * adapter turns off. BluetoothDevice.getName can return null, so after a connect this can be
     * null.
     */
    public static String sBluetoothName = "";

    /**
     * Runs for every broadcast before any listener is called. This keeps sBluetoothName current
     * when listeners are notified, and also when no listener is registered.
     */
    private static void updateBluetoothName(Intent intent) {
        if (intent == null) return;
        String action = intent.getAction();
        if (action == null) return;
        BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String deviceName = "";
        // Without a device extra, deviceName stays "". The connect case then stores "", and so
        // does the adapter-on case.
        if (bluetoothDevice != null) {
            deviceName = bluetoothDevice.getName();
            String deviceType = String.valueOf(bluetoothDevice.getType());
        }
        switch (action) {
            case BluetoothDevice.ACTION_ACL_CONNECTED:
                sBluetoothName = deviceName;
                break;
            case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                sBluetoothName = "";
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // A missing extra reads as 0, which matches none of the cases below, so the name
                // is left unchanged.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_OFF:
                    case BluetoothAdapter.STATE_OFF:
                        sBluetoothName = "";
                        break;
                    // For turning on or on, the name comes from the intent's device extra. An
                    // adapter broadcast without that extra sets it to "".
                    case BluetoothAdapter.STATE_ON:
                    case BluetoothAdapter.STATE_TURNING_ON:
                        sBluetoothName = deviceName;
                        break;
                }
                break;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every failure is caught and printed. A null intent gets past updateBluetoothName, throws
        // at getAction, and ends in this catch.
        try {
            updateBluetoothName(intent);
            String action = intent.getAction();
            if(action == null){
                return;
            }
            Logger.i(TAG, "BluetoothStateBroadcastReceiver onReceive -> action: " + action + ", listeners.size: " + mChangeListeners.size());
            // With no listeners, only the name update above takes effect.
            if(mChangeListeners.size() <= 0){
                return;
            }
            // These calls are not wrapped one by one. If one listener throws, the remaining
            // listeners and the connect dispatch are skipped through the outer catch.
            for (IBluetoothStateChangeListener changeListener : mChangeListeners) {
                changeListener.onBluetoothBroadcastReceive(context, intent);
            }
            // A broadcast without a device extra stops here, so no connect callback runs.
            BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if(bluetoothDevice == null){
                return;
            }
            switch (action) {
                case BluetoothDevice.ACTION_ACL_CONNECTED: // 建立连接
                    for (IBluetoothStateChangeListener changeListener : mChangeListeners) {
                        // Each connect callback has its own try block, so one failing listener
                        // does not keep the others from being called.
                        try {
                            changeListener.onBluetoothDeviceConnected(context, intent, bluetoothDevice);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED: // 连接断开
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:  // 蓝牙状态
                    intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a numeric device code to a Chinese label in the groups named by the inline comments.
     * Codes not listed return null: 0x0408 yields the headset label, while 0x0418 yields null.
     */
    public static String getDeviceTypeName(int type){
        String deviceName = null;
        switch (type) {

            // 电脑
            case 0x0100:
                deviceName = "未知的电脑设备";
                break;
            case 0x0104:
                deviceName = "电脑桌面";
                break;
            case 0x0108:
                deviceName = "电脑服务";
                break;
            case 0x010c:
                deviceName = "便携式电脑";
                break;
            case 0x0110:
                deviceName = "手提电脑或Pad";
                break;
            case 0x0114:
                deviceName = "微型电脑";
                break;
            case 0x0118:
                deviceName = "可穿戴的电脑";
                break;

            // 手机
            case 0x0200:
                deviceName = "未知手机";
                break;
            case 0x0204:
                deviceName = "手机";
                break;
            case 0x0208:
                deviceName = "无线电设备";
                break;
            case 0x020c:
                deviceName = "手机卫星";
                break;
            case 0x0210:
                deviceName = "手机调节器";
                break;
            case 0x0214:
                deviceName = "手机服务数据网";
                break;

            // 音视频设备
            case 0x0400:
                deviceName = "未知的";
                break;
            case 0x0404:
                deviceName = "可穿戴设备";
                break;
            case 0x0408:
                deviceName = "蓝牙耳机";
                break;
            case 0x0410:
                deviceName = "麦克风";
                break;
            case 0x0414:
                deviceName = "扬声器";
                break;
            case 0x041c:
                deviceName = "便携式音频设备";
                break;
            case 0x0420:
                deviceName = "车载设备";
                break;
            case 0x0424:
                deviceName = "BOX";
                break;
            // Two codes share the video-recorder label.
            case 0x042c:
            case 0x0434:
                deviceName = "录像机";
                break;
            case 0x0430:
                deviceName = "照相机录像机";
                break;
            case 0x0438:
                deviceName = "显示器";
                break;
            case 0x043c:
                deviceName = "显示器和扬声器";
                break;
            case 0x0440:
                deviceName = "conferencing";
                break;
            // 0x0814 sits among the audio-video codes but shares the game label with 0x0448.
            // Changing one of them means checking the other.
            case 0x0448:
            case 0x0814:
                deviceName = "游戏";
                break;

            // 可穿戴设备
            case 0x0700:
                deviceName = "未知的可穿戴设备";
                break;
            case 0x0704:
                deviceName = "手腕监听设备";
                break;
            case 0x0708:
                deviceName = "客串点寻呼机";
                break;
            case 0x070c:
                deviceName = "可穿戴上衣";
                break;
            case 0x0710:
                deviceName = "可穿戴头盔";
                break;
            case 0x0714:
                deviceName = "可穿戴眼睛";
                break;

            // 玩具设备
            case 0x0800:
                deviceName = "玩具未知设备";
                break;
            case 0x0804:
                deviceName = "玩具机器人";
                break;
            case 0x0808:
                deviceName = "vehicle";
                break;
            case 0x080c:
                deviceName = "玩具doll_action_figure";
                break;
            case 0x0810:
                deviceName = "玩具控制器";
                break;

            // 健康状态设备
            case 0x0900:
                deviceName = "未知健康状态设备";
                break;
            case 0x0904:
                deviceName = "健康状态-血压";
                break;
            case 0x0908:
                deviceName = "健康状态体温计";
                break;
            case 0x090c:
                deviceName = "健康状态体重";
                break;
            case 0x0910:
                deviceName = "健康状态葡萄糖";
                break;
            case 0x0914:
                deviceName = "健康状态脉搏血氧计";
                break;
            case 0x0918:
                deviceName = "健康状态脉搏速率";
                break;
            case 0x091c:
                deviceName = "健康状态数据";
                break;
            // Unknown codes return null, not an empty string, so callers must handle a null label.
            default:
                deviceName = null;
        }
        return deviceName;
    }

}
