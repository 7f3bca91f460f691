/*
 * Holds one itingUrl string, which is set only in the constructor and read through its getter.
 */
package com.ximalaya.ting.android.framework.earn.statistics;

public class PushStartPlayModel {

    private String itingUrl;

    public PushStartPlayModel(String itingUrl) {
        this.itingUrl = itingUrl;
    }

    public String getItingUrl() {
        return itingUrl;
    }
}
