/*
 * Describes one chat user, with a room, a status and role codes. equals and hashCode depend only
 * on uid, so two records with the same uid match in sets and maps even when their other fields
 * differ.
 */
package com.calvotix.ting.android.host.data.model.user;

/**
 * ChUserInfo
 * 聊天用户信息
 *
 */
public class ChUserInfo {

    /**
     * Values for status.
     */
    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 2;

    /**
     * Values for roomType.
     */
    public static final int ROOM_TYPE_OPEN = 1;
    public static final int ROOM_TYPE_SOCIAL = 2;
    public static final int ROOM_TYPE_PRIVATE = 3;

    public String avatar;

     public String nickname;

    public String realName;
    public long uid;
    
    public int status;

    public int relationType;
    public int roleType;
 
    public long roomId;

    public String topic;
    
    public int roomType;

    
    public int robotType;
   
    public String statusDesc;

    public int clubRoleType;
 
    public long offlineHour;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!(obj instanceof ChUserInfo)) {
            return false;
        } else {
            return this.uid != ((ChUserInfo) obj).uid ? false : true;
        }
    }

    @Override
    public int hashCode() {
        // Because >>> binds tighter than ^, this is uid ^ (uid >>> 32), the same folding
        // Long.hashCode uses. For example, uid 5 hashes to 5.
        return (int) (this.uid ^ this.uid >>> 32);
    }
}
