/*
 * Exposes a user list and an int switch through getters only; no method here sets either field.
 */
package com.calvotix.ting.android.host.model.club;

import com.calvotix.ting.android.host.data.model.user.ChUserInfo;

import java.util.List;

public class FriendListModel {

    private int friendSwitch;
    private List<ChUserInfo> friends;


    public int getFriendSwitch() {
        return friendSwitch;
    }

    public List<ChUserInfo> getFriends() {
        return friends;
    }

}
