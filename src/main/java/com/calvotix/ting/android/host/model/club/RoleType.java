package com.calvotix.ting.android.host.model.club;

/**
 * A user's role in a club, with the value the API sends (ClubInfo.ROLE_TYPE_*) and the name a
 * role badge shows.
 */
public enum RoleType {
    GUEST(ClubInfo.ROLE_TYPE_NONE, ""),
    OWNER(ClubInfo.ROLE_TYPE_OWNER, "圈主"),
    ADMIN(ClubInfo.ROLE_TYPE_ADMIN, "管理员"),
    MEMBER(ClubInfo.ROLE_TYPE_MEMBER, "成员"),
    FOLLOWER(ClubInfo.ROLE_TYPE_FOLLOWER, "关注者");

    private final int value;
    private final String name;

    RoleType(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    /** The role of an API value; an unknown value (none, invited) is a guest. */
    public static RoleType fromValue(int value) {
        for (RoleType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return GUEST;
    }
}
