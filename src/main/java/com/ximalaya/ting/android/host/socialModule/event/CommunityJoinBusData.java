/*
 * Event payload reporting a community id and whether that community is now joined.
 */
package com.ximalaya.ting.android.host.socialModule.event;

public class CommunityJoinBusData extends BaseBusData {
    public CommunityJoinBusData(String action) {
        this.action = action;
    }
    public long communityId;

    public boolean isJoined;
}
