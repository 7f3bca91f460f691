/*
 * Event payload pairing an action string with a community id set after construction.
 */
package com.ximalaya.ting.android.host.socialModule.event;

public class ModifyPostRelatedBusData extends BaseBusData {
    public ModifyPostRelatedBusData(String action) {
        this.action = action;
    }
    public long communityId;
}
