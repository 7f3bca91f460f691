/*
 * Data holder for one recommended room: counts, topic, owning club and community, and the users in
 * it. getAvatars returns at most the first four users, or a new empty list when users is null or
 * empty.
 */
package com.ximalaya.ting.android.home.model;

import com.calvotix.ting.android.host.util.collection.CollectionsUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendRoom {
    public boolean showRoomData = true;

    public long id;
    public int roomType;
    public int status;
    public long joinCount;
    public long speakCount;

    public String topic;

    public long clubId;
    public String clubName;
    public String clubAvatar;

    public long communityId;
    public String communityName;
    public String communityAvatar;

    public ArrayList<HomeRecommendHotUser> users;

    public int communityRoleType = 0;

    public List<HomeRecommendHotUser> getAvatars() {
        List<HomeRecommendHotUser> avatarList;
        if (CollectionsUtil.isEmptyCollection(users)) {
            avatarList = new ArrayList<>();
        } else {
            // subList returns a view backed by users, not a copy. For example, with 6 users it
            // covers indices 0 to 3, and later structural changes to users make that view fail on
            // access.
            avatarList = users.subList(0, Math.min(users.size(), 4));
        }
        return avatarList;
    }

    @Override
    public String toString() {
        return "Room{" +
                "id=" + id +
                ", topic='" + topic + '\'' +
                '}';
    }
}
