package com.ximalaya.ting.android.liveimbase.micmessage.constants;

/**
 * A user's place in the mic flow of a voice room, numbered as Mic.Model.UserStatus on the wire.
 */
public enum UserStatus {
    USER_STATUS_OFFLINE(0),
    USER_STATUS_WAITING(1),
    USER_STATUS_MICING(2),
    USER_STATUS_INVITED(5);

    private final int value;

    UserStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant with the given wire value; USER_STATUS_OFFLINE for null or an unknown value.
     */
    public static UserStatus fromValue(Integer value) {
        if (value != null) {
            for (UserStatus item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
        }
        return USER_STATUS_OFFLINE;
    }
}
