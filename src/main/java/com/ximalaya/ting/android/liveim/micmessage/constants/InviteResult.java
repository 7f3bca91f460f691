package com.ximalaya.ting.android.liveim.micmessage.constants;

/**
 * How an invited user answered a mic invitation.
 */
public enum InviteResult {
    INVITE_REJECT(0),
    INVITE_ACCEPT(1);

    private final int value;

    InviteResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant with the given wire value; INVITE_REJECT for null or an unknown value.
     */
    public static InviteResult fromValue(Integer value) {
        if (value != null) {
            for (InviteResult item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
        }
        return values()[0];
    }
}
