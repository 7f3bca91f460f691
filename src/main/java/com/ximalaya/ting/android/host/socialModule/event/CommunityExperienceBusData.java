/*
 * Event payload whose int type is compared with ACTION_REMOVE_HEADER; type defaults to zero.
 */
package com.ximalaya.ting.android.host.socialModule.event;

public class CommunityExperienceBusData extends BaseBusData{
    public CommunityExperienceBusData(String action) {
        this.action = action;
    }

    public static final int ACTION_REMOVE_HEADER = 1;

    public int type;
}
