/*
 * Mutable holder for the identifiers and channel values gathered about a device, read and written
 * only through plain getters and setters. Nothing is validated or defaulted: every String stays
 * null and isFirstInstalled stays false until its setter runs.
 */
package com.ximalaya.ting.android.host.model.device;

public class ActivateParams {
    private String deviceId;
    private String androidId;
    private String nonce;
    private String systemUserAgent;
    private String serialDeviceId;
    private String umid;
    private String model;
    private String newChannelId;//新渠道标识
    private boolean isFirstInstalled;//  是否首装
    /**
     * Kept apart from newChannelId; the class never combines the two channel fields or falls back
     * from one to the other.
     */
    private String subContractChannelId;

    public String getUmid() {
        return umid;
    }

    public void setUmid(String umid) {
        this.umid = umid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Under JavaBeans naming, isFirstInstalled() and setFirstInstalled expose the property as
     * "firstInstalled", while field-based mappers such as Gson use the field name
     * isFirstInstalled.
     */
    public boolean isFirstInstalled() {
        return isFirstInstalled;
    }

    public void setFirstInstalled(boolean firstInstalled) {
        isFirstInstalled = firstInstalled;
    }

    public String getNewChannelId() {
        return newChannelId;
    }

    public void setNewChannelId(String newChannelId) {
        this.newChannelId = newChannelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getNonce() {
        return nonce;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getSystemUserAgent() {
        return systemUserAgent;
    }

    public void setSystemUserAgent(String systemUserAgent) {
        this.systemUserAgent = systemUserAgent;
    }

    public String getSerialDeviceId() {
        return serialDeviceId;
    }

    public void setSerialDeviceId(String serialDeviceId) {
        this.serialDeviceId = serialDeviceId;
    }

    public String getSubContractChannelId() {
        return subContractChannelId;
    }

    public void setSubContractChannelId(String subContractChannelId) {
        this.subContractChannelId = subContractChannelId;
    }
}
