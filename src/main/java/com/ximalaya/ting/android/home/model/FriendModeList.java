/*
 * friendSwitch holds PRIVATE_ROOM_OPEN (0) or PRIVATE_ROOM_CLOSE (1) and starts closed; friends
 * stays null until assigned.
 */
package com.ximalaya.ting.android.home.model;

import com.calvotix.ting.android.host.data.model.user.ChUserInfo;

import java.util.ArrayList;

/**
 * 房间内和自己有关系的好友
 */

public class FriendModeList {
    public static final int PRIVATE_ROOM_OPEN = 0;
    public static final int PRIVATE_ROOM_CLOSE = 1;
    public int friendSwitch = PRIVATE_ROOM_CLOSE;
    public ArrayList<ChUserInfo> friends;
}
