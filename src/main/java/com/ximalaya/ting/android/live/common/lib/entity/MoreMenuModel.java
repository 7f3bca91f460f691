/*
 * Holds the room's "more" menu payload as public fields, with no behaviour. The same four menu
 * sets, named liveUser, liveAnchor, hallUser and hallAnchor, appear twice: as flat LiveMoreMenus
 * lists in RoomMenuMap, and in RoomMenuWithTypeMap each split into function and interaction lists.
 * Unset fields stay null, so readers must check each level.
 */
package com.ximalaya.ting.android.live.common.lib.entity;

import java.util.List;

public class MoreMenuModel {

    public RoomMenuMap roomMenuMap;
    /**
     * Parallel to roomMenuMap. The four holder classes below have the same shape, but each is its
     * own type, so a value of one cannot be assigned to another's field.
     */
    public RoomMenuWithTypeMap roomMenuWithTypeMap;
    public boolean anchorRedPoint;
    public boolean userRedPoint;
    public boolean displayTips;
    public String tips;

    public static class RoomMenuMap {
        public List<LiveMoreMenus> liveUserMenus;
        public List<LiveMoreMenus> liveAnchorMenus;
        public List<LiveMoreMenus> hallUserMenus;
        public List<LiveMoreMenus> hallAnchorMenus;
    }

    public static class RoomMenuWithTypeMap {
        public HallUserMenus hallUserMenus;
        public HallAnchorMenus hallAnchorMenus;
        public LiveUserMenus liveUserMenus;
        public LiveAnchorMenus liveAnchorMenus;
    }

    public static class HallUserMenus {
        public List<LiveMoreMenus> functionMenus;
        public List<LiveMoreMenus> interactionMenus;
    }

    public static class HallAnchorMenus {
        public List<LiveMoreMenus> functionMenus;
        public List<LiveMoreMenus> interactionMenus;
    }

    public static class LiveUserMenus {
        public List<LiveMoreMenus> functionMenus;
        public List<LiveMoreMenus> interactionMenus;
    }

    public static class LiveAnchorMenus {
        public List<LiveMoreMenus> functionMenus;
        public List<LiveMoreMenus> interactionMenus;
    }

    public static class LiveMoreMenus {
        public int code;

        public String name;

        public String desc;
        public String iconUrl;
        /**
         * Per-entry flag, separate from the model-level anchorRedPoint and userRedPoint.
         */
        public boolean redPoint;
        public int id;
        public int urlType;
        public String url;
        public String afterVersion;
    }
}
