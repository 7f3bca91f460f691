package com.ximalaya.ting.android.liveim.micmessage.constants;

/**
 * Mute state of a mic seat as the RM.Mic protocol numbers it: open, muted by the anchor, muted by the user.
 */
public enum MuteType {
    UNMUTE(0),
    MUTE(1),
    MUTE_SELF(2);

    private final int value;

    MuteType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant with the given wire value; UNMUTE for null or an unknown value.
     */
    public static MuteType fromValue(Integer value) {
        if (value != null) {
            for (MuteType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
        }
        return values()[0];
    }
}
