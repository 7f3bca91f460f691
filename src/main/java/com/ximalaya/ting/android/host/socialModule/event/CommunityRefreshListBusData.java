/*
 * Event payload that carries nothing beyond its action string.
 */
package com.ximalaya.ting.android.host.socialModule.event;

public class CommunityRefreshListBusData extends BaseBusData {
    public CommunityRefreshListBusData(String action) {
        this.action = action;
    }


}
