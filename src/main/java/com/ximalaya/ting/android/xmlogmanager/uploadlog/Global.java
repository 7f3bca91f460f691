/*
 * Holds the common parameters attached to uploaded logs, as one process-wide instance reached
 * through getGlobal. Each public setter stores its field and also mirrors the value into
 * originGlobalMap, keyed by the short code that keyMap assigns to the field name. Callbacks can
 * use that map, while createJsonStr serializes the whole object. The constructor fills device data
 * from android.os.Build and, when XmLogHelper has a config, the app id, version, channel, device
 * id and uid. The setters for appId, channel, version and deviceId run check methods that throw
 * only when Utils.isDebug is set; otherwise these setters keep or normalize the value.
 */
package com.ximalaya.ting.android.xmlogmanager.uploadlog;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * @Description: 日志框架实体;通用参数，上传日志包含
 */
public class Global {

    /**
     * Shared instance, created lazily by getGlobal and replaceable through setGlobal; Builder also
     * writes into it.
     */
    public static Global sGlobal;
    /**
     * Extra key-value pairs; setExt never stores null here, though the public field can also be
     * assigned directly.
     */
    public Map<String, String> ext;
    //回调时附带key
    private final Map<String, Object> originGlobalMap = new HashMap<>(keyMap.size() + 5);

    /**
     * Returns the live map, not a copy. Its values are Strings, the boxed appId Integer, the boxed
     * sendTime Long and the ext map, keyed by keyMap codes rather than field names. The static
     * block fills keyMap before any instance exists, so its size is ready when this map's capacity
     * is computed.
     */
    public Map<String, Object> getOriginGlobalMap() {
        return originGlobalMap;
    }

    /**
     * When getXmLogConfig() returns null, appId stays 0, version, channel, deviceId and uid stay
     * null, and their check methods are not run. With a config, the version goes through
     * Utils.formatVersion first and then checkVersion.
     */
    public Global() {
        setSendTime(System.currentTimeMillis());
        setDeviceName("android");
        setDeviceType(Build.MODEL);
        setManufacturer(Build.MANUFACTURER);
        setOs(Build.VERSION.RELEASE);
        setXlogV("2.1.33");
        if (XmLogHelper.getInstance().getXmLogConfig() != null){
            setAppId(XmLogHelper.getInstance().getXmLogConfig().getAppId());
            setVersion(Utils.formatVersion(XmLogHelper.getInstance().getXmLogConfig().getAppVersion()));
            setChannel(XmLogHelper.getInstance().getXmLogConfig().getChannel());
            setDeviceId(XmLogHelper.getInstance().getXmLogConfig().getDeviceToken());
            setUid(XmLogHelper.getInstance().getXmLogConfig().getUid());
        }
        setSendTime(System.currentTimeMillis());
        setAppPackage(Utils.getPackageName());
    }

    /**
     * 网络情况
     */
    private String networkMode;
    /**
     * 设备名称-android
     */
    private String deviceName;
    /**
     * 设备类型，xiaomi Mi1000
     */
    private String deviceType;
    /**
     * 制造商
     */
    private String manufacturer;
    /**
     * 系统版本
     */
    private String os;
    /**
     * 用户mac地址
     */
    private String macAddress;
    /**
     * 用户imei
     */
    private String imei;
    /**
     * android id
     */
    private String androidId;
    /**
     * 运营商
     */
    private String carrierOperator;
    /**
     * 用户uid
     */
    private String uid;
    /**
     * 包名
     */
    private String appPackage;
    /**
     * 版本渠道
     */
    private String channel;

    /**
     * 版本名称
     */
    private String version;
    /**
     * 用户deviceId
     */
    private String deviceId;
    /**
     * 用户地址纬度
     */
    private String latitude;
    /**
     * 用户地址经度
     */
    private String longitude;
    /**
     * 发送日志时间时间戳
     */
    private long sendTime;
    /**
     * 来源统一和appid一个标识
     */
    private int appId;
    /**
     * xlogv
     */
    private String xlogV;

