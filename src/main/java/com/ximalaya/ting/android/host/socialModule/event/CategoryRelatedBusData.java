/*
 * Event payload pairing an action string with a community id set after construction.
 */
package com.ximalaya.ting.android.host.socialModule.event;

public class CategoryRelatedBusData extends BaseBusData {

    public CategoryRelatedBusData(String action) {
        this.action = action;
    }

    public long communityId;

}
