package com.ximalaya.ting.android.liveimbase.micmessage.constants;

/**
 * Mute state of a user on the mic: speaking, or muted (by the host or by the user).
 */
public enum MuteType {
    MUTE_TYPE_UNMUTE(0),
    MUTE_TYPE_MUTE(1);

    private final int value;

    MuteType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null or 0 is unmuted; any other wire value is muted.
     */
    public static MuteType fromValue(Integer value) {
        return value == null || value == 0 ? MUTE_TYPE_UNMUTE : MUTE_TYPE_MUTE;
    }
}
