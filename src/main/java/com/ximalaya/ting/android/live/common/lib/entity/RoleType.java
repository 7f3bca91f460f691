/*
 * Integer role codes for a room member, with a check that matches the two codes 1 and 3.
 */
package com.ximalaya.ting.android.live.common.lib.entity;

public class RoleType {

    /**
     * 主持人
     */
    public static final int ROOM_OWNER = 1;

    /**
     * 嘉宾
     */
    public static final int PRESIDE = 3;

    /**
     * 管理员
     */
    public static final int ADMIN = 5;

    /**
     * 普通观众
     */
    public static final int AUDIENCE = 9;

    /**
     * 是主持人或者是嘉宾
     */
    public static boolean isRoomOwnerOrPreside(int type){
        // Returns true for ROOM_OWNER (1) or PRESIDE (3); ADMIN (5), AUDIENCE (9) and any other
        // value give false.
        return isRoomOwner(type) || isPreside(type);
    }

    private static boolean isPreside(int type) {
        return type == PRESIDE;
    }

    private static boolean isRoomOwner(int type) {
        return type == ROOM_OWNER;
    }
    
}
