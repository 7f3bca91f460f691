package com.ximalaya.ting.android.liveim.micmessage.constants;

/**
 * Whether an anchor in a multi-room mic group is connected normally or has left the group mic.
 */
public enum GroupMicStatus {
    GROUP_MIC_STATUS_NORMAL(0),
    GROUP_MIC_STATUS_LEAVE(1);

    private final int value;

    GroupMicStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The constant with the given wire value; GROUP_MIC_STATUS_NORMAL for null or an unknown value.
     */
    public static GroupMicStatus fromValue(Integer value) {
        if (value != null) {
            for (GroupMicStatus item : values()) {
                if (item.value == value) {
                    return item;
                }
            }
        }
        return values()[0];
    }
}
