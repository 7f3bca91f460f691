/*
 * Holds keep-alive statistics for one app session, plus the device manufacturer and Android SDK
 * level captured at construction, and serializes them as a flat JSON object in toJsonString.
 */
package com.ximalaya.ting.android.model;

import android.os.Build;

import com.google.gson.JsonObject;
import com.ximalaya.ting.android.framework.BaseApplication;
import com.ximalaya.ting.android.opensdk.util.SystemUtil;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

public class KeepAliveModel {
    /**
     * Values for type other than the default 0; the two constants match the codes documented on
     * setType.
     */
    public static final int TYPE_DISCONNECT_FROM_BACKGROUND = 1;
    public static final int TYPE_SWITCH_TO_FOREGROUND = 2;
    private long aliveTime;         // 存活时间
    private long totalTime;         // 运行时长
    private int type = 0;     // 退出类型 0 正常退出。 1 后台被杀。2 切换前台
    private boolean localServerOpen = false;    // 是否开启了本地服务
    private int wakeCount = 0;      // 唤醒的次数
    private String manufacturer;
    private int sdkVersion;

    public KeepAliveModel() {
        // Manufacturer and SDK level are fixed at construction and have no setters.
        manufacturer = BaseDeviceUtil.getManufacturer();
        sdkVersion = Build.VERSION.SDK_INT;
    }

    public long getAliveTime() {
        return aliveTime;
    }

    public void setAliveTime(long aliveTime) {
        this.aliveTime = aliveTime;
    }

    public int getType() {
        return type;
    }

    /**
     * 设置退出的类型
     *
     * @param type 0: 正常退出，
     *             1: 后台被杀，
     *             2：切换前台
     */
    public void setType(int type) {
        this.type = type;
    }

    public int getWakeCount() {
        return wakeCount;
    }

    public void setWakeCount(int wakeCount) {
        this.wakeCount = wakeCount;
    }

    public boolean isLocalServerOpen() {
        return localServerOpen;
    }

    public void setLocalServerOpen(boolean localServerOpen) {
        this.localServerOpen = localServerOpen;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public String toJsonString() {
        JsonObject object = new JsonObject();
        object.addProperty("aliveTime", aliveTime);
        object.addProperty("type", type);
        object.addProperty("localServerOpen", localServerOpen);
        object.addProperty("totalTime", totalTime);
        object.addProperty("sdkVersion", sdkVersion);
        object.addProperty("wakeCount", wakeCount);
        // The battery-optimization whitelist query is wrapped, so any exception only leaves out
        // the inWhiteList property, and the rest of the JSON is still returned.
        try {
            object.addProperty("inWhiteList", SystemUtil.isIgnoringBatteryOptimizations(BaseApplication.getMyApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
