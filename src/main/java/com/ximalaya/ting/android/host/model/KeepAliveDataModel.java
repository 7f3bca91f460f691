/*
 * Holds two flags, needTrackData and needKeepLive, both false until set. toString prints them,
 * e.g. "KeepAliveDataModel{needTrackData=true, needKeepLive=false}".
 */
package com.ximalaya.ting.android.host.model;

public class KeepAliveDataModel {
    //是否埋点数据
    private boolean needTrackData;

    //是否拉活
    private boolean needKeepLive;

    public KeepAliveDataModel() {}

    public boolean isNeedTrackData() {
        return needTrackData;
    }

    public void setNeedTrackData(boolean needTrackData) {
        this.needTrackData = needTrackData;
    }

    public boolean isNeedKeepLive() {
        return needKeepLive;
    }

    public void setNeedKeepLive(boolean needKeepLive) {
        this.needKeepLive = needKeepLive;
    }

    @Override
    public String toString() {
        return "KeepAliveDataModel{" +
                "needTrackData=" + needTrackData +
                ", needKeepLive=" + needKeepLive +
                '}';
    }
}
