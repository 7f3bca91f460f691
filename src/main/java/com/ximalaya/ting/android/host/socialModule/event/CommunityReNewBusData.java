/*
 * Event payload with an int type for removing or adding a header, plus an optional VipClubConfig.
 */
package com.ximalaya.ting.android.host.socialModule.event;

import com.ximalaya.ting.android.host.model.feed.community.VipClubConfig;

public class CommunityReNewBusData extends BaseBusData {
    public CommunityReNewBusData(String action) {
        this.action = action;
    }

    public VipClubConfig vipClubConfig;

    public static final int ACTION_REMOVE_HEADER = 1;
    public static final int ACTION_ADD_HEADER = 2;

    /**
     * Defaults to 0, which matches neither header constant.
     */
    public int type;
}