    public String getNetworkMode() {
        return networkMode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getOs() {
        return os;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getImei() {
        return imei;
    }

    public String getCarrierOperato() {
        return carrierOperator;
    }

    public String getUid() {
        return uid;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getChannel() {
        return channel;
    }

    public String getVersion() {
        return version;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public long getSendTime() {
        return sendTime;
    }

    public int getAppId() {
        return appId;
    }

    public String getCarrierOperator() {
        return carrierOperator;
    }

    //含有加密转码处理
    public static HashMap<String, String> keyMap;

    /**
     * Note the argument order: key is the field name the setters look up, and value is the code
     * used in originGlobalMap. Calls with either argument null are ignored. A new or changed
     * mapping affects only setter calls made afterwards; entries already in originGlobalMap keep
     * their old codes.
     */
    public static void addCommonEncode(String value, String key) {
        if (value != null && key != null) {
            keyMap.put(key, value);
        }
    }

    static {
        // Maps field names to the codes used as keys in originGlobalMap. setAppPackage finds its
        // code under packageName.
        keyMap = new HashMap<>(30);
        keyMap.put("channel", "1");
        keyMap.put("os", "2");
        keyMap.put("version", "3");
        keyMap.put("deviceId", "4");
        keyMap.put("deviceName", "5");
        keyMap.put("deviceType", "6");
        keyMap.put("uid", "7");
        keyMap.put("appId", "8");
        keyMap.put("latitude", "9");
        keyMap.put("longitude", "10");
        keyMap.put("manufacturer", "11");
        keyMap.put("networkMode", "12");
        keyMap.put("macAddress", "13");
        keyMap.put("carrierOperator", "14");
        keyMap.put("imei", "15");
        keyMap.put("userAgent", "16");
        keyMap.put("ext", "17");
        keyMap.put("clientAb", "18");
        keyMap.put("packageName", "19");
        keyMap.put("androidId", "20");
        keyMap.put("xlogV", "21");
        keyMap.put("sendTime", "22");
    }

    /**
     * Works on the shared instance from getGlobal, so every Builder edits sGlobal itself. Its
     * setters assign fields directly, which skips the check methods and leaves originGlobalMap as
     * it was.
     */
    public static class Builder {
        public Global global = getGlobal();
        public Builder() {

        }

        public Builder setAppId(int appId) {
            global.appId = appId;
            return this;
        }

        /**
         * 应用市场渠道号
         */
        public Builder setChannel(String channel) {
            global.channel = channel;
            return this;
        }

        /**
         * 应用版本号
         */
        public Builder setVersion(String version) {
            global.version = version;
            return this;
        }

        /**
         * 运营商
         */
        public Builder setCarrierOperator(String carrierOperator) {
            global.carrierOperator = carrierOperator;
            return this;
        }

        /**
         * 用唯一设备的id
         */
        public Builder setDeviceId(String deviceId) {
            global.deviceId = deviceId;
            return this;
        }

        /**
         * 当前网络类型
         */
        public Builder setNetworkMode(String networkMode) {
            global.networkMode = networkMode;
            return this;
        }

        /**
         * 纬度
         */
        public Builder setLatitude(String latitude) {
            global.latitude = latitude;
            return this;
        }

        /**
         * 经度
         */
        public Builder setLongitude(String longitude) {
            global.longitude = longitude;
            return this;
        }


        public Builder setMacAddress(String macAddress) {
            global.macAddress = macAddress;
            return this;
        }

        public Builder setImei(String imei) {
            global.imei = imei;
            return this;
        }


        public Builder setUid(String uid) {
            global.uid = uid;
            return this;
        }

        /**
         * 应用包名
         */
        public Builder setAppPackage(String appPackage) {
            global.appPackage = appPackage;
            return this;
        }

        /**
         * Stamps sendTime straight into the field, so originGlobalMap keeps the time from the last
         * setSendTime call.
         */
        public Global build() {
            global.sendTime = System.currentTimeMillis();
            return global;
        }

        /**
         * Goes through Global.setAndroidId, so the value is also mirrored into originGlobalMap. It
         * returns the Global rather than the Builder, which ends the chain.
         */
        public Global setAndroidId(String androidId) {
            this.global.setAndroidId(androidId);
            return global;
        }
    }


    /**
     * 序列化为json，失败时返回空串
     */
    public String createJsonStr() {
        try {
            // Gson serializes every non-static, non-transient instance field, so the JSON carries
            // ext and originGlobalMap next to the plain fields, while the static sGlobal and
            // keyMap are left out. Any exception yields the empty string.
            return new Gson().toJson(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void setGlobal(Global global) {
        Global.sGlobal = global;
    }

    /**
     * Same pattern as every setter below: store the field, then mirror the value into
     * originGlobalMap under keyMap's code for the name, skipping the mirror when keyMap has no
     * code for it.
     */
    public void setXlogV(String xlogV) {
        this.xlogV = xlogV;
        String key = keyMap.get("xlogV");
        if (key != null) {
            originGlobalMap.put(key, xlogV);
        }
    }

    /**
     * The field is stored before checkAppId runs. In debug a 0 appId therefore stays on the object
     * even though the exception stops it from reaching originGlobalMap.
     */
    public void setAppId(int appId) {
        this.appId = appId;
        checkAppId();
        String key = keyMap.get("appId");
        if (key != null) {
            originGlobalMap.put(key, appId);
        }
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
        String key = keyMap.get("deviceName");
        if (key != null) {
            originGlobalMap.put(key, deviceName);
        }
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        String key = keyMap.get("deviceType");
        if (key != null) {
            originGlobalMap.put(key, deviceType);
        }
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
        String key = keyMap.get("manufacturer");
        if (key != null) {
            originGlobalMap.put(key, manufacturer);
        }
    }

    public void setOs(String os) {
        this.os = os;
        String key = keyMap.get("os");
        if (key != null) {
            originGlobalMap.put(key, os);
        }
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
        String key = keyMap.get("macAddress");
        if (key != null) {
            originGlobalMap.put(key, macAddress);
        }
    }

    public void setImei(String imei) {
        this.imei = imei;
        String key = keyMap.get("imei");
        if (key != null) {
            originGlobalMap.put(key, imei);
        }
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
        String key = keyMap.get("androidId");
        if (key != null) {
            originGlobalMap.put(key, androidId);
        }
    }


    public void setCarrierOperator(String carrierOperator) {
        this.carrierOperator = carrierOperator;
        String key = keyMap.get("carrierOperator");
        if (key != null) {
            originGlobalMap.put(key, carrierOperator);
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
        String key = keyMap.get("uid");
        if (key != null) {
            originGlobalMap.put(key, uid);
        }
    }

    /**
     * Looks the code up under packageName, not appPackage.
     */
    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
        String key = keyMap.get("packageName");
        if (key != null) {
            originGlobalMap.put(key, appPackage);
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
        checkChannel();
        String key = keyMap.get("channel");
        if (key != null) {
            originGlobalMap.put(key, channel);
        }
    }

    /**
     * Mirrors this.version after checkVersion, so the map gets the trimmed form; for example,
     * 1.2.3.test is stored as 1.2.3.
     */
    public void setVersion(String version) {
        this.version = version;
        checkVersion();
        String key = keyMap.get("version");
        if (key != null) {
            originGlobalMap.put(key, this.version);
        }
    }

    /**
     * Mirrors this.deviceId after checkDeviceId, which may have replaced a badly formatted id with
     * a UUID derived from it.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        checkDeviceId();
        String key = keyMap.get("deviceId");
        if (key != null) {
            originGlobalMap.put(key, this.deviceId);
        }
    }

    public void setNetworkMode(String networkMode) {
        this.networkMode = networkMode;
        String key = keyMap.get("networkMode");
        if (key != null) {
            originGlobalMap.put(key, networkMode);
        }
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
        String key = keyMap.get("latitude");
        if (key != null) {
            originGlobalMap.put(key, latitude);
        }
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
        String key = keyMap.get("longitude");
        if (key != null) {
            originGlobalMap.put(key, longitude);
        }
    }


    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
        String key = keyMap.get("sendTime");
        if (key != null) {
            originGlobalMap.put(key, sendTime);
        }
    }

    /**
     * A null argument becomes an empty map. The given map is stored by reference in both ext and
     * originGlobalMap, so later changes by the caller show up in each.
     */
    public void setExt(Map<String, String> ext) {
        if (ext == null) {
            ext = new HashMap<>();
        }
        this.ext = ext;
        String key = keyMap.get("ext");
        if (key != null) {
            originGlobalMap.put(key, ext);
        }
    }


    /**
     * Synchronized, so concurrent first calls create only one Global.
     */
    public static synchronized Global getGlobal() {
        if (sGlobal == null) {
            sGlobal = new Global();
        }
        return sGlobal;
    }


    /**
     * Only 0 is rejected, and only with Utils.isDebug set; outside debug a 0 appId passes without
     * error.
     */
    public void checkAppId() {
        if (appId == 0) {
            if (Utils.isDebug) {
                throw new UnSupportOptionException("appId 无效，请申请有效的appId", 5);
            }
        }
    }

    /**
     * Outside debug, an empty id is left as it is. An id that fails Utils.checkDeviceIdFormat is
     * replaced by UUID.nameUUIDFromBytes of its UTF-8 bytes, so the same input always yields the
     * same id. The format is then checked again, and only debug builds throw if it still fails.
     */
    public void checkDeviceId() {
        if (TextUtils.isEmpty(deviceId)) {
            if (Utils.isDebug) {
                throw new NullPointerException("deviceId 不能为空，请设置有效的deviceId");
            }
            return;
        }
        if (!Utils.checkDeviceIdFormat(deviceId)) {
            try {
                deviceId = UUID.nameUUIDFromBytes(deviceId.getBytes("UTF-8")).toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (!Utils.checkDeviceIdFormat(deviceId) && Utils.isDebug) {
                throw new UnSupportOptionException("deviceId 格式不对，请传正确的格式，如：72cf5e38-9076-3835-9570-62255ced47fe 五段式", 5);
            }
        }
    }

    /**
     * Keeps the leading dot-separated segments that Utils.isNumber accepts and stops at the first
     * one it rejects: 1.2.3.test becomes 1.2.3, and 1.x.4 becomes 1. If the first segment is
     * rejected, the version stays unchanged outside debug.
     */
    public void checkVersion() {
        if (TextUtils.isEmpty(version)) {
            if (Utils.isDebug) {
                throw new NullPointerException("版本号不能为空");
            }
            return;
        }
        String[] versionName = version.split("\\.");
        StringBuilder version = null;
        for (String s : versionName) {
            if (!Utils.isNumber(s)) {
                break;
            }
            if (version == null) {
                version = new StringBuilder();
                version.append(s);
            } else {
                version.append(".").append(s);
            }
        }
        if (version == null) {
            if (Utils.isDebug) {
                throw new NullPointerException("版本号不能全部为字符串，需要有数字字段，比如：1.2.3.test");
            }
            return;
        }
        this.version = version.toString();

    }

    /**
     * Checks only for emptiness; outside debug an empty channel is kept.
     */
    public void checkChannel() {
        if (TextUtils.isEmpty(channel)) {
            if (Utils.isDebug) {
                throw new NullPointerException("渠道不能为空，请检查");
            }
        }
    }
}
