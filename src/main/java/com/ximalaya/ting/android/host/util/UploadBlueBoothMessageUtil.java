/*
 * Collects Bluetooth devices and reports them as analytics events. uploadBuleMessage schedules one
 * delayed run on the UI thread. That run checks which audio or health profile is connected, asks
 * the adapter for a profile proxy, and passes either the connected devices or, failing that, the
 * bonded devices to recordBluetoothDevices. recordBluetoothDevices turns up to twenty devices into
 * XdcsEvent entries and posts them through the IXdcsPost service if one is registered. State lives
 * in static fields: a once-only flag and the time of the last upload.
 */
package com.ximalaya.ting.android.host.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.framework.arouter.utils.TextUtils;
import com.ximalaya.ting.android.host.manager.handler.HandlerManager;
import com.ximalaya.ting.android.host.util.common.ToolUtil;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsEvent;
import com.ximalaya.ting.android.opensdk.model.xdcs.XdcsRecord;
import com.ximalaya.ting.android.routeservice.RouterServiceManager;
import com.ximalaya.ting.android.routeservice.service.xdcs.IXdcsPost;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class UploadBlueBoothMessageUtil {
    /**
     * Set on the first call to uploadBuleMessage and never cleared in this class, so only that
     * first call schedules an upload in this process.
     */
    private static boolean isUploadBlue;
    /**
     * One shared instance, so removeCallbacks can cancel a pending post before a new one is
     * queued.
     */
    private static final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            uploadBuleMessageReal();
        }
    };

    /**
     * Wall-clock time of the last real upload attempt. It is 0 until the first attempt, so that
     * attempt always passes the five-minute check.
     */
    private static long lastUploadTime;

    /**
     * Cap on events per batch. Devices past the twentieth in the set's iteration order are
     * dropped.
     */
    private static final int MAX_LENGHT = 20;

    public static void uploadBuleMessage() {
        if (isUploadBlue) {
            return;
        }
        isUploadBlue = true;
        // Removing first keeps at most one pending copy of mRunnable, which then runs three
        // seconds later on the UI thread.
        HandlerManager.removeCallbacks(mRunnable);
        HandlerManager.postOnUIThreadDelay(mRunnable, 3 * 1000);
    }

    /**
     * 上报蓝牙信息
     */
    private static void uploadBuleMessageReal() {
        // 五分钟内只上报一次
        if (System.currentTimeMillis() - lastUploadTime < 5 * 60 * 1000) {
            return;
        }
        // The time is stamped before the asynchronous query starts. A second call within five
        // minutes returns early even if the first attempt found nothing or threw.
        lastUploadTime = System.currentTimeMillis();
        try {
            // The callback can fire later on the main looper, from the profile proxy or from the
            // three-second timeout, not necessarily before this method returns.
            getBluetoothConnectState(ToolUtil.getCtx(), new IBluetoothStateChange() {
                @Override
                public void connectedBlue(Set<BluetoothDevice> deviceSet) {
                    recordBluetoothDevices(deviceSet, true);
                }

                @Override
                public void noConnectBlue() {
                    // With no live connection, the fallback reports all bonded devices, and their
                    // events carry no isConnect prop.
                    recordNormalBlue();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void recordNormalBlue() {
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter == null) {
                return;
            }
            Set<BluetoothDevice> bluetoothDevices = bluetoothAdapter.getBondedDevices();
            recordBluetoothDevices(bluetoothDevices, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one event per non-null device and stops at MAX_LENGHT. Null devices are skipped
     * without being counted, so a set holding one null and 25 devices still yields 20 events. A
     * null or empty set returns before anything is posted.
     */
    private static void recordBluetoothDevices(Set<BluetoothDevice> deviceSet, boolean isConnect) {
        if (ToolUtil.isEmptyCollects(deviceSet)) {
            return;
        }
        List<XdcsEvent> list = new ArrayList<>();
        int index = 0;
        for (BluetoothDevice bluetoothDevice : deviceSet) {
            if (bluetoothDevice == null) {
                continue;
            }
            if (index >= MAX_LENGHT) {
                break;
            }
            index++;
            XdcsEvent xdcsEvent = new XdcsEvent();
            xdcsEvent.getProps().put("appName", "bluetooth");
            xdcsEvent.getProps().put("serviceId", "iting");
            xdcsEvent.getProps().put("bluetoothName", bluetoothDevice.getName());
            // isConnect is only added for devices from a live profile connection. Bonded-only
            // events omit the key rather than set it to false.
            if (isConnect) {
                xdcsEvent.getProps().put("isConnect", "true");
            }
            if (bluetoothDevice.getBluetoothClass() != null) {
                int deviceType = bluetoothDevice.getBluetoothClass().getDeviceClass();
                // A listed class code becomes a label string. An unlisted code makes
                // getDeviceTypeName return null, and the raw number is then stored as text.
                String name = getDeviceTypeName(deviceType);
                if (!TextUtils.isEmpty(name)) {
                    xdcsEvent.getProps().put("bluetoothType", name + "");
                } else {
                    xdcsEvent.getProps().put("bluetoothType", deviceType + "");
                }
            }
            xdcsEvent.setTs(System.currentTimeMillis());
            list.add(xdcsEvent);
        }

        XdcsRecord xdcs = XdcsRecord.createXdcsRecord(list);
        // If no IXdcsPost implementation is registered with the router, the batch is silently
        // dropped.
        IXdcsPost impl = RouterServiceManager.getInstance().getService(IXdcsPost.class);
        if (impl != null) {
            impl.postIting(xdcs, false);
        }
    }


    /**
     * 获取蓝牙连接状态
     *
     * @param mContext
     * @param bluetoothStateChange
     */
    private static void getBluetoothConnectState(final Context mContext, final IBluetoothStateChange
            bluetoothStateChange) {
        try {
            final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            // When there is no adapter or Bluetooth is switched off, the fallback is called
            // synchronously and no timeout is posted.
            if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
                if (bluetoothStateChange != null) {
                    bluetoothStateChange.noConnectBlue();
                }
                return;
            }
            int headSet = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            int a2dp = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int health = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);

            // 取已连接的 profile 作为代理的 profile
            int profile = -1;
            // Priority order is A2DP, then HEADSET, then HEALTH. If none reports STATE_CONNECTED,
            // profile stays -1 and no proxy is requested.
            if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                profile = BluetoothProfile.A2DP;
            } else if (headSet == BluetoothProfile.STATE_CONNECTED) {
                profile = BluetoothProfile.HEADSET;
            } else if (health == BluetoothProfile.STATE_CONNECTED) {
                profile = BluetoothProfile.HEALTH;
            }

            // Fallback for when the proxy does not connect within three seconds. When profile is
            // -1, this timer is what eventually calls noConnectBlue.
            final Runnable connectTimeout = new Runnable() {
                @Override
                public void run() {
                    if (bluetoothStateChange != null) {
                        bluetoothStateChange.noConnectBlue();
                    }
                }
            };
            // Uses the main looper, so the timeout runs on the UI thread whichever thread called
            // this method.
            final Handler handler = new Handler(Looper.getMainLooper());
            if (profile != -1) {
                bluetoothAdapter.getProfileProxy(mContext, new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceConnected(int profileType, BluetoothProfile proxy) {
                        // Cancels the timeout posted below, so a successful proxy callback is not
                        // followed by a bonded-device report from the timer.
                        handler.removeCallbacks(connectTimeout);
                        try {
                            List<BluetoothDevice> devices = proxy.getConnectedDevices();
                            if (!ToolUtil.isEmptyCollects(devices)) {
                                if (bluetoothStateChange != null) {
                                    // The connected-device list is wrapped in a HashSet to fit the
                                    // callback's Set parameter.
                                    bluetoothStateChange.connectedBlue(new HashSet<BluetoothDevice>(devices));
                                }
                            } else {
                                if (bluetoothStateChange != null) {
                                    bluetoothStateChange.noConnectBlue();
                                }
                            }
                            // Releases the proxy after its connected devices have been read.
                            bluetoothAdapter.closeProfileProxy(profileType, proxy);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onServiceDisconnected(int profile) {

                    }
                }, profile);
            }
            // Posted whether or not a proxy was requested.
            handler.postDelayed(connectTimeout, 3000);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while querying also routes to the bonded-device fallback.
            if (bluetoothStateChange != null) {
                bluetoothStateChange.noConnectBlue();
            }
        }
    }

    /**
     * Result callback for getBluetoothConnectState. connectedBlue receives devices that hold a
     * live profile connection; noConnectBlue signals that none were found or the query could not
     * run.
     */
    private interface IBluetoothStateChange {
        public void connectedBlue(Set<BluetoothDevice> deviceSet);

        public void noConnectBlue();
    }


    /**
     * Maps a Bluetooth device-class code to a label string. Codes missing from the switch return
     * null, and recordBluetoothDevices then uses the number itself. Some codes share a label, for
     * example 1068 and 1076, and 1028 and 2064.
     */
    private static String getDeviceTypeName(int deviceType) {
        String value = null;
        switch (deviceType) {
            //手机
            case 512:
                value = "未知手机";
                break;
            case 516:
                value = "手机";
                break;
            case 520:
                value = "无线电设备";
                break;
            case 524:
                value = "手机卫星";
                break;
            case 528:
                value = "手机调节器";
                break;
            case 532:
                value = "手机服务数据网";
                break;
            //电脑
            case 256:
                value = "未知的电脑设备";
                break;
            case 260:
                value = "电脑桌面";
                break;
            case 264:
                value = "电脑服务";
                break;
            case 268:
                value = "便携式电脑";
                break;
            case 272:
                value = "手提电脑或Pad";
                break;
            case 280:
                value = "可穿戴的电脑";
                break;
            case 276:
                value = "微型电脑";
                break;
            //玩具
            case 2048:
                value = "玩具未知设备";
                break;
            case 2052:
                value = "玩具遥控器";
                break;
            case 2056:
                value = "vehicle";
                break;
            case 2060:
                value = "玩具doll_action_figure";
                break;

            //健康状态
            case 2304:
                value = "未知健康状态设备";
                break;
            case 2308:
                value = "健康状态-血压";
                break;
            case 2312:
                value = "健康状态体温计";
                break;
            case 2316:
                value = "健康状态体重";
                break;
            case 2320:
                value = "健康状态葡萄糖";
                break;
            case 2324:
                value = "健康状态脉搏血氧计";
                break;
            case 2328:
                value = "健康状态脉搏速率";
                break;
            case 2332:
                value = "健康状态数据";
                break;

            //可穿戴
            case 1792:
                value = "未知的可穿戴设备";
                break;
            case 1796:
                value = "手腕监听设备";
                break;
            //传呼机
            case 1800:
                value = "客串点寻呼机";
                break;
            case 1804:
                value = "可穿戴上衣";
                break;
            case 1808:
                value = "可穿戴头盔";
                break;
            case 1812:
                value = "可穿戴眼睛";
                break;

            //音频
            case 1028:
            case 2064:
                value = "可穿戴设备";
                break;
            case 1032:
                value = "蓝牙耳机";
                break;
            case 1040:
                value = "麦克风";
                break;
            case 1044:
                value = "扬声器";
                break;
            case 1052:
                value = "打印机";
                break;
            case 1056:
                value = "车载设备";
                break;
            //音箱
            case 1060:
                value = "BOX";
                break;
            case 1072:
                value = "照相机录像机";
                break;
            case 1068:
            case 1076:
                value = "录像机";
                break;
            case 1080:
                value = "显示器";
                break;
            case 1084:
                value = "显示器和扬声器";
                break;
            case 1088:
                value = "conferencing";
                break;
            case 1096:
            case 2068:
                value = "游戏";
                break;

            case 1024:
                value = "未知的";
                break;
        }

        return value;
    }
}
