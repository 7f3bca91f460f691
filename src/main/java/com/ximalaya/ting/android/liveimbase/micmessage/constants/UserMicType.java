package com.ximalaya.ting.android.liveimbase.micmessage.constants;

/**
 * Whether a user is on the mic with audio only or with video (the micType field on the wire).
 */
public enum UserMicType {
    USER_MIC_TYPE_AUDIO(0),
    USER_MIC_TYPE_VIDEO(1);

    private final int value;

    UserMicType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant with the given wire value; USER_MIC_TYPE_AUDIO for null or an unknown value.
     */
    public static UserMicType fromValue(Integer value) {
        if (value != null) {
            for (UserMicType item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
        }
        return USER_MIC_TYPE_AUDIO;
    }
}
