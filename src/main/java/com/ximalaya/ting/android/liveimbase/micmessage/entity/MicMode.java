package com.ximalaya.ting.android.liveimbase.micmessage.entity;

/**
 * A mic session of the room: seat count, mode (see Mode), seat numbering, RTC vendor (0 Zego) and owner.
 */
public class MicMode {
    public int maxCnt;
    public int mode;
    public int micNoType;
    public int roomStatus;
    public long bizId;
    public long uid;
    public int rtcVendor;

    @Override
    public String toString() {
        return "MicMode{"
                + "maxCnt=" + maxCnt
                + ", mode=" + mode
                + ", micNoType=" + micNoType
                + ", roomStatus=" + roomStatus
                + ", bizId=" + bizId
                + ", uid=" + uid
                + ", rtcVendor=" + rtcVendor
                + '}';
    }
}
