/*
 * Carries a single warning text, null until setWarnInfo stores one.
 */
package com.calvotix.ting.android.host.model.black;

public class CheckBlackModel {

    private String warnInfo;

    public String getWarnInfo() {
        return warnInfo;
    }

    public void setWarnInfo(String warnInfo) {
        this.warnInfo = warnInfo;
    }
}
