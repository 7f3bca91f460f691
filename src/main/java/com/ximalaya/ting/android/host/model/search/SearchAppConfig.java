/*
 * Plain holder for search configuration: a billboard object and a new-device flag, with getters
 * and setters only.
 */
package com.ximalaya.ting.android.host.model.search;

/**
 * 搜索接口下返回的配置信息
 */

public class SearchAppConfig {

    private SearchBillboard billboard;
    private boolean newDevice;

    public SearchBillboard getBillboard() {
        return billboard;
    }

    public void setBillboard(SearchBillboard billboard) {
        this.billboard = billboard;
    }

    public boolean isNewDevice() {
        return newDevice;
    }

    public void setNewDevice(boolean newDevice) {
        this.newDevice = newDevice;
    }

}
