/*
 * Holds a list of user records for friends and an int switch recording whether viewing friends is
 * authorised. Both fields are read-only through getters.
 */
package com.ximalaya.ting.android.host.model.club;

import androidx.annotation.Keep;

import com.ximalaya.ting.android.host.data.model.user.ChUserInfo;

import java.util.List;

@Keep
public class FriendListModel {

    /**
     * 是否授权查看好友
     */
    private int friendSwitch;
    private List<ChUserInfo> friends;

    public int getFriendSwitch() {
        return friendSwitch;
    }

    public List<ChUserInfo> getFriends() {
        return friends;
    }

}
