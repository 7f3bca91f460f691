package com.ximalaya.ting.android.statistic.video.error;

/** The last network error seen for a track's url, kept until the play result is known. */
public class PlayUrlErrorSaveModel {

    private int netErrorCode;
    private String netRequestException;

    public int getNetErrorCode() {
        return netErrorCode;
    }

    public void setNetErrorCode(int netErrorCode) {
        this.netErrorCode = netErrorCode;
    }

    public String getNetRequestException() {
        return netRequestException;
    }

    public void setNetRequestException(String netRequestException) {
        this.netRequestException = netRequestException;
    }
}
