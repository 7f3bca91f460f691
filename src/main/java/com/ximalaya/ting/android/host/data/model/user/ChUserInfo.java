/*
 * Keep-annotated record of a user's online status and room. Equality and hash depend on uid alone,
 * so two instances with the same uid but different other fields are equal keys in sets and maps.
 */
package com.ximalaya.ting.android.host.data.model.user;

import androidx.annotation.Keep;

@Keep
public class ChUserInfo {
    public long uid;
    public String nickname;
    public String realName;
    public String avatar;
    public long roomId;
    public int status;// 1:在线 2:离线
    public long offlineHour;// 离线小时数
    public int clubRoleType;// 角色
    public int robotType;// 机器人类型
    public int roomType; // 房间类型：1-开放式 2-社交房 3-私密房
    public String statusDesc;
    public int roleType;// 角色类型
    public String topic;// 房间 topic
    public int relationType;// 关注关系类型

    public static final int STATUS_ONLINE = 1;
    public static final int STATUS_OFFLINE = 2;

    public static final int ROOM_TYPE_OPEN = 1;
    public static final int ROOM_TYPE_SOCIAL = 2;
    public static final int ROOM_TYPE_PRIVATE = 3;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChUserInfo)) return false;
        ChUserInfo that = (ChUserInfo) o;
        // Compares uid only; every other field is ignored.
        return uid == that.uid;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit uid into an int by XOR-ing its high and low halves. Example: uid
        // 0x100000001 gives 0x100000000, which casts to 0.
        return (int) (uid ^ (uid >>> 32));
    }
}
