package com.ximalaya.ting.android.im.xchat.constants.group;

/**
 * Codes of groups and group members as the server and the IM database store them.
 */
public class IMGroupConsts {

    /**
     * Kind of group: a discussion group or an advanced (managed) group.
     */
    public enum IMGroupType {
        GROUP_TYPE_DISCUSSION(1),
        GROUP_TYPE_ADVANCED(2);

        private final int value;

        IMGroupType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value, or GROUP_TYPE_DISCUSSION when none has it. */
        public static IMGroupType getEnumType(int value) {
            for (IMGroupType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return GROUP_TYPE_DISCUSSION;
        }
    }

    /**
     * Role of a member in a group.
     */
    public enum IMGroupRoleType {
        OWNER(1),
        ADMIN(4),
        COMM(7);

        private final int value;

        IMGroupRoleType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value, or COMM when none has it. */
        public static IMGroupRoleType getEnumType(int value) {
            for (IMGroupRoleType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return COMM;
        }
    }

    /**
     * State of a group.
     */
    public enum IMGroupStatus {
        NORMAL(1),
        DISMISS(2);

        private final int value;

        IMGroupStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The constant with this value, or NORMAL when none has it. */
        public static IMGroupStatus getEnumType(int value) {
            for (IMGroupStatus type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return NORMAL;
        }
    }

    /**
     * Whether a whole group is muted: not, for a time, or for good.
     */
    public enum IMGroupForbidStatus {
        NOT_FORBID(0),
        FORBID_TIMING(1),
        FORBID_FOREVER(2);

        private final int value;

        IMGroupForbidStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Whether one member of a group is muted: not, for a time, or for good.
     */
    public enum IMGpMemForbidStatus {
        NOT_FORBID(0),
        FORBID_TIMING(1),
        FORBID_FOREVER(2);

        private final int value;

        IMGpMemForbidStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Whether the user has muted the notices of a group.
     */
    public enum IMGroupShieldedStatus {
        SHIELDED(1),
        NOT_SHIELDED(2);

        private final int value;

        IMGroupShieldedStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
